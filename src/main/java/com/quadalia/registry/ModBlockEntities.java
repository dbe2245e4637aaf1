/*
 * Declares four block entity types in the quadalia namespace, each bound to a single block from
 * ModBlocks. Each type's supplier calls ModBlocks.<block>.get(), so it can only run after blocks
 * are registered. Forge registers blocks before block entity types, which gives that order.
 */
package com.quadalia.registry;

import com.quadalia.block.entity.BearCollectorBlockEntity;
import com.quadalia.block.entity.BearFurnaceBlockEntity;
import com.quadalia.block.entity.BearGasPumpBlockEntity;
import com.quadalia.block.entity.BearHarvesterBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
  /**
   * Nothing here is created until this register is attached to the mod event bus and Forge fires
   * the block entity registry event.
   */
  public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
      DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "quadalia");

  /**
   * The type is valid only for the one block passed to of(...). build(null) supplies no data-fixer
   * type.
   */
  public static final RegistryObject<BlockEntityType<BearGasPumpBlockEntity>> BEAR_GAS_PUMP =
      BLOCK_ENTITY_TYPES.register("bear_gas_pump", () -> BlockEntityType.Builder
          .of(BearGasPumpBlockEntity::new, ModBlocks.BEAR_GAS_PUMP.get()).build(null));

  public static final RegistryObject<BlockEntityType<BearCollectorBlockEntity>> BEAR_COLLECTOR =
      BLOCK_ENTITY_TYPES.register("bear_collector", () -> BlockEntityType.Builder
          .of(BearCollectorBlockEntity::new, ModBlocks.BEAR_COLLECTOR.get()).build(null));

  public static final RegistryObject<BlockEntityType<BearHarvesterBlockEntity>> BEAR_HARVESTER =
      BLOCK_ENTITY_TYPES.register("bear_harvester", () -> BlockEntityType.Builder
          .of(BearHarvesterBlockEntity::new, ModBlocks.BEAR_HARVESTER.get()).build(null));

  public static final RegistryObject<BlockEntityType<BearFurnaceBlockEntity>> BEAR_FURNACE =
      BLOCK_ENTITY_TYPES.register("bear_furnace", () -> BlockEntityType.Builder
          .of(BearFurnaceBlockEntity::new, ModBlocks.BEAR_FURNACE.get()).build(null));
}
