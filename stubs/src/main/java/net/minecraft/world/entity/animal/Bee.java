// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A bee (walking stand-in): angry at whatever it is set to target, stings once with poison. */
public class Bee extends Animal {
    /**
     * Never saved here, so it resets on reload; the game's bee saves it.
     */
    private boolean hasStung;
    public Bee(EntityType<? extends Bee> type, Level level) { super(type, level); }
    @Override
    protected void registerGoals() {
        // Fewer goals than the game's bee, which also flies, pollinates and uses hives.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(0, new MeleeAttackGoal(this, 1.4, true));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 1.0));
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
    }
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FLYING_SPEED, 0.6).add(Attributes.MOVEMENT_SPEED, 0.3)
            .add(Attributes.ATTACK_DAMAGE, 2.0).add(Attributes.FOLLOW_RANGE, 48.0);
    }
    @Override public boolean isFood(ItemStack stack) { return stack.is(net.minecraft.tags.ItemTags.FLOWERS); }
    public boolean hasStung() { return hasStung; }
    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = target.hurt(damageSources().sting(this), (float) (int) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hit) {
            if (target instanceof LivingEntity le) {
                le.setLastHurtByMob(this);
                int secs = level().getDifficulty() == Difficulty.NORMAL ? 10 : level().getDifficulty() == Difficulty.HARD ? 18 : 0;
                if (secs > 0) le.addEffect(new MobEffectInstance(MobEffects.POISON, secs * 20, 0), this);
            }
            hasStung = true;
            setTarget(null);
            setLastHurtMob(target);
        }
        return hit;
    }
    @Override
    public void tick() {
        super.tick();
        // Fixed 1-in-60 chance every 20 ticks; the game's bee counts time since stinging, and its
        // odds rise with that count.
        if (hasStung && !level().isClientSide && tickCount % 20 == 0 && random.nextInt(Math.max(1, 60)) == 0) hurt(damageSources().generic(), getHealth());
    }
    @Override public Bee getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.BEE.create(level); }
}
