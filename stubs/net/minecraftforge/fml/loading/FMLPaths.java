// Forge stand-in, FMLPaths: config/ under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return ModLoader.gameDir.resolve("config");
    }
}
