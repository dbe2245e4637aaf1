// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A lightning strike: hits entities within 3 blocks on its first tick, then fades. */
public class LightningBolt extends Entity {
    private int life = 2, flashes;
    public long seed;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; seed = random.nextLong(); flashes = random.nextInt(3) + 1; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override
    public void tick() {
        super.tick();
        // The game plays thunder only on the client and starts fire on the server here; this stub
        // plays it on the server and never starts fire.
        if (life == 2 && !level().isClientSide) {
            playSound(net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, 10000.0f, 0.8f + random.nextFloat() * 0.2f);
        }
        --life;
        if (life < 0) {
            if (flashes == 0) discard();
            else if (life < -random.nextInt(10)) { --flashes; life = 1; seed = random.nextLong(); }
        }
        if (life >= 0 && level() instanceof ServerLevel sl) {
            AABB box = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 6 + 3, getZ() + 3);
            List<Entity> hit = level().getEntities(this, box, Entity::isAlive);
            for (Entity e : hit) e.thunderHit(sl, this);
        }
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
