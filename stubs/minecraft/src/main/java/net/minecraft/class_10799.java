// Stand-in for the game's RenderPipelines: the pipelines GUI draws name.
package net.minecraft;

public record class_10799(String name) {
    /**
     * Only a name, where the game's constant is a full render pipeline.
     */
    public static final class_10799 field_56883 = new class_10799("gui_textured");
}
