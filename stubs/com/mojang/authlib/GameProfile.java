// authlib stand-in, GameProfile: a player's name.
package com.mojang.authlib;

/**
 * Holds only a name; authlib's GameProfile also holds a UUID.
 */
public class GameProfile {
    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
