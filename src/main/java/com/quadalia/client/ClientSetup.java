/*
 * Connects the mod's client-side registrations to the mod event bus: screens for its menus, HUD
 * layers, extra baked models, model layer definitions, entity renderers and the player-model swap
 * with the jetpack layer. register must be called with the mod bus before those events fire. Each
 * listener handles one event type, and the bus runs it at that event's point in loading.
 */
package com.quadalia.client;

import com.quadalia.client.gui.BearCraftingScreen;
import com.quadalia.client.gui.BearFurnaceScreen;
import com.quadalia.client.gui.BearGasPumpScreen;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public class ClientSetup {

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientSetup::registerLayers);
        modEventBus.addListener(ClientSetup::registerRenderers);
        modEventBus.addListener(ClientSetup::addPlayerLayers);
        modEventBus.addListener(ClientSetup::registerAdditionalModels);
        modEventBus.addListener(ClientSetup::registerScreens);
        modEventBus.addListener(ClientSetup::addHudLayers);
    }

    /** The screen each of the mod's menus opens on the client. */
    private static void registerScreens(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it wherever
        // the setup event is dispatched.
        event.enqueueWork(() -> {
            MenuScreens.register(ModMenus.BEAR_FURNACE.get(), BearFurnaceScreen::new);
            MenuScreens.register(ModMenus.BEAR_GAS_PUMP.get(), BearGasPumpScreen::new);
            MenuScreens.register(ModMenus.BEAR_CRAFTING_TABLE.get(), BearCraftingScreen::new);
        });
    }

    /** The vehicle HUD, the jetpack gauge and the controls popup, drawn as HUD layers in this order. */
    private static void addHudLayers(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw()
                .add(ResourceLocation.fromNamespaceAndPath("quadalia", "car_hud"), CarHudOverlay::render)
                .add(ResourceLocation.fromNamespaceAndPath("quadalia", "jetpack_gauge"), JetpackGauge::render)
                .add(ResourceLocation.fromNamespaceAndPath("quadalia", "vehicle_controls"), VehicleControlsPopup::render);
    }

    private static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Renderer-only models are registered here so they get baked.
        for (ResourceLocation model : new ResourceLocation[] {
            BearCarRenderer.WHEEL_MODEL,
            BearCarRenderer.BODY_MODEL,
            BearBossRenderer.BOSS_MODEL,
            BearPlaneRenderer.PLANE_MODEL,
            BearPlaneRenderer.WHEEL_MODEL,
            BearPlaneRenderer.PROP_MODEL,
            BearPlaneRenderer.FIN_MODEL,
            BearTrainRenderer.BODY_MODEL,
            BearTrainRenderer.CAR_MODEL,
            BearTrainRenderer.WHEEL_MODEL
        }) {
            // Each model is registered under its inventory variant, so that form is the key it is
            // baked and looked up under.
            event.register(ModelResourceLocation.inventory(model));
        }
    }

    /**
     * Each LAYER_LOCATION is paired with the factory that builds its mesh. Renderers that bake one
     * of these locations rely on it being registered here.
     */
    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(BearModel.LAYER_LOCATION, BearModel::createBodyLayer);
        event.registerLayerDefinition(WorkerHatLayer.LAYER_LOCATION, WorkerHatLayer::createLayer);
        event.registerLayerDefinition(BearGunModel.LAYER_LOCATION, BearGunModel::createBodyLayer);
        event.registerLayerDefinition(Bear2Model.LAYER_LOCATION, Bear2Model::createBodyLayer);
        event.registerLayerDefinition(BearEnemyModel.LAYER_LOCATION, BearEnemyModel::createBodyLayer);
        event.registerLayerDefinition(BearCarModel.LAYER_LOCATION, BearCarModel::createBodyLayer);
        event.registerLayerDefinition(RaccoonModel.LAYER_LOCATION, RaccoonModel::createBodyLayer);
        event.registerLayerDefinition(JimothyHatModel.LAYER_LOCATION, JimothyHatModel::createLayer);
        event.registerLayerDefinition(RealBearBossModel.LAYER_LOCATION, RealBearBossModel::createBodyLayer);
        event.registerLayerDefinition(TurretModel.LAYER_LOCATION, TurretModel::createBodyLayer);
    }

    /**
     * Adds the jetpack layer to every player skin model, so wide and slim skins both show it.
     * Each renderer first gets a BearPlayerModel (the slim skin the slim build) to draw the player.
     */
    private static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model model : event.getSkins()) {
            // The cast through Object lets the skin renderer be treated as a PlayerRenderer
            // without a compile-time type check. A skin with no renderer is skipped.
            PlayerRenderer renderer = (PlayerRenderer) (Object) event.getPlayerSkin(model);
            if (renderer != null) {
                boolean slim = model == PlayerSkin.Model.SLIM;
                BearPlayerModel bear = new BearPlayerModel(
                        event.getEntityModels().bakeLayer(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim);
                // The renderer's model has no setter, so it is written by reflection.
                ObfuscationReflectionHelper.setPrivateValue(LivingEntityRenderer.class, renderer, bear, "model");
                // The model is replaced before the layer is added, so the layer is built on a
                // parent that already uses the bear model.
                renderer.addLayer(new BearJetpackLayer<>((RenderLayerParent) renderer));
            }
        }
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The raw EntityType casts let each renderer constructor be accepted whatever generic type
        // the registry entry declares.
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR.get(), BearRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR2.get(), Bear2Renderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_ENEMY.get(), BearEnemyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_CAR.get(), BearCarRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.RACCOON.get(), RaccoonRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_BOSS.get(), BearBossRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.REAL_BEAR_BOSS.get(), RealBearBossRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_TRADER.get(), BearTraderRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_WORKER.get(), BearWorkerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_RESCUE.get(), BearRescueRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_PLANE.get(), BearPlaneRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_TRAFFIC_CAR.get(), BearTrafficCarRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.BEAR_TRAIN.get(), BearTrainRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntityTypes.TURRET.get(), TurretRenderer::new);
    }
}
