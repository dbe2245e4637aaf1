// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * The client: one instance for the process. It holds the local player (null until a player
 * joins) and the frame timer; the host sets them as the game would.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    /** The client's level, or null before joining. */
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /** The open screen, or null in game. */
    public Screen screen;
    private final Window window = new Window(854, 480, 2.0);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private boolean pause;
    private int mouseX;
    private int mouseY;
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final BlockEntityRenderDispatcher blockEntities;

    protected Minecraft() {
        blockEntities = new BlockEntityRenderDispatcher(font, entityModels);
        this.itemRenderer = new ItemRenderer(modelManager, new BlockEntityWithoutLevelRenderer(blockEntities, entityModels));
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** True while the single-player game is paused (the world does not tick). */
    public boolean isPaused() {
        return pause;
    }

    /** Stand-in: the host pauses or resumes the game. */
    public void setPaused(boolean paused) {
        this.pause = paused;
        timer.updatePauseState(paused);
    }

    /** Closes the open screen (calling its removed()) and opens {@code screen} sized to the window, or none. */
    public void setScreen(Screen screen) {
        if (this.screen != null && this.screen != screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() {
        return window;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntities;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    /**
     * Stand-in: the client's resource load, in the order the game does it. {@code postToModBuses}
     * posts an event to every mod's event bus. Colour handlers are registered; the vanilla layers
     * plus RegisterLayerDefinitions fill the model set; every item's inventory model plus
     * RegisterAdditional are baked; renderers are made from RegisterRenderers' providers and the
     * player renderers, then AddLayers lets mods add layers to them.
     */
    public void standInLoadResources(Consumer<Event> postToModBuses) {
        postToModBuses.accept(new RegisterColorHandlersEvent.Block(blockColors));
        postToModBuses.accept(new RegisterColorHandlersEvent.Item(itemColors, blockColors));

        LayerDefinitions.createRoots().forEach(entityModels::register);
        Map<ModelLayerLocation, Supplier<LayerDefinition>> modLayers = new LinkedHashMap<>();
        postToModBuses.accept(new EntityRenderersEvent.RegisterLayerDefinitions(modLayers));
        modLayers.forEach((location, supplier) -> entityModels.register(location, supplier.get()));

        Set<ModelResourceLocation> models = new LinkedHashSet<>();
        for (Item item : BuiltInRegistries.ITEM) models.add(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(item)));
        postToModBuses.accept(new ModelEvent.RegisterAdditional(models));
        modelManager.bake(models, null);

        postToModBuses.accept(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context context = EntityRendererProvider.Context.of(this);
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(context);
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = EntityRenderers.createPlayerRenderers(context);
        entityRenderDispatcher.setRenderers(renderers, playerRenderers);
        postToModBuses.accept(new EntityRenderersEvent.AddLayers(renderers, playerRenderers, context));

        net.minecraftforge.client.gui.overlay.ForgeLayeredDraw hud = new net.minecraftforge.client.gui.overlay.ForgeLayeredDraw();
        postToModBuses.accept(new net.minecraftforge.client.event.AddGuiOverlayLayersEvent(hud));
        hud.standInLayers().forEach(gui::standInAddLayer);
    }

    /** Stand-in: one client tick (game bus ClientTickEvent START, the HUD and open screen tick, then END). */
    public void standInTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        gui.tick(pause);
        if (screen != null) screen.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Stand-in: the camera angles (degrees) of a frame, after subscribers to ComputeCameraAngles
     * have changed them; returned as {yaw, pitch, roll}.
     */
    public float[] standInCameraAngles(float partialTick, float yaw, float pitch, float roll) {
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(partialTick, yaw, pitch, roll);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getYaw(), event.getPitch(), event.getRoll()};
    }

    /** Stand-in: the local player joins a level. */
    public void standInJoin(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Stand-in: leave the world (LoggingOut, then no player, level or screen). */
    public void standInLogout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        setScreen(null);
        player = null;
        level = null;
    }

    /** Stand-in: move the mouse to a GUI position (for screen hovers). */
    public void standInMoveMouse(int x, int y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    /**
     * Stand-in: draws one frame at {@code partialTick} and returns what was drawn: the camera
     * angles, each entity of the client level through its renderer (vertices per render type,
     * per layer, and strings), the items drawn, then the HUD and the open screen.
     */
    public Frame standInRenderFrame(float partialTick) {
        timer.setFrame(partialTick, 1.0F);
        itemRenderer.clearDrawn();
        float[] camera = null;
        double cx = 0, cy = 0, cz = 0;
        if (player != null) {
            camera = standInCameraAngles(partialTick, Mth.lerp(partialTick, player.yRotO, player.getYRot()),
                    Mth.lerp(partialTick, player.xRotO, player.getXRot()), 0.0F);
            cx = Mth.lerp(partialTick, player.xo, player.getX());
            cy = Mth.lerp(partialTick, player.yo, player.getY()) + player.getEyeHeight();
            cz = Mth.lerp(partialTick, player.zo, player.getZ());
        }
        List<Frame.EntityDraw> entities = new ArrayList<>();
        if (level != null) {
            for (Entity e : level.entitiesForRendering()) {
                font.clearDrawn();
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                PoseStack pose = new PoseStack();
                float yaw = Mth.lerp(partialTick, e.yRotO, e.getYRot());
                entityRenderDispatcher.render(e, Mth.lerp(partialTick, e.xo, e.getX()) - cx, Mth.lerp(partialTick, e.yo, e.getY()) - cy,
                        Mth.lerp(partialTick, e.zo, e.getZ()) - cz, yaw, partialTick, pose, buffers, 0xF000F0);
                EntityRenderer<?> renderer = entityRenderDispatcher.getRenderer(e);
                Map<String, Integer> byType = new LinkedHashMap<>();
                buffers.recorded().forEach((type, rec) -> byType.put(type.toString(), rec.vertices().size()));
                Map<String, Integer> byLayer = renderer instanceof LivingEntityRenderer<?, ?> living ? new LinkedHashMap<>(living.lastDrawn()) : Map.of();
                List<String> strings = new ArrayList<>();
                for (Font.DrawnString d : font.drawn()) strings.add(d.text());
                List<String> parts = renderer instanceof LivingEntityRenderer<?, ?> living ? living.drawnParts() : List.of();
                entities.add(new Frame.EntityDraw(e.getId(), String.valueOf(EntityType.getKey(e.getType())),
                        renderer == null ? null : renderer.getClass().getSimpleName(), buffers.vertexCount(), byType, byLayer, strings, parts));
            }
        }
        List<String> items = new ArrayList<>();
        for (ItemRenderer.Drawn d : itemRenderer.drawn()) {
            items.add(d.item() + " " + d.context() + " vertices " + d.vertices()
                    + String.format(java.util.Locale.ROOT, " centre %.4f %.4f %.4f", d.vertexCentre().x(), d.vertexCentre().y(), d.vertexCentre().z()));
        }
        GuiGraphics hud = new GuiGraphics(this, new MultiBufferSource.BufferSource());
        gui.render(hud, timer);
        List<GuiGraphics.Op> screenOps = List.of();
        String screenName = null;
        if (screen != null) {
            GuiGraphics g = new GuiGraphics(this, new MultiBufferSource.BufferSource());
            ScreenEvent.Render.Pre pre = new ScreenEvent.Render.Pre(screen, g, mouseX, mouseY, partialTick);
            if (!MinecraftForge.EVENT_BUS.post(pre)) screen.render(g, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, mouseX, mouseY, partialTick));
            screenOps = g.ops();
            screenName = screen.getClass().getSimpleName();
        }
        return new Frame(partialTick, camera, entities, items, hud.ops(), screenName, screenOps);
    }

    /** Stand-in: what one frame drew. */
    public record Frame(float partialTick, float[] camera, List<EntityDraw> entities, List<String> items,
            List<GuiGraphics.Op> hud, String screen, List<GuiGraphics.Op> screenOps) {

        public record EntityDraw(int id, String type, String renderer, int vertices, Map<String, Integer> byRenderType,
                Map<String, Integer> byLayer, List<String> strings, List<String> parts) {}

        /** The frame as text lines, for the console. */
        public List<String> describe() {
            List<String> out = new ArrayList<>();
            out.add(String.format("frame partialTick %.2f", partialTick)
                    + (camera == null ? "" : String.format(" camera yaw %.3f pitch %.3f roll %.3f", camera[0], camera[1], camera[2])));
            for (EntityDraw e : entities) {
                out.add("  entity #" + e.id() + " " + e.type() + " renderer " + e.renderer() + " vertices " + e.vertices()
                        + " (" + e.vertices() / 4 + " quads) types " + e.byRenderType() + (e.byLayer().isEmpty() ? "" : " parts " + e.byLayer())
                        + (e.strings().isEmpty() ? "" : " text " + e.strings()));
                for (String part : e.parts()) out.add("    part " + part);
            }
            for (String i : items) out.add("  item " + i);
            for (GuiGraphics.Op op : hud) out.add("  hud " + op);
            if (screen != null) {
                out.add("  screen " + screen + " (" + screenOps.size() + " draws)");
                for (GuiGraphics.Op op : screenOps) out.add("    " + op);
            }
            return out;
        }
    }

    /**
     * Stand-in: the posed parts of a model as drawn: for a hierarchical model every named part
     * under its root, for a humanoid its six limbs; each with its cube count, pivot and angles.
     */
    public static List<String> describeParts(net.minecraft.client.model.EntityModel<?> model) {
        List<String> out = new ArrayList<>();
        if (model instanceof net.minecraft.client.model.HierarchicalModel<?> h) {
            describeChildren(h.root(), "", out);
        } else if (model instanceof net.minecraft.client.model.HumanoidModel<?> m) {
            String[] names = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
            net.minecraft.client.model.geom.ModelPart[] parts = {m.head, m.body, m.rightArm, m.leftArm, m.rightLeg, m.leftLeg};
            for (int i = 0; i < names.length; i++) out.add(describePart(names[i], parts[i]));
        }
        return out;
    }

    private static void describeChildren(net.minecraft.client.model.geom.ModelPart part, String prefix, List<String> out) {
        for (Map.Entry<String, net.minecraft.client.model.geom.ModelPart> c : part.children().entrySet()) {
            out.add(describePart(prefix + c.getKey(), c.getValue()));
            describeChildren(c.getValue(), prefix + c.getKey() + "/", out);
        }
    }

    private static String describePart(String name, net.minecraft.client.model.geom.ModelPart p) {
        return String.format(java.util.Locale.ROOT, "%s cubes %d pos %.3f %.3f %.3f rot %.4f %.4f %.4f%s", name, p.cubes().size(),
                p.x, p.y, p.z, p.xRot, p.yRot, p.zRot, p.visible ? "" : " hidden");
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** Stand-in: the timer the host advances per frame. */
    public DeltaTracker.Timer timer() {
        return timer;
    }
}
