// Stand-in for the game's render-layer factory: the layers CapePlayerRenderer asks for.
package net.minecraft;

public final class class_12249 {
    private class_12249() {
    }

    public static class_1921 method_76000(class_2960 texture) {
        return new class_1921("translucent", texture);
    }

    public static class_1921 method_75966(class_2960 texture) {
        return new class_1921("solid", texture);
    }
}
