// Stand-in for the game's EntityRendererFactory and its context (nothing modelled in the context).
package net.minecraft;

public interface class_5617 {
    class class_5618 {
    }
}
