/*
 * A wandering worker creature whose hammer swing is a countdown kept in the entity's synced data.
 * swingHammer starts the countdown at SWING_TICKS and plays a sound, the server-side update lowers
 * it by one per call until it reaches zero, and isWorking reports whether it is still above zero.
 * The value is written to the saved tag under "Swing" and read back from it, so a swing in
 * progress survives a save.
 */
package com.quadalia.entity;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

/**
 * The Bear construction worker: wanders about and swings a hammer when told to.
 *
 * Synced: the swing countdown, so clients can animate the swing; the server counts it down.
 */
public class EntityBearWorker extends EntityCreature {

    /** Length of one hammer swing in ticks. */
    public static final int SWING_TICKS = 12;

    /**
     * Holds the ticks left in the current swing, with 0 meaning idle; it is registered against
     * this class with an integer serializer.
     */
    private static final DataParameter<Integer> SWING =
            EntityDataManager.func_187226_a(EntityBearWorker.class, DataSerializers.field_187192_b);

    public EntityBearWorker(World world) {
        super(world);
        this.func_70105_a(0.75F, 0.9375F);
        this.func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers SWING with a starting value of 0, so getSwingTicks has something to read
        // before any swing has begun.
        this.field_70180_af.func_187214_a(SWING, 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0);
        // A grown bear's walk: steady.
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // Relaxed wandering pace.
        this.field_70714_bg.func_75776_a(4, new EntityAIWanderAvoidWater(this, 0.4D));
        this.field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
    }

    public int getSwingTicks() {
        return this.field_70180_af.func_187225_a(SWING);
    }

    /** True while a hammer swing is in progress. */
    public boolean isWorking() {
        return getSwingTicks() > 0;
    }

    /** Start a hammer swing unless one is already running. */
    public void swingHammer() {
        // Only an idle worker starts a swing, so calling this again mid-swing neither restarts the
        // countdown nor replays the sound.
        if (getSwingTicks() <= 0) {
            this.field_70180_af.func_187227_b(SWING, SWING_TICKS);
            func_184185_a(SoundEvents.field_187689_f, 0.5F, 1.9F);
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Clients return here and only read the synced value. On the server a swing started at 12
        // reaches 0 after 12 updates, and then stays there.
        if (field_70170_p.field_72995_K) return;
        int s = getSwingTicks();
        if (s > 0) this.field_70180_af.func_187227_b(SWING, s - 1);
    }

    /** No riding offset. */
    @Override
    public double func_70033_W() { return 0.0D; }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_190026_er;
    }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource src) {
        return SoundEvents.field_190029_eu;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_190028_et;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Swing", getSwingTicks());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A tag without "Swing" reads as 0, which leaves the worker idle; a saved count picks up
        // its countdown again after loading.
        this.field_70180_af.func_187227_b(SWING, tag.func_74762_e("Swing"));
    }
}
