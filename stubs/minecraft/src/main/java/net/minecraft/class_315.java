// Stand-in for the game's GameOptions: the shown player model parts, kept in options.txt in the game dir.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_315 {
    private final File file;
    private final Set<class_1664> parts = EnumSet.allOf(class_1664.class);

    public class_315(File gameDir) {
        file = new File(gameDir, "options.txt");
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] pair = line.split(":", 2);
                // An unknown part name throws here; the game's reader looks only for the keys it
                // knows and leaves others alone.
                if (pair.length == 2 && pair[0].startsWith("modelPart_")) method_1635(class_1664.byId(pair[0].substring(10)), Boolean.parseBoolean(pair[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean method_32594(class_1664 part) {
        return parts.contains(part);
    }

    public void method_1635(class_1664 part, boolean enabled) {
        if (enabled ? parts.add(part) : parts.remove(part)) {
            // The shown parts reach the local player's tracked data, as the server would echo them.
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 != null) client.field_1724.setModelPart(part, enabled);
        }
    }

    public void method_1643() {
        List<String> lines = new ArrayList<>();
        for (class_1664 part : class_1664.values()) lines.add("modelPart_" + part.id + ":" + parts.contains(part));
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
