package com.quadalia.entity;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Walks out to a train, lifts it, and sets it back on the rails, then heads
 * off again.
 */
public class EntityBearRescue extends EntityCreature
{
    /** True while the mob has a train on it. Synced to clients. */
    private static final DataParameter<Boolean> CARRYING = EntityDataManager.func_187226_a(
        EntityBearRescue.class, DataSerializers.field_187198_h);

    /** How close we need to be before we can take the train. */
    private static final double LIFT_RANGE = 5.0D;

    /** How close to the rescue point we need to be before we can set it down. */
    private static final double DROP_RANGE = 4D;

    /** Height of the carried train above the mob. */
    private static final double CARRY_HEIGHT = 3.9D;

    /** Horizontal offset of the carried train from the mob's centre, in blocks. */
    private static final double CARRY_AHEAD = 0.6D;

    /** Walking pace. */
    private static final double WALK_SPEED = 1.0D;

    /** How often, in ticks, to refresh the path. */
    private static final int REPATH_EVERY = 10;

    /** Give up if the job has dragged on this long. */
    private static final int JOB_LIMIT = 2400;

    /** Ticks after spawning during which a missing carried train is not yet treated as lost. */
    private static final int RIDERS_SETTLED_AT = 20;

    /** How long a finished or abandoned rescue walks around before despawning. */
    private static final int LEAVE_TICKS = 200;
    /**
     * Radius in blocks of the random point the mob walks toward once it starts leaving.
     */
    private static final int LEAVE_DISTANCE = 28;

    /**
     * Stage numbers are saved and clamped between WALKING_OVER and LEAVING on load, so they must
     * stay consecutive with LEAVING last.
     */
    private static final int STAGE_WALKING_OVER = 0;
    private static final int STAGE_CARRYING     = 1;
    private static final int STAGE_LEAVING      = 2;

    /** The train we were sent for. Kept so the job survives a save and reload. */
    private UUID trainId;

    /** Where the train goes back on the rails. */
    private BlockPos dropAt;

    /** Travel axis to set the train off along. */
    private boolean dropAlongX = true;

    private int stage = STAGE_WALKING_OVER;
    /**
     * Counts every server tick from spawn, including while leaving, and is saved so the job limit
     * spans reloads.
     */
    private int jobTicks;
    private int leaveTicks;

    public EntityBearRescue(World worldIn)
    {
        super(worldIn);
        this.func_70105_a(2.6F, 4.2F);
        // Walks up steps of up to one and a half blocks without jumping.
        this.field_70138_W = 1.5F;
    }

    @Override
    protected void func_110147_ax()
    {
        super.func_110147_ax();
        // 200 health, 0.34 speed, full knockback resistance, and a 64-block follow range so a path
        // can reach a distant train.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.34D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(64.0D);
    }

    /**
     * Only swim and look goals; all walking is driven from the tick below.
     */
    @Override
    protected void func_184651_r()
    {
        // No attack AI.
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
        this.field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a()
    {
        super.func_70088_a();
        // Registered here so isCarrying reads false until a train is picked up.
        this.field_70180_af.func_187214_a(CARRYING, Boolean.FALSE);
    }

    /** Whether this mob is carrying a train. */
    public boolean isCarrying()
    {
        return this.field_70180_af.func_187225_a(CARRYING);
    }

    /** Which train this rescue was called for, or null before it is assigned. */
    public UUID getTrainId()
    {
        return this.trainId;
    }

    /** Points the mob at its job as it is summoned. */
    public void assignRescue(EntityBearTrain train, BlockPos rails, boolean alongX)
    {
        this.trainId = train.func_110124_au();
        this.dropAt = rails;
        this.dropAlongX = alongX;
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        // Job logic runs only on the server; clients learn the carry state through CARRYING.
        if (this.field_70170_p.field_72995_K)
        {
            return;
        }

        // At 2400 ticks, two minutes at 20 ticks a second, an unfinished job is abandoned; once
        // leaving, only the leave timer matters.
        if (++this.jobTicks > JOB_LIMIT && this.stage != STAGE_LEAVING)
        {
            giveUp();
            return;
        }

        if (this.stage == STAGE_WALKING_OVER)
        {
            walkToTrain();
        }
        else if (this.stage == STAGE_CARRYING)
        {
            carryToTheLine();
        }
        else
        {
            wanderOff();
        }
    }

    private void walkToTrain()
    {
        EntityBearTrain train = targetTrain();
        // A train that is not loaded also lands here, since targetTrain returns null when the UUID
        // finds nothing.
        if (train == null || !train.func_70089_S() || playerAboard(train))
        {
            // The train is gone, dead or has a player on it.
            startLeaving();
            return;
        }

        if (this.dropAt == null)
        {
            startLeaving();
            return;
        }

        this.func_70671_ap().func_75651_a(train, 30.0F, 30.0F);
        // Repathing every 10 ticks, twice a second, follows a moving train without rebuilding the
        // path each tick.
        if (this.field_70173_aa % REPATH_EVERY == 0)
        {
            this.func_70661_as().func_75497_a(train, WALK_SPEED);
        }

        // Distance is measured in three dimensions, centre to centre.
        if (this.func_70032_d(train) <= LIFT_RANGE)
        {
            pickUp(train);
        }
    }

    private void pickUp(EntityBearTrain train)
    {
        this.func_70661_as().func_75499_g();
        // Mounting is forced; canAddPassenger below still limits the mob to one train.
        train.func_184205_a(this, true);
        this.field_70180_af.func_187227_b(CARRYING, Boolean.TRUE);
        this.stage = STAGE_CARRYING;
        this.func_184185_a(SoundEvents.field_190031_ew, 3.0F, 0.5F);
    }

    private void carryToTheLine()
    {
        EntityBearTrain train = carriedTrain();
        if (train == null)
        {
            // After a reload ticksExisted restarts at zero while the stage reads back as CARRYING,
            // so the rider may reattach a little later; for the first 20 ticks an empty seat is
            // awaited rather than treated as lost.
            if (this.field_70173_aa < RIDERS_SETTLED_AT)
            {
                // Shortly after spawning the train may not be mounted yet.
                return;
            }
            // The train is no longer a passenger, so it is found by UUID to clear its
            // invulnerability.
            handBackTheTrain();
            this.field_70180_af.func_187227_b(CARRYING, Boolean.FALSE);
            startLeaving();
            return;
        }

        if (!train.func_70089_S())
        {
            handBackTheTrain();
            this.field_70180_af.func_187227_b(CARRYING, Boolean.FALSE);
            startLeaving();
            return;
        }

        // Keep the train from taking damage while it is carried.
        train.func_184224_h(true);

        if (playerAboard(train))
        {
            // A player is on board; set the train down where it is.
            setDownHere(train);
            return;
        }

        if (this.dropAt == null)
        {
            // No drop point: set the train down here.
            setDownHere(train);
            return;
        }

        if (this.field_70173_aa % REPATH_EVERY == 0)
        {
            // Aims at the centre of the drop block, one block above it.
            this.func_70661_as().func_75492_a(this.dropAt.func_177958_n() + 0.5D, this.dropAt.func_177956_o() + 1.0D, this.dropAt.func_177952_p() + 0.5D, WALK_SPEED);
        }

        // Only horizontal distance counts. Three blocks off on both axes gives about 4.24, just
        // outside the 4-block range.
        double dx = this.field_70165_t - (this.dropAt.func_177958_n() + 0.5D);
        double dz = this.field_70161_v - (this.dropAt.func_177952_p() + 0.5D);
        if (Math.sqrt(dx * dx + dz * dz) <= DROP_RANGE)
        {
            setDownOnRails(train);
        }
    }

    private void setDownOnRails(EntityBearTrain train)
    {
        // Take the direction from the way the train faces, before letting go.
        int direction = dropDirection(train);

        release(train);

        // Centred on the drop block one block up, keeping the train's yaw and levelling its pitch.
        train.func_70012_b(this.dropAt.func_177958_n() + 0.5D, this.dropAt.func_177956_o() + 1.0D,
                           this.dropAt.func_177952_p() + 0.5D, train.field_70177_z, 0.0F);
        // Clearing motion and fall distance lets the train land from the 3.9-block carry height
        // without momentum or stored fall.
        train.field_70159_w = train.field_70181_x = train.field_70179_y = 0.0D;
        train.field_70143_R = 0.0F;

        train.setupRoute(this.dropAlongX, direction);

        this.func_184185_a(SoundEvents.field_187689_f, 2.0F, 0.6F);

        startLeaving();
    }

    /**
     * Maps the train's yaw to +1 or -1 along the drop axis. Yaw is wrapped to -180..180: -90 faces
     * +X, 90 faces -X, 0 faces +Z, beyond 135 either way faces -Z. Along X, yaw 60 is within 45 of
     * 90 and gives -1; yaw 0 matches neither and gives 1.
     */
    private int dropDirection(EntityBearTrain train)
    {
        float yaw = MathHelper.func_76142_g(train.field_70177_z);
        if (this.dropAlongX)
        {
            if (Math.abs(yaw + 90.0F) < 45.0F) return 1;   // facing +X
            if (Math.abs(yaw -  90.0F) < 45.0F) return -1; // facing -X
        }
        else
        {
            if (Math.abs(yaw) < 45.0F) return 1;           // facing +Z
            if (Math.abs(yaw) > 135.0F) return -1;         // facing -Z
        }
        // Not square to the rails: default to the positive direction.
        return 1;
    }

    private void setDownHere(EntityBearTrain train)
    {
        release(train);

        // Just in front of the mob.
        Vec3d look = this.func_70040_Z();
        // 2.5 blocks along the look vector; Y comes from the column height at that point, not from
        // the mob's own height.
        double fx = this.field_70165_t + look.field_72450_a * 2.5D;
        double fz = this.field_70161_v + look.field_72449_c * 2.5D;
        int ground = this.field_70170_p.func_189649_b(MathHelper.func_76128_c(fx), MathHelper.func_76128_c(fz));

        train.func_70012_b(fx, ground, fz, train.field_70177_z, 0.0F);
        train.field_70159_w = train.field_70181_x = train.field_70179_y = 0.0D;
        train.field_70143_R = 0.0F;
        startLeaving();
    }

    /**
     * Clears invulnerability on the assigned train only when it rides nothing, so a train still
     * held by another carrier keeps it.
     */
    private void handBackTheTrain()
    {
        EntityBearTrain train = targetTrain();
        if (train != null && !train.func_184218_aH())
        {
            train.func_184224_h(false);
        }
    }

    /** Lets go of the train and makes it vulnerable again. */
    private void release(EntityBearTrain train)
    {
        // Dismounted first so the passenger update no longer pins it to the carry position once it
        // is moved.
        train.func_184210_p();
        train.func_184224_h(false);
        this.field_70180_af.func_187227_b(CARRYING, Boolean.FALSE);
    }

    /**
     * On timeout a carried train is set down in front, which also starts leaving; with no
     * passenger but still in the carry stage, the train is handed back by UUID.
     */
    private void giveUp()
    {
        EntityBearTrain train = carriedTrain();
        if (train != null)
        {
            setDownHere(train);
        }
        else
        {
            if (this.stage == STAGE_CARRYING)
            {
                handBackTheTrain();
            }
            startLeaving();
        }
    }

    /**
     * Resets the leave countdown and sets a single path to a random point 28 blocks away in any
     * direction; no repath follows.
     */
    private void startLeaving()
    {
        this.stage = STAGE_LEAVING;
        this.leaveTicks = 0;
        this.func_70661_as().func_75499_g();
        double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
        double lx = this.field_70165_t + Math.cos(angle) * LEAVE_DISTANCE;
        double lz = this.field_70161_v + Math.sin(angle) * LEAVE_DISTANCE;
        int ly = this.field_70170_p.func_189649_b(MathHelper.func_76128_c(lx), MathHelper.func_76128_c(lz));
        this.func_70661_as().func_75492_a(lx, ly, lz, WALK_SPEED);
    }

    private void wanderOff()
    {
        // Despawns 200 ticks, ten seconds, after leaving began; the setDead override below still
        // releases any train.
        if (++this.leaveTicks >= LEAVE_TICKS)
        {
            this.func_70106_y();
        }
    }

    // --- carrying the train ------------------------------------------------

    @Override
    public void func_184232_k(Entity passenger)
    {
        // Positions only this mob's own passengers.
        if (!this.func_184196_w(passenger))
        {
            return;
        }
        // Held up high, offset horizontally by the mob's yaw.
        double angle = Math.toRadians(-this.field_70177_z - 90.0D);
        double wx = CARRY_AHEAD * Math.cos(angle);
        double wz = -CARRY_AHEAD * Math.sin(angle);
        passenger.func_70107_b(this.field_70165_t + wx, this.field_70163_u + CARRY_HEIGHT, this.field_70161_v + wz);
    }

    @Override
    protected boolean func_184219_q(Entity passenger)
    {
        // One passenger at most, and only a train, so carriedTrain never meets anything else.
        return this.func_184188_bt().isEmpty() && passenger instanceof EntityBearTrain;
    }

    private EntityBearTrain carriedTrain()
    {
        for (Entity passenger : this.func_184188_bt())
        {
            if (passenger instanceof EntityBearTrain)
            {
                return (EntityBearTrain) passenger;
            }
        }
        return null;
    }

    private EntityBearTrain targetTrain()
    {
        // UUID lookup needs the server world; on clients or before assignRescue this yields null.
        if (this.trainId == null || !(this.field_70170_p instanceof WorldServer))
        {
            return null;
        }
        Entity found = ((WorldServer) this.field_70170_p).func_175733_a(this.trainId);
        return found instanceof EntityBearTrain ? (EntityBearTrain) found : null;
    }

    private static boolean playerAboard(EntityBearTrain train)
    {
        for (Entity passenger : train.func_184188_bt())
        {
            if (passenger instanceof EntityPlayer)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean func_70692_ba()
    {
        // Not while carrying a train.
        return !this.func_184207_aI();
    }

    /**
     * Before removal the train loses invulnerability, whether still carried or, in the carry
     * stage, found by UUID.
     */
    @Override
    public void func_70106_y()
    {
        EntityBearTrain train = carriedTrain();
        if (train != null)
        {
            train.func_184224_h(false);
        }
        else if (this.stage == STAGE_CARRYING)
        {
            handBackTheTrain();
        }
        super.func_70106_y();
    }

    @Override
    protected SoundEvent func_184639_G()
    {
        return SoundEvents.field_190026_er;
    }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource damageSourceIn)
    {
        return SoundEvents.field_190029_eu;
    }

    @Override
    protected SoundEvent func_184615_bR()
    {
        return SoundEvents.field_190028_et;
    }

    // --- persistence -------------------------------------------------------

    @Override
    public void func_70014_b(NBTTagCompound compound)
    {
        super.func_70014_b(compound);
        compound.func_74768_a("LeaveTicks", this.leaveTicks);
        if (this.trainId != null)
        {
            compound.func_186854_a("RescueTrain", this.trainId);
        }
        // The three drop coordinates are written together; reading checks only DropY.
        if (this.dropAt != null)
        {
            compound.func_74768_a("DropX", this.dropAt.func_177958_n());
            compound.func_74768_a("DropY", this.dropAt.func_177956_o());
            compound.func_74768_a("DropZ", this.dropAt.func_177952_p());
        }
        compound.func_74757_a("DropAlongX", this.dropAlongX);
        compound.func_74768_a("Stage", this.stage);
        compound.func_74768_a("JobTicks", this.jobTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound)
    {
        super.func_70037_a(compound);
        this.leaveTicks = compound.func_74762_e("LeaveTicks");
        if (compound.func_186855_b("RescueTrain"))
        {
            this.trainId = compound.func_186857_a("RescueTrain");
        }
        if (compound.func_74764_b("DropY"))
        {
            this.dropAt = new BlockPos(compound.func_74762_e("DropX"),
                                       compound.func_74762_e("DropY"),
                                       compound.func_74762_e("DropZ"));
        }
        this.dropAlongX = compound.func_74767_n("DropAlongX");
        // Clamped so any saved value maps onto a valid stage.
        this.stage = MathHelper.func_76125_a(compound.func_74762_e("Stage"), STAGE_WALKING_OVER, STAGE_LEAVING);
        this.jobTicks = compound.func_74762_e("JobTicks");
        // Restores the synced flag from the stage, since the rider itself is reattached separately
        // after load.
        this.field_70180_af.func_187227_b(CARRYING, this.stage == STAGE_CARRYING);
    }
}
