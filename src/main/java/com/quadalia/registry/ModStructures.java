/*
 * Registers two structure types and one structure piece type under quadalia, using
 * DeferredRegisters that must be attached to the mod bus. Each structure type only supplies the
 * codec used to read the structure's settings from worldgen data. The piece type lets saved
 * building pieces be rebuilt when chunks load.
 */
package com.quadalia.registry;

import com.quadalia.worldgen.BearBuildingPiece;
import com.quadalia.worldgen.BearBuildingStructure;
import com.quadalia.worldgen.BearVillageStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "quadalia");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "quadalia");

    /**
     * The outer lambda is the registry supplier. The inner lambda implements StructureType's
     * single method and returns the codec.
     */
    public static final RegistryObject<StructureType<BearBuildingStructure>> BEAR_BUILDING =
            STRUCTURE_TYPES.register("bear_building", () -> () -> BearBuildingStructure.CODEC);

    public static final RegistryObject<StructureType<BearVillageStructure>> BEAR_VILLAGE =
            STRUCTURE_TYPES.register("bear_village", () -> () -> BearVillageStructure.CODEC);

    /**
     * The cast selects StructureTemplateType, whose loader takes a template manager and an NBT
     * tag; BearBuildingPiece's constructor must match that signature. Sharing the name
     * bear_building with the structure type is allowed because the two live in different
     * registries.
     */
    public static final RegistryObject<StructurePieceType> BEAR_BUILDING_PIECE =
            STRUCTURE_PIECES.register("bear_building",
                    () -> (StructurePieceType.StructureTemplateType) BearBuildingPiece::new);
}
