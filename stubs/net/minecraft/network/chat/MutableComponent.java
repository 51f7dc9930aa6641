// Minecraft stand-in, MutableComponent: text with the texts appended to it; styles are not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // The format is ignored here and no style is kept, unlike Minecraft, which applies it.
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
