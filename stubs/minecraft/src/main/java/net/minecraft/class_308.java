// Stand-in for the game's DiffuseLighting: remembers which lighting is set up.
package net.minecraft;

public class class_308 {
    public enum class_11274 { field_60029 }

    public class_11274 current;

    public void method_71034(class_11274 lighting) {
        current = lighting;
    }
}
