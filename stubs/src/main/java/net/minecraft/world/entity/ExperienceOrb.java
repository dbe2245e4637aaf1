// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Experience points lying in the world; given to the player who touches them. */
public class ExperienceOrb extends Entity {
    public int value;
    private int age;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            // Orbs are split here into chunks of at most 10 points, while the game splits by its
            // own fixed value steps and may merge them into orbs already nearby.
            int v = amount >= 10 ? 10 : amount;
            amount -= v;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v));
        }
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.03; }
    public int getValue() { return value; }
    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        float f = onGround() ? 0.98f * 0.6f : 0.98f;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (++age >= 6000) discard();
    }
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide) return;
        // The whole value goes to the player at once, with no pickup delay and no repair of
        // mending items, which the game applies before the rest is added.
        player.giveExperiencePoints(value);
        discard();
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Age", (short) age); tag.putShort("Value", (short) value); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getShort("Age"); value = tag.getShort("Value"); }
}
