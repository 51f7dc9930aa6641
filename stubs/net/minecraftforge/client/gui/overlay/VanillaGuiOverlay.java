// Forge stand-in, VanillaGuiOverlay: the game's own overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR;

    public ResourceLocation id() {
        return new ResourceLocation("minecraft", "hotbar");
    }
}
