// Stand-in for the game's SpecialGuiElementRenderState: a special GUI element of a frame, with its area and scale.
package net.minecraft;

public interface class_11256 {
    int comp_4122();

    int comp_4123();

    int comp_4124();

    int comp_4125();

    float comp_4133();

    class_8030 comp_4128();

    class_8030 comp_4274();

    static class_8030 method_71535(int x1, int y1, int x2, int y2, class_8030 scissor) {
        class_8030 bounds = new class_8030(x1, y1, x2 - x1, y2 - y1);
        return scissor == null ? bounds : scissor.intersection(bounds);
    }
}
