// Stand-in for DataFixerUpper's com.mojang.serialization.Codec, encoding to and from gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * DataFixerUpper's encodeStart and parse also take a DynamicOps as their first argument; these
     * take none.
     */
    DataResult<JsonElement> encodeStart(A value);
    DataResult<A> parse(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encode, Function<JsonElement, DataResult<A>> decode) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) { return DataResult.success(encode.apply(value)); }
            public DataResult<A> parse(JsonElement json) {
                try { DataResult<A> r = decode.apply(json); return r.result().isPresent() ? r : DataResult.error(() -> "Not a valid value: " + json); }
                catch (RuntimeException e) { return DataResult.error(() -> "Not a valid value: " + json); }
            }
        };
    }
    Codec<Integer> INT = of(JsonPrimitive::new, j -> DataResult.success(number(j).intValue()));
    Codec<Long> LONG = of(JsonPrimitive::new, j -> DataResult.success(number(j).longValue()));
    Codec<Boolean> BOOL = of(JsonPrimitive::new, j -> DataResult.success(primitive(j).isBoolean() ? j.getAsBoolean() : null));
    Codec<String> STRING = of(JsonPrimitive::new, j -> DataResult.success(primitive(j).isString() ? j.getAsString() : null));

    private static JsonPrimitive primitive(JsonElement j) { return j.getAsJsonPrimitive(); }
    private static Number number(JsonElement j) { if (!primitive(j).isNumber()) throw new IllegalArgumentException(); return j.getAsNumber(); }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return comapFlatMap(check, a -> { check.apply(a).getOrThrow(); return a; });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(S value) {
                try { return self.encodeStart(from.apply(value)); } catch (RuntimeException e) { return DataResult.error(e::getMessage); }
            }
            @SuppressWarnings("unchecked")
            public DataResult<S> parse(JsonElement json) {
                return self.parse(json).flatMap(a -> {
                    try { return (DataResult<S>) to.apply(a); } catch (RuntimeException e) { return DataResult.error(e::getMessage); }
                });
            }
        };
    }

    default Codec<List<A>> listOf(int minSize, int maxSize) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(List<A> list) {
                if (list.size() < minSize || list.size() > maxSize) return DataResult.error(() -> "List size " + list.size() + " outside [" + minSize + ":" + maxSize + "]");
                JsonArray array = new JsonArray();
                for (A a : list) { DataResult<JsonElement> e = self.encodeStart(a); if (e.isError()) return e; array.add(e.getOrThrow()); }
                return DataResult.success(array);
            }
            public DataResult<List<A>> parse(JsonElement json) {
                if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
                JsonArray array = json.getAsJsonArray();
                if (array.size() < minSize || array.size() > maxSize) return DataResult.error(() -> "List size " + array.size() + " outside [" + minSize + ":" + maxSize + "]");
                List<A> out = new ArrayList<>();
                for (JsonElement e : array) { DataResult<A> a = self.parse(e); if (a.isError()) return DataResult.error(a::message); out.add(a.getOrThrow()); }
                return DataResult.success(List.copyOf(out));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
