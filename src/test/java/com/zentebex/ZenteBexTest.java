/*
 * Drives the mod end to end through ModLoader: each test gets a freshly loaded command dispatcher
 * and overlay map, then checks chat replies, Tab suggestions, drawn HUD lines and the saved JSON
 * file. FriendManager, the Minecraft singleton and the config file are shared across tests, so
 * start resets the list and the HUD flag before loading and joins a world last. Commands are typed
 * without their slash, as the dispatcher expects.
 */
package com.zentebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zentebex.friend.FriendManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod as the stand-in loader joins it: the commands it registers and the overlay it draws. */
class ZenteBexTest {
    /**
     * FriendManager reads this file on load and rewrites it as the list changes; tests write it
     * directly to control what load sees.
     */
    private static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("zentebex.json");
    private final Minecraft mc = Minecraft.m_91087_();
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private Map<String, IGuiOverlay> overlays;

    @BeforeEach
    void start() throws Exception {
        // The server test switches this field, and ModLoader.load reads it, so each test sets the
        // client side back before loading.
        ModLoader.dist = Dist.CLIENT;
        // The static list and HUD flag outlive each test, so they are reset before load builds a
        // new dispatcher.
        FriendManager.clearFriends();
        FriendManager.setTopHudEnabled(true);
        load();
        // Joining puts the local player Player at 0 64 0 in a new world and tab list, which the
        // distance and Tab checks measure from.
        mc.join("Player");
    }

    private void load() throws Exception {
        dispatcher = new CommandDispatcher<>();
        overlays = ModLoader.load(dispatcher);
    }

    private List<String> run(String command) throws CommandSyntaxException {
        // Clearing first makes the returned copy hold only this command's replies, and the copy
        // survives the next run's clear.
        mc.chat.clear();
        dispatcher.execute(command, new CommandSourceStack());
        return List.copyOf(mc.chat);
    }

    private List<String> tab(String command) throws CommandSyntaxException {
        return dispatcher.getCompletionSuggestions(command, new CommandSourceStack()).join().getList();
    }

    private List<String> frame() {
        GuiGraphics graphics = new GuiGraphics();
        // One frame at a 427 by 240 screen; the result lists each fill and text call in drawing
        // order.
        overlays.get("friend_hud").render(new ForgeGui(), graphics, 0, 427, 240);
        return graphics.drawn;
    }

    /**
     * Reads the config back as a plain JSON array, so the order and casing of stored names can be
     * compared.
     */
    private static List<?> saved() throws Exception {
        return new Gson().fromJson(Files.readString(CONFIG), List.class);
    }

    @Test
    void startLoadsTheSavedListOnTheClientOnly() throws Exception {
        Files.writeString(CONFIG, "[\"Alex\", \"Steve\"]");
        load();
        assertEquals(List.of("Alex", "Steve"), List.copyOf(FriendManager.getFriends()));

        FriendManager.clearFriends();
        Files.writeString(CONFIG, "[\"Alex\"]");
        // On a dedicated server load registers nothing: the list stays empty though the file names
        // Alex, no overlay exists, and even bare friend is unknown.
        ModLoader.dist = Dist.DEDICATED_SERVER;
        load();
        assertTrue(FriendManager.getFriends().isEmpty());
        assertTrue(overlays.isEmpty());
        assertThrows(CommandSyntaxException.class, () -> run("friend"));
    }

    @Test
    void loadKeepsTheListWithoutAFileAndEmptiesItForAnEmptyFile() throws Exception {
        FriendManager.addFriend("Alex");
        // The file exists because addFriend saved it; with it gone load keeps the in-memory list,
        // while an empty file clears it.
        Files.delete(CONFIG);
        FriendManager.load();
        assertEquals(List.of("Alex"), List.copyOf(FriendManager.getFriends()));

        Files.writeString(CONFIG, "");
        FriendManager.load();
        assertTrue(FriendManager.getFriends().isEmpty());
    }

    @Test
    void listShowsNearbyFarAndOfflineFriends() throws Exception {
        assertEquals(List.of("[ZenteBex] Henüz ekli arkadaşınız bulunmuyor. /friends add <oyuncu> ile ekleyebilirsiniz."),
                run("friend list"));
        run("friend add Kaan");
        run("friend add Ece");
        run("friend add Mert");
        // Kaan at 30 200 40 is sqrt(900 + 18496 + 1600) = 144.9 from the player, shown as 144m,
        // and listing him stores that position; Ece has no stored position, so >200m; Mert was
        // never placed, so offline.
        mc.near("Kaan", 30, 200, 40, 15, 20);
        mc.far("Ece");
        assertEquals(List.of("§6[ZenteBex] §bArkadaş Durumları (3):",
                " §a● §fKaan §7- §a144m §7(Can: §c❤ 15/20§7) §2[Çevrimiçi - Yakında]",
                " §e● §fEce §7- §e>200m §6[Çevrimiçi - Uzakta]",
                " §7○ §fMert §7- §8[Çevrimdışı]"), run("friends"));

        // Son konum yatay uzaklıkla: 3B'de 144m olan Kaan, yatayda 50m
        mc.far("Kaan");
        // Kaan is now far, so his stored x 30 and z 40 give the horizontal sqrt(900 + 1600) = 50;
        // get(1) is his line after the header.
        assertEquals(" §e● §fKaan §7- §e>200m §7(Son Konum: ~50m) §6[Çevrimiçi - Uzakta]", run("friend").get(1));
    }

    @Test
    void addSavesRefusesAnyCasingAndOffersOnlineStrangers() throws Exception {
        assertEquals(List.of("[ZenteBex] Steve arkadaş listenize eklendi."), run("friend add Steve"));
        // The duplicate check ignores case, and the file keeps the first casing.
        assertEquals(List.of("[ZenteBex] STEVE zaten listenizde ekli!"), run("friends add STEVE"));
        assertEquals(List.of("Steve"), saved());

        // addFriend trims the name before comparing and saving.
        assertFalse(FriendManager.addFriend(" steve "));
        assertTrue(FriendManager.addFriend("  Alex "));
        assertEquals(List.of("Steve", "Alex"), saved());

        mc.far("Steve");
        mc.far("Zoe");
        // Tab offers online players who are not friends, the local player included; Steve is a
        // friend and Alex is not online, so neither appears.
        assertEquals(List.of("Player", "Zoe"), tab("friend add "));
    }

    @Test
    void removeSavesReportsAMissingNameAndOffersFriends() throws Exception {
        run("friend add Steve");
        run("friend add Sam");
        run("friend add Alex");
        // Only friends starting with s are offered, sorted ignoring case.
        assertEquals(List.of("Sam", "Steve"), tab("friend remove s"));
        // Removal matches any casing, the reply echoes the typed name, and the rest keep their
        // saved order.
        assertEquals(List.of("[ZenteBex] steve arkadaş listenizden çıkarıldı."), run("friend remove steve"));
        assertEquals(List.of("[ZenteBex] Nobody listenizde bulunamadı."), run("friend remove Nobody"));
        assertEquals(List.of("Sam", "Alex"), saved());
    }

    @Test
    void clearEmptiesTheListAndCountsWhatWentAway() throws Exception {
        run("friend add Steve");
        run("friend add Alex");
        // The reply counts the names removed, and the file becomes an empty array.
        assertEquals(List.of("[ZenteBex] 2 arkadaş listeden temizlendi."), run("friend clear"));
        assertEquals(List.of(), saved());
    }

    @Test
    void hudCommandsSwitchTheBox() throws Exception {
        // start left the box on, so hud turns it off; each reply shows the state the command
        // leaves.
        assertEquals(List.of("[ZenteBex] Sol üstteki arkadaş kutucuğu KAPATILDI."), run("friend hud"));
        assertEquals(List.of("[ZenteBex] Sol üstteki arkadaş kutucuğu AÇILDI."), run("friend toggle"));
        assertEquals(List.of("[ZenteBex] Sol üstteki arkadaş kutucuğu KAPATILDI."), run("friend hide"));
        assertFalse(FriendManager.isTopHudEnabled());
        assertEquals(List.of("[ZenteBex] Sol üstteki arkadaş kutucuğu AÇILDI."), run("friend show"));
        assertTrue(FriendManager.isTopHudEnabled());
    }

    @Test
    void hudDrawsTheFriendsOnlyWhileOnInAWorld() throws Exception {
        // No friends yet, so nothing is drawn even with the box on.
        assertEquals(List.of(), frame());
        run("friend add Deniz");
        run("friend add Can");
        run("friend add Ayla");
        mc.near("Deniz", 3, 64, 4, 18, 20);
        mc.far("Can");
        // The widest line is the header, 25 visible characters times 6 = 150, so the fill ends at
        // 6 + 150 = 156 and 6 + 4 lines times 9 = 42; rows sit at 4 + i times 9. Deniz at 3 64 4
        // is sqrt(9 + 16) = 5 away.
        assertEquals(List.of("fill 2 2 156 42 90000000", "4 4 §6[ZenteBex] §bArkadaşlar (3)", "4 13 §a● §fDeniz §a5m §c❤ 18/20",
                "4 22 §e● §fCan §e>200m", "4 31 §7○ §fAyla §8Çevrimdışı"), frame());

        run("friend hide");
        assertEquals(List.of(), frame());
        run("friend show");
        // Without a local player nothing is drawn, though the box is on again.
        mc.f_91074_ = null;
        assertEquals(List.of(), frame());
    }
}
