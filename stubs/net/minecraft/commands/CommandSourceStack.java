// Minecraft stand-in, CommandSourceStack on the client: its messages go to this client's chat.
package net.minecraft.commands;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void m_243053_(Component message) {
        Minecraft.m_91087_().chat.add(message.getString());
    }
}
