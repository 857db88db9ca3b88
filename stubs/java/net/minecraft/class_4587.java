// Stand-in for Minecraft 1.21.1's PoseStack (intermediary class_4587): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>(); // 2D only: z is ignored
    private AffineTransform top = new AffineTransform();

    public void method_22903() { stack.push(top); top = new AffineTransform(top); }

    public void method_22909() { top = stack.pop(); }

    public void method_22904(double x, double y, double z) { top.translate(x, y); }

    public void method_46416(float x, float y, float z) { top.translate(x, y); }

    public void method_22905(float x, float y, float z) { top.scale(x, y); }

    AffineTransform transform() { return top; }
}
