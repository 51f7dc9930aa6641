// Minecraft stand-in, AbstractClientPlayer: a player's profile and health.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;

public class AbstractClientPlayer extends Entity {
    private final GameProfile profile;
    /**
     * Plain fields here; Minecraft reads synced entity data and attributes.
     */
    public float health = 20;
    public float maxHealth = 20;

    public AbstractClientPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }
}
