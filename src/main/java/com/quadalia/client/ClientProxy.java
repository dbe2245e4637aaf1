/*
 * Client-side implementation of the common proxy hooks: it hands back GUI objects for the cooker
 * and crafting screens and wires renderers into the game during start-up. preInit adds the OBJ
 * model domain and registers one render factory per entity class. init installs the bear player
 * model, the bear gun's item renderer and the block colours, and postInit installs the player
 * model again. installPlayerModel edits the shared skin map of player renderers in place and skips
 * any renderer that already carries a ModelBearPlayer, so running it from both init and postInit
 * converts each renderer and adds its jetpack layer only once. shake just forwards to BossShake.
 */
package com.quadalia.client;

import com.quadalia.CommonProxy;
import com.quadalia.entity.EntityBear;
import com.quadalia.tile.TileBearCooker;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

/** Client-only setup: renderers, models, GUIs and the boss shake. */
public class ClientProxy extends CommonProxy
{

  @Override
  public Object cookerGui(InventoryPlayer playerInv, TileBearCooker cooker)
  {
    // A TileBearGasPump gets its own screen; every other cooker falls through to GuiBearFurnace,
    // including a null one, since instanceof is false for null.
    return cooker instanceof com.quadalia.tile.TileBearGasPump
        ? new com.quadalia.client.gui.GuiBearGasPump(playerInv,
            (com.quadalia.tile.TileBearGasPump) cooker)
        : new com.quadalia.client.gui.GuiBearFurnace(playerInv, cooker);
  }

  @Override
  public Object craftingGui(InventoryPlayer playerInv, World world, BlockPos pos)
  {
    // The crafting screen is built from the world and block position rather than from a tile
    // entity.
    return new com.quadalia.client.gui.GuiBearCrafting(playerInv, world, pos);
  }

  @Override
  public void preInit()
  {
    // Let the OBJ loader resolve models in our domain.
    net.minecraftforge.client.model.obj.OBJLoader.INSTANCE
        .addDomain("quadalia");
    // Each registration pairs an entity class with a factory. Forge calls createRenderFor later,
    // once a RenderManager exists, so no renderer objects are built here; this factory form is the
    // one Forge expects during preInit.
    RenderingRegistry.registerEntityRenderingHandler(EntityBear.class,
        new IRenderFactory<EntityBear>() {
      @Override
      public Render<? super EntityBear> createRenderFor(RenderManager manager)
      {
        return new com.quadalia.client.RenderBear(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBear2.class,
        new IRenderFactory<com.quadalia.entity.EntityBear2>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBear2> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBear2(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearEnemy.class,
        new IRenderFactory<com.quadalia.entity.EntityBearEnemy>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearEnemy> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearEnemy(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityRaccoon.class,
        new IRenderFactory<com.quadalia.entity.EntityRaccoon>() {
      @Override
      public Render<? super com.quadalia.entity.EntityRaccoon> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderRaccoon(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearWorker.class,
        new IRenderFactory<com.quadalia.entity.EntityBearWorker>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearWorker> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearWorker(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearCar.class,
        new IRenderFactory<com.quadalia.entity.EntityBearCar>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearCar> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearCar(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearPlane.class,
        new IRenderFactory<com.quadalia.entity.EntityBearPlane>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearPlane> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearPlane(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearTrain.class,
        new IRenderFactory<com.quadalia.entity.EntityBearTrain>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearTrain> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearTrain(manager);
      }
    });
    // EntityBearBoss and EntityRealBearBoss are registered separately, each with its own renderer
    // class.
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearBoss.class,
        new IRenderFactory<com.quadalia.entity.EntityBearBoss>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearBoss> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearBoss(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearRescue.class,
        new IRenderFactory<com.quadalia.entity.EntityBearRescue>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearRescue> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearRescue(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityRealBearBoss.class,
        new IRenderFactory<com.quadalia.entity.EntityRealBearBoss>() {
      @Override
      public Render<? super com.quadalia.entity.EntityRealBearBoss> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderRealBearBoss(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityTurret.class,
        new IRenderFactory<com.quadalia.entity.EntityTurret>() {
      @Override
      public Render<? super com.quadalia.entity.EntityTurret> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderTurret(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearTrafficCar.class,
        new IRenderFactory<com.quadalia.entity.EntityBearTrafficCar>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearTrafficCar> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearTrafficCar(manager);
      }
    });
    RenderingRegistry.registerEntityRenderingHandler(
        com.quadalia.entity.EntityBearTrader.class,
        new IRenderFactory<com.quadalia.entity.EntityBearTrader>() {
      @Override
      public Render<? super com.quadalia.entity.EntityBearTrader> createRenderFor(
          RenderManager manager)
      {
        return new com.quadalia.client.RenderBearTrader(manager);
      }
    });
  }

  @Override
  public void postInit()
  {
    // Swap the default player models for the bear player model.
    installPlayerModel();
  }

  @Override
  public void init()
  {
    // Idempotent — safe to do from both lifecycle events.
    installPlayerModel();
    // Drawing of the bear gun's stacks goes through RenderBearGunItem via the item's tile-entity
    // stack renderer hook.
    com.quadalia.registry.ModItems.BEAR_GUN.setTileEntityItemStackRenderer(
        new com.quadalia.client.RenderBearGunItem());
    BearBlockColors.register();
  }

  /**
   * Replaces the main model of each player renderer in the render manager's skin map with a
   * ModelBearPlayer and adds a jetpack layer to it. The live renderer objects are changed, so the
   * change applies to every player drawn afterwards.
   */
  @SuppressWarnings({"unchecked","rawtypes"})
  private void installPlayerModel()
  {
    // In vanilla the skin map holds one renderer per arm style, keyed "default" and "slim".
    Map<String, RenderPlayer> skinMap = Minecraft.func_71410_x().func_175598_ae().getSkinMap();
    for (Map.Entry<String, RenderPlayer> entry : skinMap.entrySet()) {
      RenderPlayer renderer = entry.getValue();
      // Null entries are skipped, so the model lookup below never runs on a missing renderer.
      if (renderer == null) continue;
      // Only the "slim" key sets the slim flag; any other key, such as "default", builds the
      // standard-width bear model.
      boolean slim = "slim".equals(entry.getKey());
      // Already-converted renderers are skipped; this check is also what stops a second call from
      // stacking another LayerBearJetpack on the same renderer.
      if (renderer.func_177087_b() instanceof ModelBearPlayer) continue;
      ModelPlayer bear = new ModelBearPlayer(0.0F, slim);
      // Carry over the old model's child flag.
      bear.field_78091_s = renderer.func_177087_b().field_78091_s;
      // mainModel cannot be set through a public method, so the field is written by reflection.
      // Both the readable name and the SRG name field_77045_g are given, so the lookup succeeds in
      // a development run and in a built game.
      ObfuscationReflectionHelper.setPrivateValue(
          RenderLivingBase.class, renderer, bear, "mainModel", "field_77045_g");
      // The jetpack layer reads the renderer's main model on every frame, so it sees the new bear
      // model; it draws only when that model is a ModelBiped.
      renderer.func_177094_a(new LayerBearJetpack((RenderLivingBase) renderer));
    }
  }

  @Override
  public void shake(double x, double y, double z, float radius)
  {
    // The shake position and radius go straight to BossShake.begin; this override replaces the
    // common proxy's version on the client.
    com.quadalia.client.BossShake.begin(x, y, z, radius);
  }
}
