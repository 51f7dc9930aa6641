/*
 * Boots the client-only friend feature: the constructor logs startup and, only on the client
 * distribution, adds a client-setup listener to the mod event bus, which then queues the loading
 * of the saved friend list.
 */
package com.zentebex;

import com.zentebex.friend.FriendManager;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("zentebex")
public class ZenteBex {
    public static final String MOD_ID = "zentebex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ZenteBex(FMLJavaModLoadingContext context) {
        LOGGER.info("[ZenteBex] Mod başlatılıyor (Client-Side)...");

        // Arkadaş yöneticisini başlat ve dosyadan yükle (Sadece Client tarafında)
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            context.getModEventBus().addListener(this::onClientSetup);
        });
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // Client setup aşamasında FriendManager'ı başlat (idempotent)
        event.enqueueWork(() -> {
            FriendManager.init();
            LOGGER.info("[ZenteBex] FriendManager başarıyla yüklendi.");
        });
    }
}
