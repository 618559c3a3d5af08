// Stand-in for the game's MutableText: a literal or translated piece with a style, followed by appended parts.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    public class_2583 style = class_2583.field_24360;

    public class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_54663(int color) {
        return method_10862(style.method_36139(color));
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(literal != null ? literal : translate(key, args));
        for (class_2561 sibling : siblings) builder.append(sibling.getString());
        return builder.toString();
    }

    private static Map<String, String> lang;

    /** The mods' assets/<ns>/lang/en_us.json, found beside each fabric.mod.json on the class path; "%s" takes the arguments. */
    private static synchronized String translate(String key, Object[] args) {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                // The game's own language keys are not loaded here and only English is read,
                // whereas the game's translations follow the chosen language and include its own
                // keys.
                for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                    String root = url.toString().substring(0, url.toString().length() - "fabric.mod.json".length());
                    for (String ns : namespaces(url)) {
                        try (InputStream in = new URL(root + "assets/" + ns + "/lang/en_us.json").openStream()) {
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                    .entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                        } catch (IOException absent) {
                        }
                    }
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        String text = lang.getOrDefault(key, key);
        // Each %s takes the next argument in order in this stub; the game's format also accepts
        // positional forms such as %1$s and reads %% as a percent sign.
        for (Object arg : args) text = text.replaceFirst("%s", Matcher.quoteReplacement(String.valueOf(arg instanceof class_2561 t ? t.getString() : arg)));
        return text;
    }

    private static List<String> namespaces(URL modJson) throws IOException {
        List<String> names = new ArrayList<>();
        if (modJson.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modJson.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(e -> e.getName().split("/")).filter(p -> p.length == 4 && p[0].equals("assets") && p[2].equals("lang")).forEach(p -> names.add(p[1]));
            }
        } else {
            try {
                File[] dirs = new File(new File(modJson.toURI()).getParentFile(), "assets").listFiles(File::isDirectory);
                if (dirs != null) for (File dir : dirs) names.add(dir.getName());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return names;
    }

    @Override
    public String toString() {
        return getString();
    }
}
