// Stand-in for the game's PlayerEntity: an entity with a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 extends class_11890 {
    /** The tracked model-part bits (one per class_1664). */
    protected static final class_2940<Byte> field_62514 = new class_2940<>();
    private final GameProfile profile;
    private byte modelParts;

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        field_6021 = profile.id();
    }

    public boolean method_7340() {
        return false;
    }

    public boolean method_74091(class_1664 part) {
        return (modelParts & part.mask) != 0;
    }

    /** Shows or hides a model part as a tracked-data update from the server would. */
    public void setModelPart(class_1664 part, boolean shown) {
        modelParts = (byte) (shown ? modelParts | part.mask : modelParts & ~part.mask);
        method_5674(field_62514);
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public UUID method_5667() {
        return profile.id();
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }
}
