// Minecraft stand-in, ChatFormatting: the colours the mod uses.
package net.minecraft;

/**
 * Only six of the game's formatting values exist here.
 */
public enum ChatFormatting {
    GOLD, GRAY, GREEN, YELLOW, RED, WHITE
}
