package com.quadalia.registry;

import com.quadalia.QuadaLia;
import com.quadalia.entity.EntityBear;
import com.quadalia.entity.EntityBear2;
import com.quadalia.entity.EntityBearBoss;
import com.quadalia.entity.EntityBearCar;
import com.quadalia.entity.EntityBearEnemy;
import com.quadalia.entity.EntityBearPlane;
import com.quadalia.entity.EntityBearRescue;
import com.quadalia.entity.EntityBearTrader;
import com.quadalia.entity.EntityBearTrafficCar;
import com.quadalia.entity.EntityBearTrain;
import com.quadalia.entity.EntityBearWorker;
import com.quadalia.entity.EntityRaccoon;
import com.quadalia.entity.EntityRealBearBoss;
import com.quadalia.entity.EntityTurret;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityRegistry;

/**
 * Entity registration. All entities share an 80 block tracking range and a
 * 3 tick update interval.
 */
public final class ModEntities {

    private ModEntities() {}

    private static final int TRACK_BLOCKS = 80;
    private static final int UPDATE_EVERY = 3;

    /**
     * Network IDs are handed out in call order, starting at 0. Reordering or inserting a line in
     * register() shifts every later ID, so add new entities at the end.
     */
    private static int nextId = 0;

    /**
     * The path is used both as the registry path under "quadalia" and as the entity name. The
     * final true asks for velocity updates to be sent along with position.
     */
    private static void add(String path, Class<? extends Entity> cls) {
        EntityRegistry.registerModEntity(
            new ResourceLocation("quadalia", path),
            cls, path, nextId++, QuadaLia.INSTANCE,
            TRACK_BLOCKS, UPDATE_EVERY, true);
    }

    public static void register() {
        add("bear",        EntityBear.class);
        add("bear2",       EntityBear2.class);
        add("bear_enemy",  EntityBearEnemy.class);
        add("raccoon",     EntityRaccoon.class);
        add("bear_worker", EntityBearWorker.class);
        add("bear_trader", EntityBearTrader.class);
        add("bear_car",    EntityBearCar.class);
        add("bear_plane",  EntityBearPlane.class);
        add("bear_train",  EntityBearTrain.class);
        add("bear_boss",   EntityBearBoss.class);
        add("turret",      EntityTurret.class);
        add("real_bear_boss", EntityRealBearBoss.class);
        add("bear_rescue", EntityBearRescue.class);
        add("bear_traffic_car", EntityBearTrafficCar.class);
    }
}
