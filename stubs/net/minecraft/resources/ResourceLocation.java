// Minecraft stand-in, ResourceLocation: a namespace:path id.
package net.minecraft.resources;

public class ResourceLocation {
    /**
     * Nothing is stored or checked here, unlike Minecraft, which keeps both parts and rejects
     * invalid characters.
     */
    public ResourceLocation(String namespace, String path) {
    }
}
