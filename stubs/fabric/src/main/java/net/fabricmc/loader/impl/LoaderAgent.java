// Part of the loader stand-in: the Java agent that finds the mods and applies their mixins.
package net.fabricmc.loader.impl;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.ext.Extensions;
import org.spongepowered.asm.service.ISyntheticClassRegistry;
import org.spongepowered.asm.service.MixinService;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

public final class LoaderAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "net/fabricmc/loader/impl/", "org/junit/", "org/apache/", "org/lwjgl/",
            "org/eclipse/jetty/", "org/slf4j/", "org/opentest4j/"};
    private final IMixinTransformer transformer;
    private final ISyntheticClassRegistry synthetics;
    private final Method defineClass;

    private LoaderAgent(IMixinTransformer transformer) throws NoSuchMethodException {
        this.transformer = transformer;
        this.synthetics = ((Extensions) transformer.getExtensions()).getSyntheticClassRegistry();
        this.defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // The mods folder the start script gives: its jars join the class path.
        String modsDir = System.getProperty("loader.mods");
        File[] jars = modsDir == null ? null : new File(modsDir).listFiles((dir, name) -> name.endsWith(".jar"));
        // Mod jars go straight onto the system class path here, whereas Fabric Loader loads mods
        // through its own class loader.
        if (jars != null) for (File jar : FabricLoaderImpl.newestPerId(jars)) inst.appendToSystemClassLoaderSearch(new JarFile(jar));
        FabricLoaderImpl.INSTANCE.discover();

        System.setProperty("mixin.service", LoaderMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) Mixins.addConfiguration(config);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        LoaderMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);

        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(LoaderAgent.class.getModule())), Set.of(), Map.of());
        LoaderMixinService service = (LoaderMixinService) MixinService.getService();
        inst.addTransformer(new LoaderAgent(service.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null) return null;
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
        try {
            String dotted = name.replace('/', '.');
            byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
            defineSynthetics(loader, result);
            return result;
        } catch (Throwable e) {
            System.err.println("Could not transform " + name + ":");
            e.printStackTrace();
            return null;
        }
    }

    /** Defines the classes Mixin generated that the transformed class refers to. */
    private void defineSynthetics(ClassLoader loader, byte[] bytes) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset <= 0 || reader.readByte(offset - 1) != 7) continue;
            String internal = reader.readUTF8(offset, buffer);
            if (internal == null || synthetics.findSyntheticClass(internal) == null) continue;
            String dotted = internal.replace('/', '.');
            synchronized (this) {
                if (loadedBy(loader, dotted)) continue;
                byte[] generated = transformer.transformClassBytes(dotted, dotted, null);
                defineClass.invoke(loader, dotted, generated, 0, generated.length);
            }
        }
    }

    private static boolean loadedBy(ClassLoader loader, String name) throws ReflectiveOperationException {
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        return findLoaded.invoke(loader, name) != null;
    }
}
