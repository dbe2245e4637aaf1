package com.quadalia.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

/** Retaliates like the vanilla goal, except never against the bear's own owner. */
public class BearHurtByTargetGoal extends HurtByTargetGoal {

    private final PathfinderMob bear;

    /**
     * Attacker types listed in ignore are passed to the vanilla goal, which skips them.
     */
    public BearHurtByTargetGoal(PathfinderMob bear, Class<?>... ignore) {
        super(bear, ignore);
        this.bear = bear;
    }

    @Override
    public boolean canUse() {
        if (!super.canUse()) return false;
        // The vanilla check has already accepted this attacker. This only adds the owner veto.
        LivingEntity attacker = bear.getLastHurtByMob();
        if (attacker == null) return false;
        // Bears never retaliate against their owner.
        return !PetHelper.isMyOwner(bear, attacker);
    }
}
