// Stand-in for the game's EntityRenderState: what a frame needs of an entity, here its name tag.
package net.minecraft;

public class class_10017 {
    public class_2561 field_53337;
}
