// Stand-in for a world type that ClientLevelMixin names (nothing modelled).
package net.minecraft;

public class class_12204 {
}
