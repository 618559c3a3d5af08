// Stand-in for the game's DimensionType (a type the mixins name; nothing modelled).
package net.minecraft;

public class class_2874 {
}
