// Minecraft stand-in, Minecraft: the client's world, players and chat, set by the stand-in client and the tests.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    private ClientPacketListener connection;
    /** The chat, one line a message (its getString()). */
    public final List<String> chat = new ArrayList<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Joins a new world: the local player at 0 64 0, health 20/20, loaded and in the tab list. */
    public void join(String username) {
        f_91073_ = new ClientLevel();
        connection = new ClientPacketListener();
        f_91074_ = new LocalPlayer(new GameProfile(username));
        f_91074_.y = 64;
        f_91073_.m_6907_().add(f_91074_);
        connection.m_105142_().add(new PlayerInfo(f_91074_.m_36316_()));
    }

    /** A player in view: loaded near the local player, and in the tab list. */
    public void near(String name, double x, double y, double z, float health, float maxHealth) {
        leave(name);
        AbstractClientPlayer player = new AbstractClientPlayer(new GameProfile(name));
        player.x = x;
        player.y = y;
        player.z = z;
        player.health = health;
        player.maxHealth = maxHealth;
        f_91073_.m_6907_().add(player);
        connection.m_105142_().add(new PlayerInfo(player.m_36316_()));
    }

    /** A player online but out of view: in the tab list only. */
    public void far(String name) {
        leave(name);
        connection.m_105142_().add(new PlayerInfo(new GameProfile(name)));
    }

    public void leave(String name) {
        f_91073_.m_6907_().removeIf(player -> player.m_36316_().getName().equals(name));
        connection.m_105142_().removeIf(info -> info.m_105312_().getName().equals(name));
    }
}
