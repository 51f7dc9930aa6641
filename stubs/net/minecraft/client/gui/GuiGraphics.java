// Minecraft stand-in, GuiGraphics: records what is drawn, a line each, for the stand-in client and the tests.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Records a line instead of drawing, unlike the game.
     */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(x + " " + y + " " + text);
        return x + font.m_92895_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(color));
    }
}
