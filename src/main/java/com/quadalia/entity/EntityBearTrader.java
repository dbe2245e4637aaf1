/*
 * A tradeable mob that serves a fixed list of emerald trades through the game's merchant
 * interface. Its offers are built on first request or interaction, kept in one list, and saved to
 * and read from NBT. Interacting sets a single customer and opens the trade screen, and the
 * stand-still goal halts the mob and faces that customer while one is set. On the server, a
 * countdown runs between restocks, and a restock only happens once it reaches zero with no
 * customer and a non-empty list.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

/**
 * A bear that trades with players like a villager.
 */
public class EntityBearTrader extends EntityCreature implements IMerchant
{
    private static final int RESTOCK_TICKS = 2400; // two minutes
    /**
     * Use limits passed to deal; the sword trade passes its own limit of 2 instead.
     */
    private static final int STOCK = 8;
    private static final int GOOD_STOCK = 4;

    /**
     * Zero means a restock is due; it stays at zero and is retried each tick until a restock
     * actually happens.
     */
    private int restockIn;
    /**
     * Null until first built or read back from NBT.
     */
    private MerchantRecipeList offers;
    /**
     * Only one customer at a time; while set, other players are turned away and restocking waits.
     */
    private EntityPlayer customer;

    public EntityBearTrader(World worldIn)
    {
        super(worldIn);
        this.func_70105_a(0.75F, 0.9375F);
        // Marks the mob as persistent, so it is not despawned for being far from players.
        this.func_110163_bv();
    }

    @Override
    protected void func_110147_ax()
    {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.24D);
    }

    @Override
    protected void func_184651_r()
    {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 0.9D));
        // Its mutex bits overlap wandering's, so a set customer stops wandering, while the
        // higher-priority panic can still take over.
        this.field_70714_bg.func_75776_a(2, new TradeStandStillGoal());
        this.field_70714_bg.func_75776_a(4, new EntityAIWanderAvoidWater(this, 0.5D));
        this.field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
    }

    /**
     * Replaces the whole list with new recipes, so any use counts on the old offers are dropped.
     */
    private void updateTrades()
    {
        MerchantRecipeList list = new MerchantRecipeList();

        // Goods bought with emeralds.
        list.add(deal(new ItemStack(Items.field_151166_bC, 2),
                      new ItemStack(Item.func_150898_a(ModBlocks.BEAR_CANDY), 6), STOCK));
        list.add(deal(new ItemStack(Items.field_151166_bC, 2),
                      new ItemStack(Item.func_150898_a(ModBlocks.BEAR_PLANKS), 16), STOCK));
        list.add(deal(new ItemStack(Items.field_151166_bC, 4),
                      new ItemStack(Item.func_150898_a(ModBlocks.BEAR_TORCH), 8), STOCK));
        list.add(deal(new ItemStack(Items.field_151166_bC, 6),
                      new ItemStack(ModItems.BEAR_IRON, 3), GOOD_STOCK));
        list.add(deal(new ItemStack(Items.field_151166_bC, 14),
                      new ItemStack(ModItems.BEAR_SWORD, 1), 2));

        // Goods sold for emeralds.
        list.add(deal(new ItemStack(Items.field_151034_e, 12), new ItemStack(Items.field_151166_bC, 1), STOCK));
        list.add(deal(new ItemStack(Items.field_151115_aP, 6), new ItemStack(Items.field_151166_bC, 1), GOOD_STOCK));
        list.add(deal(new ItemStack(ModItems.RAW_BEAR_ORE, 8), new ItemStack(Items.field_151166_bC, 2), GOOD_STOCK));

        this.offers = list;
    }

    private static MerchantRecipe deal(ItemStack cost, ItemStack result, int maxUses)
    {
        // No second input item, and the recipe starts with zero uses.
        MerchantRecipe recipe = new MerchantRecipe(cost, ItemStack.field_190927_a, result, 0, maxUses);
        return recipe;
    }

    @Override public void func_70932_a_(EntityPlayer player) { this.customer = player; }
    @Override public EntityPlayer func_70931_l_() { return this.customer; }
    @Override public MerchantRecipeList func_70934_b(EntityPlayer player)
    {
        // Built on demand, so the trade screen never receives a null list.
        if (this.offers == null)
        {
            updateTrades();
        }
        return this.offers;
    }
    @Override public void func_70930_a(MerchantRecipeList recipeList) { this.offers = recipeList; }

    @Override
    public void func_70933_a(MerchantRecipe recipe)
    {
        // Counts one use toward this recipe's limit.
        recipe.func_77399_f();
        this.func_184185_a(SoundEvents.field_187915_go, 1.0F, 1.0F);
    }

    @Override
    public void func_110297_a_(ItemStack stack)
    {
        if (!this.field_70170_p.field_72995_K)
        {
            // Plays one sound when the offered stack is empty and another when it holds an item.
            this.func_184185_a(stack.func_190926_b() ? SoundEvents.field_187913_gm : SoundEvents.field_187915_go, 1.0F, 1.0F);
        }
    }

    @Override public World func_190670_t_() { return this.field_70170_p; }
    @Override public BlockPos func_190671_u_() { return this.func_180425_c(); }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K)
        {
            return;
        }
        if (this.restockIn > 0)
        {
            // Returning here means the restock check below runs only after the countdown reaches
            // zero.
            this.restockIn--;
            return;
        }
        // Restock, but never while someone is trading.
        if (this.func_70931_l_() == null && this.offers != null && !this.offers.isEmpty())
        {
            for (MerchantRecipe recipe : this.offers)
            {
                // Raises each limit by the uses already counted, so remaining uses return to the
                // old limit: limit 8 with 8 used becomes limit 16 with 8 left.
                recipe.func_82783_a(recipe.func_180279_e());
            }
            this.restockIn = RESTOCK_TICKS;
        }
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand)
    {
        // Children, dead mobs and sneaking players skip trading and fall through to the default
        // handling.
        if (!this.func_70631_g_() && this.func_70089_S() && !player.func_70093_af())
        {
            if (this.field_70170_p.field_72995_K)
            {
                // The client reports success without acting; the server alone sets the customer
                // and opens the screen.
                return true;
            }
            // An empty list is rebuilt here too, not just a null one.
            if (this.offers == null || this.offers.isEmpty())
            {
                updateTrades();
            }
            if (this.func_70931_l_() != null)
            {
                // Returns true so the click is consumed without opening a second screen.
                return true; // someone else is mid-trade
            }
            this.func_70932_a_(player);
            player.func_180472_a(this);
            return true;
        }
        return super.func_184645_a(player, hand);
    }

    @Override protected SoundEvent func_184639_G() { return SoundEvents.field_190026_er; }
    @Override protected SoundEvent func_184601_bQ(DamageSource damageSourceIn) { return SoundEvents.field_190029_eu; }
    @Override protected SoundEvent func_184615_bR() { return SoundEvents.field_190028_et; }

    @Override
    public void func_70014_b(NBTTagCompound compound)
    {
        super.func_70014_b(compound);
        compound.func_74768_a("RestockIn", this.restockIn);
        // Offers are saved only once built; otherwise the trader rebuilds them on first use after
        // loading.
        if (this.offers != null)
        {
            compound.func_74782_a("Offers", this.offers.func_77202_a());
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound)
    {
        super.func_70037_a(compound);
        this.restockIn = compound.func_74762_e("RestockIn");
        // Type 10 is an NBT compound; without it, offers stays null until first needed.
        if (compound.func_150297_b("Offers", 10))
        {
            this.offers = new MerchantRecipeList(compound.func_74775_l("Offers"));
        }
    }

    /** Stands still and faces the customer while trading. */
    private class TradeStandStillGoal extends EntityAIBase
    {
        TradeStandStillGoal()
        {
            // Mutex bits 1 and 4, checked against other goals to decide which may run together.
            this.func_75248_a(5);
        }

        @Override
        public boolean func_75250_a()
        {
            // Runs for as long as any customer is set, and stops when the customer is cleared.
            return EntityBearTrader.this.func_70931_l_() != null;
        }

        @Override
        public void func_75249_e()
        {
            // Clears the current path once, as trading begins.
            EntityBearTrader.this.func_70661_as().func_75499_g();
        }

        @Override
        public void func_75246_d()
        {
            EntityPlayer buyer = EntityBearTrader.this.func_70931_l_();
            if (buyer != null)
            {
                EntityBearTrader.this.func_70671_ap().func_75651_a(buyer, 30.0F, 30.0F);
            }
        }
    }
}
