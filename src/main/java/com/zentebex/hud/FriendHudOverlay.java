package com.zentebex.hud;

import com.zentebex.friend.FriendManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Sol üstteki arkadaş kutucuğu. /friend hud, toggle, hide ve show ile açılıp kapanır; açıkken her
 * karede arkadaşları /friend list ile aynı üç durumda gösterir: yakında, çevrimiçi ama uzakta ve
 * çevrimdışı.
 */
public class FriendHudOverlay {

    /**
     * Runs every frame while the box is on. For each friend it scans both the loaded players and
     * the tab list, so the cost grows with friends times players.
     */
    public static final IGuiOverlay HUD_OVERLAY = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        Set<String> list = FriendManager.getFriends();
        // Kutucuk kapalıysa, bir dünyada değilsek ya da liste boşsa hiçbir şey çizilmez
        if (!FriendManager.isTopHudEnabled() || mc.f_91073_ == null || mc.f_91074_ == null || list.isEmpty()) {
            return;
        }

        List<String> lines = new ArrayList<>();
        lines.add("§6[ZenteBex] §bArkadaşlar (" + list.size() + ")");
        for (String friendName : list) {
            // A friend loaded in this world counts as nearby. Names match ignoring case, as the
            // friend list does.
            AbstractClientPlayer loaded = mc.f_91073_.m_6907_().stream()
                    .filter(p -> p.m_36316_() != null && friendName.equalsIgnoreCase(p.m_36316_().getName()))
                    .findFirst().orElse(null);
            boolean online = mc.m_91403_() != null && mc.m_91403_().m_105142_().stream()
                    .anyMatch(info -> info.m_105312_() != null && friendName.equalsIgnoreCase(info.m_105312_().getName()));

            if (loaded != null) {
                // Arkadaş yakında: mesafe ve can. Konumu /friend list gibi cache'e kaydediyoruz
                FriendManager.updateLastKnown(friendName, loaded.m_20185_(), loaded.m_20186_(), loaded.m_20189_());
                // A max health of 0 or less is shown as 20, so the line never reads "x/0".
                float maxHp = loaded.m_21233_() <= 0 ? 20f : loaded.m_21233_();
                lines.add("§a● §f" + friendName + " §a" + (int) mc.f_91074_.m_20270_(loaded) + "m §c❤ "
                        + (int) loaded.m_21223_() + "/" + (int) maxHp);
            } else if (online) {
                // Çevrimiçi ama uzakta: son konum biliniyorsa yatay uzaklığı, yoksa >200m
                FriendManager.LastKnownPos lastPos = FriendManager.getLastKnown(friendName);
                // Shown when the friend is online but no position was ever cached.
                String distance = ">200m";
                if (lastPos != null) {
                    // The distance is horizontal only, so height is ignored. Kaan cached at 30 200
                    // 40, seen from 0 64 0, gives √(900+1600) = ~50m.
                    double dx = lastPos.x - mc.f_91074_.m_20185_();
                    double dz = lastPos.z - mc.f_91074_.m_20189_();
                    distance = "~" + (int) Math.sqrt(dx * dx + dz * dz) + "m";
                }
                lines.add("§e● §f" + friendName + " §e" + distance);
            } else {
                lines.add("§7○ §f" + friendName + " §8Çevrimdışı");
            }
        }

        // Yazıların boyuna göre yarı saydam koyu arka plan, üstüne satırlar
        Font font = mc.f_91062_;
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, font.m_92895_(line));
        }
        // The text starts at 4 with a 2-pixel margin. Four lines with a widest of 150 give a box
        // from 2 2 to 156 42.
        guiGraphics.m_280509_(2, 2, 6 + width, 6 + lines.size() * font.f_92710_, 0x90000000);
        for (int i = 0; i < lines.size(); i++) {
            guiGraphics.m_280488_(font, lines.get(i), 4, 4 + i * font.f_92710_, 0xFFFFFF);
        }
    };
}
