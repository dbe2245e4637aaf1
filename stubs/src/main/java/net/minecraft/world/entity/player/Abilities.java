// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

/** Game-mode abilities of a player. */
public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    /**
     * Only flying speed has a getter; the game's class also exposes walking speed and setters.
     */
    private float flyingSpeed = 0.05f, walkingSpeed = 0.1f;
    public float getFlyingSpeed() { return flyingSpeed; }
    public void addSaveData(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.putBoolean("invulnerable", invulnerable); t.putBoolean("flying", flying); t.putBoolean("mayfly", mayfly);
        t.putBoolean("instabuild", instabuild); t.putBoolean("mayBuild", mayBuild);
        t.putFloat("flySpeed", flyingSpeed); t.putFloat("walkSpeed", walkingSpeed);
        tag.put("abilities", t);
    }
    public void loadSaveData(CompoundTag tag) {
        if (!tag.contains("abilities", 10)) return;
        CompoundTag t = tag.getCompound("abilities");
        invulnerable = t.getBoolean("invulnerable"); flying = t.getBoolean("flying"); mayfly = t.getBoolean("mayfly");
        instabuild = t.getBoolean("instabuild");
        if (t.contains("flySpeed", 99)) { flyingSpeed = t.getFloat("flySpeed"); walkingSpeed = t.getFloat("walkSpeed"); }
        if (t.contains("mayBuild", 1)) mayBuild = t.getBoolean("mayBuild");
    }
}
