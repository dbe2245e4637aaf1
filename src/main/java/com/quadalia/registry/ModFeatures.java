package com.quadalia.registry;

import com.quadalia.worldgen.BearGroundFeature;
import com.quadalia.worldgen.BearGroveFeature;
import com.quadalia.worldgen.HighwayFeature;
import com.quadalia.worldgen.TemplateBuildingFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Worldgen features. Data refers to them as quadalia:<name>, so renaming an entry needs
 * matching data changes. Each constructor reference is called with no arguments at registration.
 */
public class ModFeatures {
  public static final DeferredRegister<Feature<?>> FEATURES =
      DeferredRegister.create(ForgeRegistries.FEATURES, "quadalia");

  public static final RegistryObject<Feature<?>> TEMPLATE_BUILDING =
      FEATURES.register("template_building", TemplateBuildingFeature::new);

  public static final RegistryObject<Feature<?>> BEAR_GROVE =
      FEATURES.register("bear_grove", BearGroveFeature::new);

  public static final RegistryObject<Feature<?>> BEAR_GROUND =
      FEATURES.register("bear_ground", BearGroundFeature::new);

  public static final RegistryObject<Feature<?>> HIGHWAY =
      FEATURES.register("highway", HighwayFeature::new);
}
