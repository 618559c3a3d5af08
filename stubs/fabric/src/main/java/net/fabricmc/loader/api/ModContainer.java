// Stand-in for the loader's ModContainer: one loaded mod.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

import java.util.Optional;

public interface ModContainer {
    ModMetadata getMetadata();

    ModOrigin getOrigin();

    Optional<ModContainer> getContainingMod();
}
