// Stand-in for the loader's ModOrigin: where a mod was loaded from.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
    enum Kind { PATH, NESTED, UNKNOWN }

    Kind getKind();

    List<Path> getPaths();
}
