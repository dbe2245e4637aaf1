// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Opens a wooden door on the mob's path; with closeDoor, shuts it again once the mob is through. */
public class OpenDoorGoal extends DoorInteractGoal {
    private final boolean closeDoor;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        super(mob);
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean canContinueToUse() {
        return this.closeDoor && this.forgetTime > 0 && super.canContinueToUse();
    }

    @Override
    public void start() {
        super.start();
        this.forgetTime = 20;
        this.setOpen(true);
    }

    @Override
    public void stop() {
        if (this.closeDoor) {
            this.setOpen(false);
        }
    }

    @Override
    public void tick() {
        --this.forgetTime;
        super.tick();
    }
}
