// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: records as JSON objects.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    /**
     * Only groups of two to four fields exist here; DataFixerUpper's Instance.group goes up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return new P3<>(a, b, c); }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return new P4<>(a, b, c, d); }
    }
    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> i, BiFunction<A, B, O> f) { return codec(List.of(a, b), v -> f.apply((A) v[0], (B) v[1])); }
    }
    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Codec<O> apply(Instance<O> i, Function3<A, B, C, O> f) { return codec(List.of(a, b, c), v -> f.apply((A) v[0], (B) v[1], (C) v[2])); }
    }
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public Codec<O> apply(Instance<O> i, Function4<A, B, C, D, O> f) { return codec(List.of(a, b, c, d), v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3])); }
    }

    /** Each field is encoded under its name; decoding needs every field, and the constructor's refusals become errors. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> Codec<O> codec(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(O value) {
                JsonObject json = new JsonObject();
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<JsonElement> e = ((Codec) f.field.codec()).encodeStart(f.getter.apply(value));
                    if (e.isError()) return e;
                    json.add(f.field.name(), e.getOrThrow());
                }
                return DataResult.success(json);
            }
            public DataResult<O> parse(JsonElement json) {
                if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
                Object[] values = new Object[fields.size()];
                for (int n = 0; n < values.length; n++) {
                    MapCodec<?> f = fields.get(n).field;
                    JsonElement e = json.getAsJsonObject().get(f.name());
                    if (e == null) return DataResult.error(() -> "No key " + f.name());
                    DataResult<?> r = f.codec().parse(e);
                    if (r.isError()) return DataResult.error(r::message);
                    values[n] = r.getOrThrow();
                }
                try { return DataResult.success(make.apply(values)); } catch (RuntimeException e) { return DataResult.error(e::getMessage); }
            }
        };
    }
}
