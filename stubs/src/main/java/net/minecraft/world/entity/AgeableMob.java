// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A mob with an age: negative while a baby, counting up to 0; positive is the breeding cooldown. */
public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    public static final int BABY_START_AGE = -24000;
    protected int age, forcedAge, forcedAgeTimer;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); builder.define(DATA_BABY_ID, false); }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    /**
     * Only passes the call on; the game's version may also make a new member of a spawn group a
     * baby, by chance.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data) {
        return super.finalizeSpawn(level, difficulty, reason, data);
    }
    public int getAge() { return level().isClientSide ? (entityData.get(DATA_BABY_ID) ? -1 : 1) : age; }
    public void setAge(int a) {
        int old = getAge();
        age = a;
        if ((old < 0 && a >= 0) || (old >= 0 && a < 0)) { entityData.set(DATA_BABY_ID, a < 0); ageBoundaryReached(); }
    }
    public void ageUp(int seconds, boolean forced) {
        int a = getAge(), before = a;
        a += seconds * 20;
        if (a > 0) a = 0;
        int delta = a - before;
        setAge(a);
        if (forced) { forcedAge += delta; if (forcedAgeTimer == 0) forcedAgeTimer = 40; }
        if (getAge() == 0) setAge(forcedAge);
    }
    public void ageUp(int seconds) { ageUp(seconds, false); }
    protected void ageBoundaryReached() { refreshDimensions(); }
    @Override public boolean isBaby() { return getAge() < 0; }
    public void setBaby(boolean baby) { setAge(baby ? BABY_START_AGE : 0); }
    public static int getSpeedUpSecondsWhenFeeding(int ticksUntilAdult) { return (int) ((float) (ticksUntilAdult / 20) * 0.1f); }
    @Override public EntityDimensions getDimensions(Pose pose) { EntityDimensions d = super.getDimensions(pose); return isBaby() ? d.scale(0.5f) : d; }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only counts the timer down; the game also spawns growth particles every fourth tick
        // while it runs.
        if (level().isClientSide) { if (forcedAgeTimer > 0) forcedAgeTimer--; }
        else if (isAlive()) {
            int a = getAge();
            if (a < 0) setAge(a + 1); else if (a > 0) setAge(a - 1);
        }
    }
    @Override
    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Age", getAge()); tag.putInt("ForcedAge", forcedAge); }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); setAge(tag.getInt("Age")); forcedAge = tag.getInt("ForcedAge"); }
}
