// Forge stand-in, RegisterGuiOverlaysEvent: the overlays by id, in the order they draw.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    /** The stand-in draws no vanilla overlay, so each one goes after those registered before it. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        overlays.put(id, overlay);
    }
}
