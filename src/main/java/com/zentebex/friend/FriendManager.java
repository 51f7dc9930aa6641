/*
 * Keeps the client's friend list and the chat commands that act on it. Names live in an
 * insertion-ordered synchronized set that is read from, and written back to, one JSON file in the
 * config directory; each successful add or remove and each clear saves the whole set right after
 * the change. A separate map caches a player's last seen position, filled while the status list is
 * built and read back for friends who are online but not loaded nearby. registerCommands wires
 * these methods to commands, including ones that flip the HUD flag exposed by isTopHudEnabled.
 */
package com.zentebex.friend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(FriendManager.class);
    /**
     * Pretty printing makes save write the set as an indented JSON array of names rather than a
     * single line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; load and save both use this single file, and a failed
     * load copies it to a .bak file beside it.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("zentebex.json");

    // Thread-safe koleksiyon (çoklu iplikten erişim ihtimaline karşı)
    private static final Set<String> friends = Collections.synchronizedSet(new LinkedHashSet<>());

    // HUD Görünürlüğü (varsayılan: aktif)
    private static boolean showTopHud = true;

    public static boolean isTopHudEnabled() {
        return showTopHud;
    }

    /**
     * Flips the flag and returns the new value, so the hud and toggle commands can word their
     * reply from it.
     */
    public static boolean toggleTopHud() {
        showTopHud = !showTopHud;
        return showTopHud;
    }

    public static void setTopHudEnabled(boolean enabled) {
        showTopHud = enabled;
    }

    /**
     * Bir oyuncunun en son bilinen konumunu ve kaydedildiği zamanı saklar.
     */
    public static class LastKnownPos {
        public final double x;
        public final double y;
        public final double z;
        public final long timestamp;

        public LastKnownPos(double x, double y, double z, long timestamp) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = timestamp;
        }
    }

    // Oyuncuların en son bilinen uzak konumları (Küçük harfli oyuncu adına göre)
    private static final Map<String, LastKnownPos> lastKnownPositions = new ConcurrentHashMap<>();

    /**
     * Bir oyuncunun en son bilinen konumunu güncelle.
     * @param playerName Oyuncu adı
     * @param x X
     * @param y Y
     * @param z Z
     */
    public static void updateLastKnown(String playerName, double x, double y, double z) {
        // Null or blank names are ignored so no empty key ends up in the map.
        if (playerName == null || playerName.isBlank()) return;
        // Lowercasing with Locale.ROOT makes "Steve" and "STEVE" share one entry; a later call
        // replaces the earlier snapshot, and nothing in this class removes entries.
        lastKnownPositions.put(playerName.toLowerCase(Locale.ROOT), new LastKnownPos(x, y, z, System.currentTimeMillis()));
    }

    /**
     * Bir oyuncunun en son bilinen konumunu döner.
     */
    public static LastKnownPos getLastKnown(String playerName) {
        // Returns null both for a blank name and for a player never recorded, so callers must
        // check before reading the fields.
        if (playerName == null || playerName.isBlank()) return null;
        return lastKnownPositions.get(playerName.toLowerCase(Locale.ROOT));
    }

    /**
     * Modun ilk açılışında arkadaş listesini yükler
     */
    public static void init() {
        // Only delegates to load; calling it again re-reads the file and replaces the in-memory
        // list.
        load();
    }

    /**
     * @return Güncel arkadaş listesinin bir kopyasını döner
     */
    public static Set<String> getFriends() {
        // Copies under the set's lock so callers can iterate the result while others add or
        // remove; changes to the copy never reach the stored list.
        synchronized (friends) {
            return new LinkedHashSet<>(friends);
        }
    }

    /**
     * Bir oyuncu adı listede arkadaş olarak kayıtlı mı?
     */
    public static boolean isFriend(String playerName) {
        // Null or blank never counts as a friend.
        if (playerName == null || playerName.isBlank()) return false;
        synchronized (friends) {
            // A linear, case-insensitive scan: the set itself compares exactly, so contains would
            // miss "steve" when "Steve" is stored. The argument is trimmed for each comparison;
            // stored names are compared as they are.
            for (String f : friends) {
                if (f.equalsIgnoreCase(playerName.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Listeye yeni arkadaş ekler ve dosyaya kaydeder.
     * @return Eklendi ise true, zaten varsa false
     */
    public static boolean addFriend(String playerName) {
        if (playerName == null || playerName.isBlank()) return false;
        // Trimming before storage means " Alex " is saved as "Alex".
        String cleanName = playerName.trim();
        // Check and add happen under one lock so two threads can't both add the same name;
        // isFriend takes the same monitor again, which Java allows because intrinsic locks are
        // reentrant.
        synchronized (friends) {
            if (isFriend(cleanName)) {
                return false;
            }
            friends.add(cleanName);
        }
        // Saved after the lock is released; save takes the lock again and writes whatever the set
        // holds at that moment.
        save();
        return true;
    }

    /**
     * Listeden arkadaşı siler ve dosyaya kaydeder.
     * @return Silindi ise true, yoksa false
     */
    public static boolean removeFriend(String playerName) {
        if (playerName == null || playerName.isBlank()) return false;
        String cleanName = playerName.trim();
        boolean removed = false;
        synchronized (friends) {
            // Removing through the iterator edits the set in place while the lock is held. The
            // loop stops at the first case-insensitive match, so "steve" removes a stored "Steve".
            Iterator<String> it = friends.iterator();
            while (it.hasNext()) {
                if (it.next().equalsIgnoreCase(cleanName)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        // The file is rewritten only when something was removed.
        if (removed) {
            save();
        }
        return removed;
    }

    /**
     * Tüm arkadaş listesini temizler ve dosyaya kaydeder
     */
    public static void clearFriends() {
        synchronized (friends) {
            friends.clear();
        }
        // Saves even when the set was already empty, so the file then holds an empty array.
        save();
    }

    /**
     * Dosyadan yükleme
     */
    public static void load() {
        // With no file the current set is left as it is, which at startup means an empty list; the
        // first save creates the file.
        if (!Files.exists(CONFIG_PATH)) {
            LOGGER.info("[ZenteBex] Henüz konfigürasyon dosyası yok, yeni oluşturulacak: {}", CONFIG_PATH);
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // The TypeToken keeps the generic type so Gson builds a LinkedHashSet of strings in
            // the file's order.
            Type type = new TypeToken<LinkedHashSet<String>>() {}.getType();
            Set<String> loaded = GSON.fromJson(reader, type);
            // The set is replaced only after parsing succeeded, so a malformed file leaves the
            // previous contents in memory.
            synchronized (friends) {
                friends.clear();
                // A null result, which Gson returns for an empty file or a literal null, leaves
                // the list empty.
                if (loaded != null) {
                    friends.addAll(loaded);
                }
            }
            LOGGER.info("[ZenteBex] {} arkadaş başarıyla yüklendi.", friends.size());
        } catch (Exception e) {
            // Any failure while opening, reading or parsing lands here, and the unreadable file is
            // then copied aside.
            LOGGER.error("[ZenteBex] Arkadaş listesi yüklenirken hata oluştu: ", e);
            // Okunamayan dosya yedeklenir, böylece bir sonraki kayıt kayıtlı listeyi silmez.
            Path backup = CONFIG_PATH.resolveSibling("zentebex.json.bak");
            try {
                // REPLACE_EXISTING overwrites an earlier backup, so only the latest unreadable
                // file is kept.
                Files.copy(CONFIG_PATH, backup, StandardCopyOption.REPLACE_EXISTING);
                LOGGER.warn("[ZenteBex] Okunamayan dosya yedeklendi: {}", backup);
            } catch (Exception copyError) {
                LOGGER.error("[ZenteBex] Arkadaş listesi yedeklenemedi: ", copyError);
            }
        }
    }

    /**
     * Dosyaya kaydetme
     */
    public static void save() {
        try {
            // Creates the config directory when missing, so the first save also works on a fresh
            // setup.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // Gson iterates the set while writing, so the lock is held for the whole
                // serialization.
                synchronized (friends) {
                    GSON.toJson(friends, writer);
                }
            }
        } catch (Exception e) {
            // Errors are only logged; save returns normally and the in-memory list keeps its
            // change.
            LOGGER.error("[ZenteBex] Arkadaş listesi kaydedilirken hata oluştu: ", e);
        }
    }

    /**
     * Tüm arkadaşları, mesafeleriyle ve can durumlarıyla listeler.
     */
    public static int displayFriendStatusList(CommandSourceStack source) {
        Minecraft mc = Minecraft.m_91087_();
        // A copy, so the loop below needs no lock and works on a fixed list.
        Set<String> list = getFriends();
        if (list.isEmpty()) {
            source.m_243053_(
                    Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                            .m_7220_(Component.m_237113_("Henüz ekli arkadaşınız bulunmuyor. /friends add <oyuncu> ile ekleyebilirsiniz.").m_130940_(ChatFormatting.GRAY))
            );
            // The command result is 1 here and at the end, whether or not anything was listed.
            return 1;
        }

        // The header carries § formatting codes inside the text itself; the count is the size of
        // the snapshot.
        source.m_243053_(
                Component.m_237113_("§6[ZenteBex] §bArkadaş Durumları (" + list.size() + "):")
        );

        // Oyuncu kısayollarını (Cache) oluşturuyoruz. Önbellekte bulunmuyorlarsa online oyuncu listesine bakıyoruz.
        Map<String, AbstractClientPlayer> loadedPlayers = new HashMap<>();
        // When f_91073_ is null the map stays empty, so every friend falls through to the info or
        // offline branch.
        if (mc.f_91073_ != null) {
            for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) {
                // Entries lacking a name are skipped because the lowercase key needs one.
                if (p != null && p.m_36316_() != null && p.m_36316_().getName() != null) {
                    loadedPlayers.put(p.m_36316_().getName().toLowerCase(Locale.ROOT), p);
                }
            }
        }

        Map<String, PlayerInfo> onlineInfos = new HashMap<>();
        // Same guard for m_91403_; when it is null no friend can be shown as online.
        if (mc.m_91403_() != null) {
            for (PlayerInfo info : mc.m_91403_().m_105142_()) {
                if (info != null && info.m_105312_() != null && info.m_105312_().getName() != null) {
                    onlineInfos.put(info.m_105312_().getName().toLowerCase(Locale.ROOT), info);
                }
            }
        }

        // Each friend gets exactly one line, decided in order: present among loaded players, else
        // present only in onlineInfos, else offline.
        for (String friendName : list) {
            String key = friendName.toLowerCase(Locale.ROOT);
            AbstractClientPlayer loaded = loadedPlayers.get(key);
            PlayerInfo info = onlineInfos.get(key);

            // The nearby branch also needs f_91074_, since the distance is measured from it; when
            // it is null a loaded friend who is also in onlineInfos falls to the far branch.
            if (loaded != null && mc.f_91074_ != null) {
                // Arkadaş yakında! Hem mesafeyi yazıyoruz, hem de canını sunuyoruz.
                int distance = (int) mc.f_91074_.m_20270_(loaded);
                float hp = loaded.m_21223_();
                float maxHp = loaded.m_21233_();
                // A maximum of 0 or less is shown as 20; with 13.5 health the int casts below
                // print 13/20.
                if (maxHp <= 0) maxHp = 20f;

                // Şu anki konumu cache'e kaydedelim
                updateLastKnown(friendName, loaded.m_20185_(), loaded.m_20186_(), loaded.m_20189_());

                source.m_243053_(
                        Component.m_237113_(" §a● §f" + friendName + " §7- §a" + distance + "m ")
                                .m_7220_(Component.m_237113_("§7(Can: §c❤ " + (int) hp + "/" + (int) maxHp + "§7) "))
                                .m_7220_(Component.m_237113_("§2[Çevrimiçi - Yakında]"))
                );
            } else if (info != null) {
                // Arkadaş çevrimiçi ama menzilin uzağında (Entity client'ta yüklü değil)
                LastKnownPos lastPos = getLastKnown(friendName);
                // Stays empty when nothing was cached or f_91074_ is null, leaving only the far
                // label.
                String lastSeenStr = "";
                if (lastPos != null && mc.f_91074_ != null) {
                    // Only x and z enter the distance, so height is ignored: dx 30 and dz 40 give
                    // sqrt(900 + 1600) = 50, shown as ~50m. The stored timestamp is not consulted,
                    // so the position may be old.
                    double dx = lastPos.x - mc.f_91074_.m_20185_();
                    double dz = lastPos.z - mc.f_91074_.m_20189_();
                    int lastDist = (int) Math.sqrt(dx * dx + dz * dz);
                    lastSeenStr = " §7(Son Konum: ~" + lastDist + "m)";
                }

                source.m_243053_(
                        Component.m_237113_(" §e● §f" + friendName + " §7- §e>200m" + lastSeenStr + " ")
                                .m_7220_(Component.m_237113_("§6[Çevrimiçi - Uzakta]"))
                );
            } else {
                // Arkadaş tamamen çevrimdışı
                source.m_243053_(
                        Component.m_237113_(" §7○ §f" + friendName + " §7- §8[Çevrimdışı]")
                );
            }
        }
        return 1;
    }

    /**
     * Arkadaş sisteminin komutlarını uygular (/friend ve /friends)
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /friends list -> Tüm arkadaşları gösterir
        // /friends add <player> -> Arkadaş listesine ekler
        // /friends remove <player> -> Arkadaş listesinden çıkarır
        // /friends clear -> Tüm arkadaş listesini temizler

        String[] commandNames = {"friend", "friends"};
        // The same tree is registered once per name, so /friend add and /friends add behave
        // identically, and either name alone shows the status list.
        for (String cmdName : commandNames) {
            dispatcher.register(
                    Commands.m_82127_(cmdName)
                            .executes(ctx -> displayFriendStatusList(ctx.getSource()))
                            // /friend list
                            .then(Commands.m_82127_("list")
                                    .executes(ctx -> displayFriendStatusList(ctx.getSource()))
                            )
                            // /friend add <player>
                            .then(Commands.m_82127_("add")
                                    .then(Commands.m_82129_("player", StringArgumentType.word())
                                            .suggests((ctx, builder) -> {
                                                // Sunucudaki çevrimiçi oyuncuları akıllı sekme önerisi olarak sunuyoruz
                                                Minecraft mc = Minecraft.m_91087_();
                                                // Suggestions come from the player info list,
                                                // leaving out players already on the friend list;
                                                // with no m_91403_ nothing is suggested.
                                                if (mc.m_91403_() != null) {
                                                    for (PlayerInfo info : mc.m_91403_().m_105142_()) {
                                                        if (info != null && info.m_105312_() != null) {
                                                            String name = info.m_105312_().getName();
                                                            if (!isFriend(name)) {
                                                                builder.suggest(name);
                                                            }
                                                        }
                                                    }
                                                }
                                                return builder.buildFuture();
                                            })
                                            .executes(ctx -> {
                                                // word() takes a single unquoted token, so names
                                                // with spaces can't be entered; the typed argument
                                                // is echoed in the reply while addFriend stores it
                                                // trimmed.
                                                String playerName = StringArgumentType.getString(ctx, "player");
                                                // addFriend returns false when the name already
                                                // matches an entry ignoring case, and the reply then
                                                // says it is already listed.
                                                if (addFriend(playerName)) {
                                                    ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                            .m_7220_(Component.m_237113_(playerName).m_130940_(ChatFormatting.GREEN))
                                                            .m_7220_(Component.m_237113_(" arkadaş listenize eklendi.").m_130940_(ChatFormatting.WHITE)));
                                                } else {
                                                    ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                            .m_7220_(Component.m_237113_(playerName).m_130940_(ChatFormatting.YELLOW))
                                                            .m_7220_(Component.m_237113_(" zaten listenizde ekli!").m_130940_(ChatFormatting.RED)));
                                                }
                                                return 1;
                                            })
                                    )
                            )
                            // /friend remove <player>
                            .then(Commands.m_82127_("remove")
                                    .then(Commands.m_82129_("player", StringArgumentType.word())
                                            .suggests((ctx, builder) -> {
                                                // Sadece listemizdeki arkadaşları öneriyoruz
                                                return SharedSuggestionProvider.m_82970_(getFriends(), builder);
                                            })
                                            .executes(ctx -> {
                                                String playerName = StringArgumentType.getString(ctx, "player");
                                                // Matching ignores case, so removing "steve" drops a
                                                // stored "Steve"; the reply echoes the typed form.
                                                if (removeFriend(playerName)) {
                                                    ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                            .m_7220_(Component.m_237113_(playerName).m_130940_(ChatFormatting.YELLOW))
                                                            .m_7220_(Component.m_237113_(" arkadaş listenizden çıkarıldı.").m_130940_(ChatFormatting.WHITE)));
                                                } else {
                                                    ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                            .m_7220_(Component.m_237113_(playerName).m_130940_(ChatFormatting.YELLOW))
                                                            .m_7220_(Component.m_237113_(" listenizde bulunamadı.").m_130940_(ChatFormatting.RED)));
                                                }
                                                return 1;
                                            })
                                    )
                            )
                            // /friend clear
                            .then(Commands.m_82127_("clear")
                                    .executes(ctx -> {
                                        // Counted before clearing so the reply can report how many
                                        // names were dropped.
                                        int count = friends.size();
                                        clearFriends();
                                        ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                .m_7220_(Component.m_237113_(count + " arkadaş listeden temizlendi.").m_130940_(ChatFormatting.GREEN)));
                                        return 1;
                                    })
                            )
                            // /friend hud -> HUD (sol üst kutucuk) açma/kapatma
                            .then(Commands.m_82127_("hud")
                                    .executes(ctx -> {
                                        // hud and toggle run the same flip, so either name
                                        // switches the box and replies with the resulting state.
                                        boolean enabled = toggleTopHud();
                                        ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                .m_7220_(Component.m_237113_("Sol üstteki arkadaş kutucuğu " + (enabled ? "AÇILDI." : "KAPATILDI."))
                                                        .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED)));
                                        return 1;
                                    })
                            )
                            // /friend toggle -> HUD (sol üst kutucuk) açma/kapatma (toggle)
                            .then(Commands.m_82127_("toggle")
                                    .executes(ctx -> {
                                        boolean enabled = toggleTopHud();
                                        ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                .m_7220_(Component.m_237113_("Sol üstteki arkadaş kutucuğu " + (enabled ? "AÇILDI." : "KAPATILDI."))
                                                        .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED)));
                                        return 1;
                                    })
                            )
                            // /friend hide -> HUD (sol üst kutucuk) kapatma
                            .then(Commands.m_82127_("hide")
                                    .executes(ctx -> {
                                        // hide and show set the flag outright, so repeating one
                                        // leaves the state as it is and the reply text is fixed.
                                        setTopHudEnabled(false);
                                        ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                .m_7220_(Component.m_237113_("Sol üstteki arkadaş kutucuğu KAPATILDI.").m_130940_(ChatFormatting.RED)));
                                        return 1;
                                    })
                            )
                            // /friend show -> HUD (sol üst kutucuk) açma
                            .then(Commands.m_82127_("show")
                                    .executes(ctx -> {
                                        setTopHudEnabled(true);
                                        ctx.getSource().m_243053_(Component.m_237113_("[ZenteBex] ").m_130940_(ChatFormatting.GOLD)
                                                .m_7220_(Component.m_237113_("Sol üstteki arkadaş kutucuğu AÇILDI.").m_130940_(ChatFormatting.GREEN)));
                                        return 1;
                                    })
                            )
            );
        }
    }
}
