/*
 * Handles Forge events for the mod's blocks, pets and bears, and runs a once-per-second world pass
 * that loops over every online player. Block events feed players or drop apples. Living, damage
 * and death events shape how pets behave around their owner. Player ticks drive the jetpack and
 * floor or bed buffs. Ownership is checked only through PetHelper.isMyOwner. The shared slowTick
 * counter sets how often the pet perks and the bear, raccoon and enemy behaviors run.
 */
package com.quadalia;

import com.quadalia.entity.Bear2Entity;
import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.PetHelper;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.item.BearJetpackItem;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Things the creatures and world bits do: the candy block snack, bear leaves apple drops, and
 * the little world behaviors (a bear nibbles the candy, chews bark, a raccoon nicks the belt's
 * cargo, an enemy bear pelts you with stone).
 *
 * <p>Then the companion perks: feeding treats, shared damage, a victory bounce, the
 * jetpack tick, and the little world perks (bear paths, rest under bear planks, a greeting on join).
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public class BearFeatures {

    /** Right-click the candy with an empty hand to snack on it while hungry. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockState state = level.getBlockState(event.getPos());
        // Only the bear candy with an empty hand counts; any other block or a held item falls
        // through to normal use.
        if (state.is(ModBlocks.BEAR_CANDY.get()) && player.getItemInHand(event.getHand()).isEmpty()) {
            // Food level tops out at 20, so a full player gets no snack, but the click is still
            // cancelled below.
            if (!level.isClientSide && player.getFoodData().getFoodLevel() < 20) {
                // Adds 4 hunger points (two drumsticks) with saturation scaled by 0.4; heal(2)
                // restores one heart.
                player.getFoodData().eat(4, 0.4f);
                player.heal(2);
                player.playSound(SoundEvents.GENERIC_EAT, 1.0f, 1.3f);
                if (level instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, event.getPos().getX() + 0.5,
                            event.getPos().getY() + 1.1, event.getPos().getZ() + 0.5, 6, 0.3, 0.2, 0.3, 0);
                }
            }
            // Cancels on both sides, whether or not food was eaten, so the candy never gets its
            // regular right-click use.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!event.getState().is(ModBlocks.BEAR_LEAVES.get())) return;
        // About one break in 18 drops an apple, popped at the broken block's position.
        if (event.getLevel() instanceof ServerLevel sl && sl.random.nextInt(18) == 0) {
            Block.popResource(sl, event.getPos(), new ItemStack(Items.APPLE));
        }
    }

    /**
     * Counts END-phase server ticks across all levels; its only use is to gate onServerTick to
     * every 20th tick.
     */
    private static int slowTick;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // At 20 ticks per second this runs the perks about once a second, so effects granted below
        // only need to last a little over 20 ticks to stay unbroken.
        if (event.phase != TickEvent.Phase.END || (++slowTick % 20) != 0) return;
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Levels with no players are skipped. Each player in a level gets a full pass, so an
            // entity near two players is handled twice.
            if (level.players().isEmpty()) continue;
            for (ServerPlayer player : level.players()) {
                nearbyPetPerks(level, player);
                bearWorkAndPlay(level, player);
            }
        }
    }

    /** While your pets are out: warnings, a shared strength aura, and slow pet growth. */
    private static void nearbyPetPerks(ServerLevel level, ServerPlayer player) {
        // Pets are owned animals within 12 blocks of the player's box; every perk below needs at
        // least one.
        List<Animal> pets = level.getEntitiesOfClass(Animal.class,
                player.getBoundingBox().inflate(12), a -> PetHelper.isMyOwner(a, player));
        if (pets.isEmpty()) return;

        // Warn: a monster lurking close to the player.
        List<Monster> prowlers = level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(14));
        // This method runs every 20 ticks, and the window is 20 ticks out of every 100, so roughly
        // one run in five growls.
        if (!prowlers.isEmpty() && level.getGameTime() % 100L < 20L) {
            pets.get(0).playSound(SoundEvents.POLAR_BEAR_WARNING, 1.2f, 1.0f);
        }

        // Strength aura: two or more pets out boosts you while they follow.
        if (pets.size() >= 2) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 0, true, false));
        }

        // Slow growth for companions that lived a full day.
        for (Animal pet : pets) {
            // 24000 ticks is one in-game day. A pet gains 2 base max health per run until 30, so
            // base 20 reaches 30 after five runs, after which the getMaxHealth check stops it.
            if (pet.tickCount > 24000 && pet.getMaxHealth() < 30.0f) {
                var attr = pet.getAttribute(Attributes.MAX_HEALTH);
                if (attr != null) {
                    attr.setBaseValue(Math.min(30.0, attr.getBaseValue() + 2.0));
                    pet.heal(2.0f);
                    if (pet.level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.HEART, pet.getX(), pet.getEyeY() + 0.4, pet.getZ(),
                                3, 0.3, 0.2, 0.3, 0);
                    }
                }
            }
        }
    }

    /** A bear chews bark or a candy block; a raccoon grabs goodies from a nearby belt. */
    private static void bearWorkAndPlay(ServerLevel level, ServerPlayer player) {
        // Scans every entity kind within 48 blocks. The chain picks one behavior per entity, and
        // anything else is ignored.
        for (Entity entity : level.getEntities(null, player.getBoundingBox().inflate(48))) {
            if (entity instanceof BearEntity || entity instanceof Bear2Entity) {
                bearNibbleAndScratch(level, (Animal) entity);
            } else if (entity instanceof RaccoonEntity raccoon) {
                raccoonRaidsBelt(level, raccoon);
            } else if (entity instanceof BearEnemyEntity enemy) {
                enemyThrowsSomething(level, enemy);
            }
        }
    }

    /** Enemy bears lob bear stone at distant targets; melee fights stay melee. */
    private static void enemyThrowsSomething(ServerLevel level, BearEnemyEntity enemy) {
        LivingEntity target = enemy.getTarget();
        // When a target is set, a throw is tried on one run in six.
        if (target == null || level.random.nextInt(6) != 0) return;
        double dist = enemy.distanceToSqr(target);
        // Squared distance of 36 to 400 means 6 to 20 blocks, so close fights and far targets are
        // left alone.
        if (dist < 36 || dist > 400 || !enemy.hasLineOfSight(target)) return;
        Snowball rock = new Snowball(level, enemy);
        rock.setItem(new ItemStack(ModBlocks.BEAR_STONE.get().asItem()));
        Vec3 to = new Vec3(target.getX() - enemy.getX(), target.getEyeY() - enemy.getEyeY(), target.getZ() - enemy.getZ());
        // Lifts the aim by 15% of the distance to arc over range, at speed 1.3 with inaccuracy 4.
        rock.shoot(to.x, to.y + to.length() * 0.15, to.z, 1.3f, 4f);
        // Moves the rock to the enemy's eye height after aiming, so it leaves from the head.
        rock.setPos(enemy.getX(), enemy.getEyeY(), enemy.getZ());
        level.addFreshEntity(rock);
        enemy.playSound(SoundEvents.SNOWBALL_THROW, 1.2f, 0.7f);
    }

    private static void bearNibbleAndScratch(ServerLevel level, Animal bear) {
        // A bear acts on about one run in twelve.
        if (level.random.nextInt(12) != 0) return;
        BlockPos at = bear.blockPosition();
        // Checks the 3x3x3 cube around the bear. The first matching block ends the scan, so it
        // does one nibble or one scratch per run.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-1, -1, -1), at.offset(1, 1, 1))) {
            BlockState state = level.getBlockState(pos);
            // Candy only heals a bear that is below max health; a healthy bear skips past it.
            if (state.is(ModBlocks.BEAR_CANDY.get()) && bear.getHealth() < bear.getMaxHealth()) {
                bear.heal(2);
                bear.playSound(SoundEvents.GENERIC_EAT, 0.7f, 1.2f);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 1.0,
                        pos.getZ() + 0.5, 3, 0.3, 0.2, 0.3, 0);
                return;
            }
            // Each bear wood block in the cube has a one-in-four chance; when it hits, a stick
            // drops one time in three, above the block.
            if (state.is(ModBlocks.BEAR_WOOD.get()) && level.random.nextInt(4) == 0) {
                bear.playSound(SoundEvents.WOOD_HIT, 0.8f, 0.9f);
                level.sendParticles(ParticleTypes.CRIT, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                        4, 0.3, 0.3, 0.3, 0.02);
                if (level.random.nextInt(3) == 0) {
                    Block.popResource(level, pos.above(), new ItemStack(ModItems.BEAR_STICK.get()));
                }
                return;
            }
        }
    }

    private static void raccoonRaidsBelt(ServerLevel level, RaccoonEntity raccoon) {
        // A raccoon already holding something never raids again until its hand is empty. Otherwise
        // it tries one run in four.
        if (!raccoon.getMainHandItem().isEmpty() || level.random.nextInt(4) != 0) return;
        // Only raid when a bear conveyor belt sits close.
        boolean nearBelt = false;
        BlockPos at = raccoon.blockPosition();
        // Looks for a conveyor within 2 blocks horizontally and 1 block vertically.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, 1, 2))) {
            if (level.getBlockState(pos).is(ModBlocks.BEAR_CONVEYOR.get())) { nearBelt = true; break; }
        }
        if (!nearBelt) return;

        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class,
                raccoon.getBoundingBox().inflate(2.5), e -> e.isAlive() && !e.hasPickUpDelay());
        if (items.isEmpty()) return;
        ItemEntity target = items.get(0);
        ItemStack stack = target.getItem();
        // Works on copies: from a stack of 5 the raccoon holds 1 and the entity keeps 4. A stack
        // of 1 leaves nothing, so the entity is discarded.
        ItemStack taken = stack.copy();
        taken.setCount(1);
        ItemStack left = stack.copy();
        left.shrink(1);
        if (left.isEmpty()) target.discard(); else target.setItem(left);
        raccoon.setItemSlot(EquipmentSlot.MAINHAND, taken);
        raccoon.playSound(SoundEvents.FOX_BITE, 1.0f, 1.5f);
        level.sendParticles(ParticleTypes.ANGRY_VILLAGER, raccoon.getX(), raccoon.getEyeY() + 0.3,
                raccoon.getZ(), 2, 0.2, 0.1, 0.2, 0);
    }

    /** Bears and raccoons keep full air in water so deep swims never drown them. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Runs every server tick for every living entity. Refilling air each tick while in water
        // keeps these three kinds from ever losing breath.
        if (entity.level().isClientSide) return;
        if ((entity instanceof BearEntity || entity instanceof Bear2Entity
                || entity instanceof RaccoonEntity) && entity.isInWater()) {
            entity.setAirSupply(entity.getMaxAirSupply());
        }
    }

    /** Feeding a treat fully heals your pet and buffs it for two minutes. */
    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ItemStack held = player.getItemInHand(event.getHand());
        // The held item is read before the side check. Client calls return here without
        // cancelling.
        if (player.level().isClientSide || !(target instanceof Animal pet)) return;
        if (!PetHelper.isMyOwner(pet, player)) return;
        // && binds tighter than ||, so this reads as (bear and apple) or (raccoon and cooked
        // chicken).
        boolean treat = (pet instanceof BearEntity || pet instanceof Bear2Entity)
                && held.is(Items.APPLE)
                || (pet instanceof RaccoonEntity && held.is(Items.COOKED_CHICKEN));
        if (!treat) return;
        // Players in creative mode keep the treat.
        if (!player.getAbilities().instabuild) held.shrink(1);
        pet.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 2400, 1));
        pet.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 2400, 0));
        pet.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 2400, 0));
        pet.heal(pet.getMaxHealth());
        pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.2f, 1.4f);
        if (pet.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, pet.getX(), pet.getEyeY() + 0.5, pet.getZ(),
                    8, 0.4, 0.3, 0.4, 0);
        }
        // Cancelling stops any vanilla use of the treat on the pet, such as feeding or breeding.
        event.setCanceled(true);
    }

    /** Your companions soak a share of the hits you take. */
    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;
        // Only living owned animals within 8 blocks qualify. The first one found takes the whole
        // shared part.
        List<Animal> nearby = player.level().getEntitiesOfClass(Animal.class,
                player.getBoundingBox().inflate(8), a -> PetHelper.isMyOwner(a, player) && a.isAlive());
        if (nearby.isEmpty()) return;
        Animal guard = nearby.get(0);
        // Takes 30% of the hit but leaves the guard at least 1 health. With 10 damage and a guard
        // at 20 health, the player takes 7 and the guard drops to 17. A guard at 2 health absorbs
        // only 1, and a guard at 1 absorbs nothing.
        float shared = Math.min(event.getAmount() * 0.30f, guard.getHealth() - 1.0f);
        if (shared <= 0f) return;
        event.setAmount(event.getAmount() - shared);
        // setHealth removes health directly, with no armor, resistance or damage event of its own.
        guard.setHealth(guard.getHealth() - shared);
        guard.playSound(SoundEvents.POLAR_BEAR_HURT, 0.9f, 1.2f);
        if (player.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.DAMAGE_INDICATOR, guard.getX(), guard.getEyeY(),
                    guard.getZ(), 3, 0.2, 0.2, 0.2, 0);
        }
    }

    /** An enemy bear's death sends nearby bears and raccoons into a triumphant bounce. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.level().isClientSide || !(dead instanceof BearEnemyEntity)) return;
        if (!(dead.level() instanceof ServerLevel sl)) return;
        // Any bear or raccoon within 12 blocks reacts, whoever owns it.
        for (Animal pet : sl.getEntitiesOfClass(Animal.class, dead.getBoundingBox().inflate(12),
                a -> a instanceof BearEntity || a instanceof Bear2Entity
                        || a instanceof RaccoonEntity)) {
            pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.0f, 1.6f);
            // Only grounded animals get the 0.35 upward push, so one already airborne is not
            // launched higher.
            if (pet.onGround()) pet.setDeltaMovement(pet.getDeltaMovement().add(0, 0.35, 0));
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, pet.getX(), pet.getEyeY() + 0.4,
                    pet.getZ(), 4, 0.3, 0.2, 0.3, 0);
        }
    }

    /** The Bear Jetpack ticks while worn in the chest slot. */
    @SubscribeEvent
    public static void onJetpackTick(TickEvent.PlayerTickEvent event) {
        // Runs on both client and server each tick. The item's wornTick gets the level and decides
        // what to do on each side.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.getItem() instanceof BearJetpackItem jetpack) {
            jetpack.wornTick(chest, player.level(), player);
        }
    }

    /** Standing on a bear path or concrete gives a speed boost; sleeping under bear planks regenerates. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level = player.level();
        // Floor and bed perks are server-only and need the player on the ground.
        if (level.isClientSide || !player.onGround()) return;
        BlockState floor = level.getBlockState(player.blockPosition().below());
        if (floor.is(ModBlocks.BEAR_TRACK.get()) || floor.is(Blocks.GRAY_CONCRETE)
                || floor.is(Blocks.WHITE_CONCRETE)) {
            // Speed II (amplifier 1) for 30 ticks, refreshed every tick while standing on those
            // blocks, so it fades soon after stepping off.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 1, true, false));
        }
        // Checks the block two above the player's position for bear planks.
        if (player.isSleeping() && level.getBlockState(player.blockPosition().above(2))
                .is(ModBlocks.BEAR_PLANKS.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, true, false));
        }
    }

    /** Greets the player with the mod version on every login. */
    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        event.getEntity().displayClientMessage(
                Component.literal("Bear's Bizarre " + modVersion() + ", try /beardimension"), false);
    }

    private static String modVersion() {
        // Falls back to an empty string when no mod container with that id is loaded.
        return ModList.get().getModContainerById("quadalia")
                .map(c -> c.getModInfo().getVersion().toString()).orElse("");
    }
}
