/*
 * Makes a pet attack whatever its owner last hurt. canUse fetches the owner's last victim and the
 * time of that hit, start targets the victim and stores that time, and stop drops the cached
 * victim. The goal only starts again for a hit newer than the one in lastSeen, on a target that
 * PetHelper.isFairTarget and canAttack both accept.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class CandyOwnerHurtTargetGoal extends TargetGoal {
    private LivingEntity victim;
    private int lastSeen;

    public CandyOwnerHurtTargetGoal(PathfinderMob pet) {
        super(pet, false);
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        Player owner = PetHelper.owner(this.mob);
        if (owner == null) return false;
        this.victim = owner.getLastHurtMob();
        int seen = owner.getLastHurtMobTimestamp();
        return seen != this.lastSeen
                && PetHelper.isFairTarget(this.mob, this.victim)
                && this.canAttack(this.victim, TargetingConditions.DEFAULT);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.victim);
        Player owner = PetHelper.owner(this.mob);
        // The timestamp is stored here, not in canUse, so a hit whose checks fail stays eligible
        // on later ticks.
        if (owner != null) this.lastSeen = owner.getLastHurtMobTimestamp();
        super.start();
    }

    @Override
    public void stop() {
        this.victim = null;
        super.stop();
    }
}
