// Minecraft stand-in, Font: 6 pixels a character, 9 a line; formatting codes (§ and the next character) take none.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;

    /**
     * Every character counts 6 pixels; the game measures each glyph.
     */
    public int m_92895_(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
