// Minecraft stand-in, Entity: a position and the distance between two entities.
package net.minecraft.world.entity;

public class Entity {
    public double x;
    public double y;
    public double z;

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** Straight-line distance in 3D. */
    public float m_20270_(Entity entity) {
        double dx = x - entity.x;
        double dy = y - entity.y;
        double dz = z - entity.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
