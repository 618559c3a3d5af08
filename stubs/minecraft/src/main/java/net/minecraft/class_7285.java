// Stand-in for the game's FogData: the environmental start and end and the sky and cloud ends.
package net.minecraft;

public class class_7285 {
    public float field_60582;
    public float field_60584;
    public float field_60099;
    public float field_60100;

    @Override
    public String toString() {
        return "start=" + field_60582 + " end=" + field_60584 + " sky=" + field_60099 + " clouds=" + field_60100;
    }
}
