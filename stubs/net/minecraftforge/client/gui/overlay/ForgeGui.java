// Forge stand-in, ForgeGui: the in-game screen that overlays are drawn on.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
