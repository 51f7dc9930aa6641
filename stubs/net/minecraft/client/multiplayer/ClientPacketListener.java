// Minecraft stand-in, ClientPacketListener: the tab list of online players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClientPacketListener {
    private final List<PlayerInfo> onlinePlayers = new ArrayList<>();

    public Collection<PlayerInfo> m_105142_() {
        return onlinePlayers;
    }
}
