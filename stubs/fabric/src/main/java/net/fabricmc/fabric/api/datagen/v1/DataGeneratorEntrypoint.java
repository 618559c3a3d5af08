// Stand-in for the Fabric API's DataGeneratorEntrypoint: the "fabric-datagen" entrypoint of a data-generation run.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator generator);
}
