// Stand-in for the game's ArmorStandEntity: the one non-player entity of the stand-in world.
package net.minecraft;

import java.util.UUID;

public class class_1531 extends class_1297 {
    private final UUID uuid = UUID.randomUUID();

    public class_1531(class_1937 world) {
        super(world);
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    @Override
    public class_2561 method_5477() {
        // The game gives the custom name, else the translated type name.
        return class_2561.method_43470("armor_stand");
    }
}
