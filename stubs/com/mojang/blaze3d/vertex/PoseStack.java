// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of transforms (scale alone here).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    /**
     * Holds only scale factors; Minecraft's Pose carries full pose and normal matrices.
     */
    public record Pose(float scaleX, float scaleY, float scaleZ) {}
    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(1, 1, 1)));
    public void pushPose() { stack.push(last()); }
    public void popPose() { if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow"); stack.pop(); }
    public void scale(float x, float y, float z) { Pose p = stack.pop(); stack.push(new Pose(p.scaleX * x, p.scaleY * y, p.scaleZ * z)); }
    public Pose last() { return stack.peek(); }
    public int depth() { return stack.size(); }
}
