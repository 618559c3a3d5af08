// Stand-in for the game's Camera: here only what the camera is in.
package net.minecraft;

public class class_4184 {
    public enum Submersion { AIR, LAVA, WATER, POWDER_SNOW }

    private Submersion submersion = Submersion.AIR;

    /**
     * Only what setSubmersion set; the game derives it.
     */
    public Submersion getSubmersion() {
        return submersion;
    }

    public void setSubmersion(Submersion submersion) {
        this.submersion = submersion;
    }
}
