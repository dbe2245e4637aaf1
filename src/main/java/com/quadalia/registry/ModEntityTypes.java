/*
 * Declares fourteen entity types in the quadalia namespace and the two setup-event handlers that
 * complete them. Each type fixes a factory, a mob category and a hitbox, and some also set a
 * client tracking range or fire immunity. registerAttributes gives all fourteen types the
 * attribute map built by their class's createAttributes(). registerSpawnPlacements gives
 * natural-spawn placement rules to BEAR_ENEMY alone. Both handlers call get() on the registry
 * objects, so they only work after entity types are registered; the attribute-creation and
 * spawn-placement events fire after that.
 */
package com.quadalia.registry;

import com.quadalia.entity.Bear2Entity;
import com.quadalia.entity.BearBossEntity;
import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.entity.BearRescueEntity;
import com.quadalia.entity.BearTraderEntity;
import com.quadalia.entity.BearTrafficCarEntity;
import com.quadalia.entity.BearTrainEntity;
import com.quadalia.entity.BearWorkerEntity;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.entity.RealBearBossEntity;
import com.quadalia.entity.TurretEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {
  /**
   * Entries exist only once this register is attached to the mod event bus. Before that, calling
   * get() on any field below throws.
   */
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
      DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "quadalia");

  /**
   * sized takes width then height in blocks, so this box is 0.75 wide and 0.9375 (15/16) tall. The
   * string passed to build is the id used for data-fixer lookup, and it matches the registry name.
   */
  public static final RegistryObject<EntityType<BearEntity>> BEAR = ENTITY_TYPES.register("bear",
      () -> EntityType.Builder.of(BearEntity::new, MobCategory.CREATURE)
          .sized(0.75f, 0.9375f).build("bear"));

  /**
   * CREATURE types count toward the passive-mob spawn cap. MONSTER types count toward the hostile
   * cap, and MISC types count toward neither.
   */
  public static final RegistryObject<EntityType<Bear2Entity>> BEAR2 = ENTITY_TYPES.register("bear2",
      () -> EntityType.Builder.of(Bear2Entity::new, MobCategory.CREATURE)
          .sized(1.2f, 1.4f).build("bear2"));

  /**
   * clientTrackingRange is measured in chunks, so 10 means clients get updates for this entity
   * within 160 blocks. The explicit type argument on of(...) fixes the generic type of the
   * factory.
   */
  public static final RegistryObject<EntityType<BearTrafficCarEntity>> BEAR_TRAFFIC_CAR =
      ENTITY_TYPES.register("bear_traffic_car",
          () -> EntityType.Builder.<BearTrafficCarEntity>of(BearTrafficCarEntity::new,
                  MobCategory.MISC)
              .sized(2.4f, 1.9f).clientTrackingRange(10).build("bear_traffic_car"));

  /**
   * A range of 12 chunks is 192 blocks. That is the widest range in this class, shared by
   * REAL_BEAR_BOSS, BEAR_RESCUE and BEAR_TRAIN.
   */
  public static final RegistryObject<EntityType<BearPlaneEntity>> BEAR_PLANE =
      ENTITY_TYPES.register("bear_plane",
          () -> EntityType.Builder.<BearPlaneEntity>of(BearPlaneEntity::new, MobCategory.MISC)
              .sized(2.6f, 1.2f).clientTrackingRange(12).build("bear_plane"));

  /**
   * The 5.0 by 10.5 box is the largest here. fireImmune keeps the entity from burning, and
   * REAL_BEAR_BOSS and TURRET use it as well.
   */
  public static final RegistryObject<EntityType<BearBossEntity>> BEAR_BOSS =
      ENTITY_TYPES.register("bear_boss",
          () -> EntityType.Builder.of(BearBossEntity::new, MobCategory.MONSTER)
              .sized(5.0f, 10.5f).fireImmune().clientTrackingRange(10).build("bear_boss"));

  public static final RegistryObject<EntityType<RealBearBossEntity>> REAL_BEAR_BOSS =
      ENTITY_TYPES.register("real_bear_boss",
          () -> EntityType.Builder.<RealBearBossEntity>of(RealBearBossEntity::new, MobCategory.MONSTER)
              .sized(2.5f, 2.62f).fireImmune().clientTrackingRange(12)
              .build("real_bear_boss"));

  /**
   * This is the only type given a spawn placement below. That placement uses Operation.REPLACE, so
   * it overrides any placement already registered for this type.
   */
  public static final RegistryObject<EntityType<BearEnemyEntity>> BEAR_ENEMY =
      ENTITY_TYPES.register("bear_enemy",
          () -> EntityType.Builder.of(BearEnemyEntity::new, MobCategory.MONSTER)
              .sized(1.1f, 2.1f).build("bear_enemy"));

  /**
   * The car shares the traffic car's 2.4 by 1.9 box but sets no tracking range, so the builder's
   * default applies.
   */
  public static final RegistryObject<EntityType<BearCarEntity>> BEAR_CAR =
      ENTITY_TYPES.register("bear_car",
          () -> EntityType.Builder.<BearCarEntity>of(BearCarEntity::new, MobCategory.MISC)
              .sized(2.4f, 1.9f).build("bear_car"));

  public static final RegistryObject<EntityType<BearRescueEntity>> BEAR_RESCUE =
      ENTITY_TYPES.register("bear_rescue",
          () -> EntityType.Builder.of(BearRescueEntity::new, MobCategory.MISC)
              .sized(3.9f, 4.2f).clientTrackingRange(12).build("bear_rescue"));

  /**
   * The worker and the trader have identical 1.3 by 1.4 boxes and a 10-chunk (160-block) range, so
   * they differ only in their factory.
   */
  public static final RegistryObject<EntityType<BearWorkerEntity>> BEAR_WORKER =
      ENTITY_TYPES.register("bear_worker",
          () -> EntityType.Builder.of(BearWorkerEntity::new, MobCategory.MISC)
              .sized(1.3f, 1.4f).clientTrackingRange(10).build("bear_worker"));

  public static final RegistryObject<EntityType<BearTraderEntity>> BEAR_TRADER =
      ENTITY_TYPES.register("bear_trader",
          () -> EntityType.Builder.of(BearTraderEntity::new, MobCategory.MISC)
              .sized(1.3f, 1.4f).clientTrackingRange(10).build("bear_trader"));

  public static final RegistryObject<EntityType<BearTrainEntity>> BEAR_TRAIN =
      ENTITY_TYPES.register("bear_train",
          () -> EntityType.Builder.of(BearTrainEntity::new, MobCategory.MISC)
              .sized(3.0f, 2.8f).clientTrackingRange(12).build("bear_train"));

  public static final RegistryObject<EntityType<TurretEntity>> TURRET =
      ENTITY_TYPES.register("turret",
          () -> EntityType.Builder.of(TurretEntity::new, MobCategory.MONSTER)
              .sized(1.9f, 3.1f).fireImmune().clientTrackingRange(10).build("turret"));

  public static final RegistryObject<EntityType<RaccoonEntity>> RACCOON =
      ENTITY_TYPES.register("raccoon",
          () -> EntityType.Builder.of(RaccoonEntity::new, MobCategory.CREATURE)
              .sized(1.4f, 0.95f).build("raccoon"));

  // ── Attribute registration ───────────────────────────────────────────────
  public static void registerAttributes(EntityAttributeCreationEvent event) {
    // event.put accepts only living-entity types, so all fourteen types here are living entities.
    // A type needs an attribute map registered here before it can be spawned, so adding a new type
    // means adding a matching put line. The order of the puts has no effect.
    event.put(BEAR.get(), BearEntity.createAttributes().build());
    event.put(BEAR2.get(), Bear2Entity.createAttributes().build());
    event.put(BEAR_ENEMY.get(), BearEnemyEntity.createAttributes().build());
    event.put(BEAR_CAR.get(), BearCarEntity.createAttributes().build());
    event.put(RACCOON.get(), RaccoonEntity.createAttributes().build());
    event.put(BEAR_BOSS.get(), BearBossEntity.createAttributes().build());
    event.put(REAL_BEAR_BOSS.get(), RealBearBossEntity.createAttributes().build());
    event.put(BEAR_PLANE.get(), BearPlaneEntity.createAttributes().build());
    event.put(BEAR_TRAFFIC_CAR.get(), BearTrafficCarEntity.createAttributes().build());
    event.put(BEAR_RESCUE.get(), BearRescueEntity.createAttributes().build());
    event.put(BEAR_WORKER.get(), BearWorkerEntity.createAttributes().build());
    event.put(BEAR_TRADER.get(), BearTraderEntity.createAttributes().build());
    event.put(BEAR_TRAIN.get(), BearTrainEntity.createAttributes().build());
    // The turret's attributes are the last entry, which completes one put per registered type.
    event.put(TURRET.get(), TurretEntity.createAttributes().build());
  }

  // ── Spawn placement registration ────────────────────────────────────────
  public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
    // BEAR_ENEMY: ground spawns using the standard monster spawn rules.
    event.register(
        BEAR_ENEMY.get(),
        SpawnPlacementTypes.ON_GROUND,
        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
        Monster::checkMonsterSpawnRules,
        SpawnPlacementRegisterEvent.Operation.REPLACE);
  }
}
