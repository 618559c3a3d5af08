/*
 * Starts the client with the fabric-api.datagen property set while capturing standard output. It
 * then checks the mod's greeting, the two data-generation lines, and that no tick ran.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void dataGenerationStartLogsHelloRunsTheEmptyGeneratorAndStops() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped before start so the greeting printed during start is caught.
        // The finally block restores it even when start throws.
        System.setOut(new PrintStream(printed, true));
        System.setProperty("fabric-api.datagen", "true");
        class_310 client;
        try {
            client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("(fastexp) Hello Fabric world!"), printed.toString());
        // since(0) reads from the very first line, so the list must hold exactly these two lines.
        assertEquals(List.of("data generation: ran fastexp's name.modid.FastEXPDataGenerator", "data generation done, stopping"), Output.since(0));
        assertEquals(0, client.ticks(), "no game tick in a data-generation run");
    }
}
