// Stand-in for the Fabric API's FabricDataGenerator: the generator handed to one mod's entrypoint (it takes no providers here).
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
    private final String modId;

    public FabricDataGenerator(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
