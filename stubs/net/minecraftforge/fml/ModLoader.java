// Forge stand-in, ModLoader: finds the mod by its META-INF/mods.toml, builds it and posts the client's events.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    /** The side the game runs as, and its folder. */
    public static Dist dist = Dist.CLIENT;
    public static Path gameDir = Path.of("");

    /** Builds the mod, registers its subscribers for this side and posts the client's events; returns the overlays. */
    public static Map<String, IGuiOverlay> load(CommandDispatcher<CommandSourceStack> dispatcher) throws Exception {
        Bus modBus = new Bus();
        Bus forgeBus = new Bus();
        for (Class<?> c : modClasses()) {
            if (c.isAnnotationPresent(Mod.class)) {
                // Every @Mod class is built whatever its value; Forge builds only the class whose
                // value is a mod id in mods.toml.
                c.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            }
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The modid is ignored here; Forge also skips a subscriber whose modid names a
            // different mod.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            }
        }
        modBus.post(new FMLClientSetupEvent());
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        modBus.post(overlays);
        forgeBus.post(new RegisterClientCommandsEvent(dispatcher));
        return overlays.overlays;
    }

    /** The classes beside each META-INF/mods.toml, loaded without running them. */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            Path root = Path.of(tomls.nextElement().toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }

    private static class Bus implements IEventBus {
        private final List<Consumer<Event>> listeners = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> consumer) {
            // Forge hands such a consumer only events of the type its parameter resolves to; here
            // it is called with every posted event.
            listeners.add((Consumer<Event>) consumer);
        }

        /** Each static @SubscribeEvent method hears the events of its parameter's type. */
        void register(Class<?> subscriber) {
            for (Method method : subscriber.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(event -> {
                        if (!method.getParameterTypes()[0].isInstance(event)) return;
                        try {
                            method.invoke(null, event);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
            }
        }

        /** An addListener consumer of another event type refuses the event in its cast, at this frame: it is passed over. */
        void post(Event event) {
            // Listeners run in the order they were added; Forge also orders them by priority.
            for (Consumer<Event> listener : listeners) {
                try {
                    listener.accept(event);
                } catch (ClassCastException e) {
                    if (!e.getStackTrace()[0].getClassName().equals(Bus.class.getName())) throw e;
                }
            }
        }
    }
}
