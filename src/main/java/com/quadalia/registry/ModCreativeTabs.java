/*
 * Registers one creative-mode tab, quadalia:bear_tab, whose title comes from the translation key
 * itemGroup.quadalia and whose icon is the bear statue item. The tab's contents come from a lambda
 * that hands items to the output one by one, and that call order is the order players see in the
 * tab. Every item is read through a ModItems registry object. The lambda therefore relies on item
 * registration having finished, which holds because the game builds tab contents only after
 * registries are filled.
 */
package com.quadalia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
  /**
   * Until this register is attached to the mod event bus, the tab does not exist and
   * BEAR_TAB.get() cannot be used.
   */
  public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
      DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "quadalia");

  /**
   * Wrapping the builder in a supplier keeps ModItems untouched when this class loads. The icon is
   * a second nested supplier, so BEAR_STATUE is read only when the icon is first needed.
   */
  public static final RegistryObject<CreativeModeTab> BEAR_TAB =
      CREATIVE_MODE_TABS.register(
          "bear_tab",
          () ->
              CreativeModeTab.builder()
                  .title(Component.translatable("itemGroup.quadalia"))
                  .icon(() -> new ItemStack(ModItems.BEAR_STATUE.get()))
                  .displayItems((parameters, output) -> {
                    // Entries appear in exactly this order, and an item missing from this list
                    // does not appear in this tab. The three small-bear spawn eggs open the tab,
                    // while the remaining eggs are grouped at the end.
                    output.accept(ModItems.BEAR_SPAWN_EGG.get());
                    output.accept(ModItems.BEAR2_SPAWN_EGG.get());
                    output.accept(ModItems.BEAR_ENEMY_SPAWN_EGG.get());
                    // Natural building blocks come next: wood, planks, leaves, sapling and grass,
                    // with stone, tuft, dirt, glass and sand appearing later.
                    output.accept(ModItems.BEAR_WOOD.get());
                    output.accept(ModItems.BEAR_PLANKS.get());
                    output.accept(ModItems.BEAR_LEAVES.get());
                    output.accept(ModItems.BEAR_SAPLING.get());
                    output.accept(ModItems.BEAR_GRASS.get());
                    output.accept(ModItems.BEAR_STATUE.get());
                    output.accept(ModItems.BEAR_DOOR.get());
                    output.accept(ModItems.BEAR_TORCH.get());
                    output.accept(ModItems.BEAR_STICK.get());
                    // Each ore is followed by what it yields. Bear coal ore precedes coal, diamond
                    // ore precedes diamond, and iron ore precedes iron and the iron bear armor.
                    // Bear ore precedes raw and then smelted bear ore.
                    output.accept(ModItems.BEAR_COAL_ORE.get());
                    output.accept(ModItems.BEAR_COAL.get());
                    output.accept(ModItems.BEAR_CANDY.get());
                    output.accept(ModItems.BEAR_TRAMPOLINE.get());
                    output.accept(ModItems.BEAR_JETPACK.get());
                    output.accept(ModItems.BEAR_LIGHTNING_STAFF.get());
                    output.accept(ModItems.BEAR_MAGNET.get());
                    output.accept(ModItems.BEAR_DIAMOND_ORE.get());
                    output.accept(ModItems.BEAR_DIAMOND.get());
                    output.accept(ModItems.BEAR_IRON_ORE.get());
                    output.accept(ModItems.BEAR_IRON.get());
                    output.accept(ModItems.BEAR_IRON_BEAR_ARMOR.get());
                    output.accept(ModItems.BEAR_ORE.get());
                    output.accept(ModItems.RAW_BEAR_ORE.get());
                    output.accept(ModItems.SMELTED_BEAR_ORE.get());
                    // The four bear tools are kept together in sword, pickaxe, axe, shovel order.
                    output.accept(ModItems.BEAR_SWORD.get());
                    output.accept(ModItems.BEAR_PICKAXE.get());
                    output.accept(ModItems.BEAR_AXE.get());
                    output.accept(ModItems.BEAR_SHOVEL.get());
                    output.accept(ModItems.BEAR_STONE.get());
                    output.accept(ModItems.BEAR_TUFT.get());
                    output.accept(ModItems.BEAR_DIRT.get());
                    output.accept(ModItems.BEAR_GUN.get());
                    output.accept(ModItems.BEAR_GLASS.get());
                    output.accept(ModItems.BEAR_LADDER.get());
                    output.accept(ModItems.BEAR_SAND.get());
                    output.accept(ModItems.BEAR_FURNACE.get());
                    output.accept(ModItems.BEAR_CRAFTING_TABLE.get());
                    // The vehicle items (car, plane, train) sit next to the track item.
                    output.accept(ModItems.BEAR_CAR_ITEM.get());
                    output.accept(ModItems.BEAR_PLANE_ITEM.get());
                    output.accept(ModItems.BEAR_TRAIN_ITEM.get());
                    output.accept(ModItems.BEAR_TRACK.get());
                    output.accept(ModItems.BEAR_BOSS_PLUSHY.get());
                    // Conveyor, collector, harvester, gas and gas pump form one contiguous group.
                    output.accept(ModItems.BEAR_CONVEYOR.get());
                    output.accept(ModItems.BEAR_COLLECTOR.get());
                    output.accept(ModItems.BEAR_HARVESTER.get());
                    output.accept(ModItems.BEAR_GAS.get());
                    output.accept(ModItems.BEAR_GAS_PUMP.get());
                    output.accept(ModItems.BEAR_SLAYER.get());
                    output.accept(ModItems.BEAR_BOSS_HEART.get());
                    output.accept(ModItems.TURRET_HEAD.get());
                    // The boss, turret, raccoon, jimothy and traffic-car spawn eggs close the
                    // list. Adding a new egg here places it last in the tab.
                    output.accept(ModItems.REAL_BEAR_BOSS_SPAWN_EGG.get());
                    output.accept(ModItems.BEAR_BOSS_SPAWN_EGG.get());
                    output.accept(ModItems.TURRET_SPAWN_EGG.get());
                    output.accept(ModItems.RACCOON_SPAWN_EGG.get());
                    output.accept(ModItems.JIMOTHY_SPAWN_EGG.get());
                    output.accept(ModItems.BEAR_TRAFFIC_CAR_SPAWN_EGG.get());
                  })
                  .build());
}
