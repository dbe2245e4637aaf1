// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A chicken: flutters down slowly, lays an egg every 5-10 minutes, breeds on seeds. */
public class Chicken extends Animal {
    public int eggTime;
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); eggTime = random.nextInt(6000) + 6000; }
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // No tempt goal here; the game's chicken also follows players holding its food.
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25); }
    /**
     * Only wheat seeds; the game's chicken accepts its whole seed food tag.
     */
    @Override public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT_SEEDS); }
    @Override
    public void aiStep() {
        super.aiStep();
        Vec3 v = getDeltaMovement();
        if (!onGround() && v.y < 0.0) setDeltaMovement(v.multiply(1.0, 0.6, 1.0));
        // The game's version also skips chicken jockeys and plays a laying sound.
        if (!level().isClientSide && isAlive() && !isBaby() && --eggTime <= 0) {
            spawnAtLocation(Items.EGG);
            eggTime = random.nextInt(6000) + 6000;
        }
    }
    @Override public boolean causeFallDamage(float d, float m, DamageSource s) { return false; }
    @Override public Chicken getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.CHICKEN.create(level); }
    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("EggLayTime", eggTime); }
    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); if (tag.contains("EggLayTime")) eggTime = tag.getInt("EggLayTime"); }
}
