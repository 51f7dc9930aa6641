/*
 * Registers the client pieces of the friend feature through two annotated holder classes. One
 * listens on the mod event bus to place the friend HUD overlay above the hotbar. The other listens
 * on the Forge event bus to add the friend commands to the client command dispatcher. Both are
 * limited to the client distribution.
 */
package com.zentebex.client;

import com.zentebex.ZenteBex;
import com.zentebex.friend.FriendManager;
import com.zentebex.hud.FriendHudOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class ClientModEvents {

    @Mod.EventBusSubscriber(modid = ZenteBex.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusEvents {

        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // Hotbar katmanının üstüne HUD overlay'imizi kaydediyoruz
            event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "friend_hud", FriendHudOverlay.HUD_OVERLAY);
            ZenteBex.LOGGER.info("[ZenteBex] FriendHudOverlay HUD katmanına kaydedildi.");
        }
    }

    @Mod.EventBusSubscriber(modid = ZenteBex.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeBusEvents {

        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            // Runs each time this event fires, handing that dispatcher to FriendManager so both
            // /friend and /friends are added.
            FriendManager.registerCommands(event.getDispatcher());
            ZenteBex.LOGGER.info("[ZenteBex] /friend komutları başarıyla kaydedildi.");
        }
    }
}
