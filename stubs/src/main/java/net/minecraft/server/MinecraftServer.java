// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The game server in the host's process: its levels (one per dimension), the player list, the command tree
 * and the tick loop. The host runs ticks on demand (tickServer), not on a 50 ms clock.
 */
public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registries;
    private final StructureTemplateManager structureManager;
    private final PlayerList playerList;
    private final RecipeManager recipeManager;
    private final GameRules gameRules = new GameRules();
    private final long seed;
    private Commands commands;
    private int tickCount;
    private boolean running = true;
    private final List<Component> consoleLog = new ArrayList<>();

    public MinecraftServer(RegistryAccess.Frozen registries, StructureTemplateManager structureManager, long seed) {
        this.registries = registries;
        this.structureManager = structureManager;
        this.seed = seed;
        this.playerList = new PlayerList(this);
        this.recipeManager = new RecipeManager(registries);
    }

    /** Host: adds a level (the overworld first). */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Host: sets the command tree (built after the levels, which fires RegisterCommandsEvent). */
    public void setCommands(Commands commands) { this.commands = commands; }

    public Iterable<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(new ArrayList<>(levels.values())); }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Set<ResourceKey<Level>> levelKeys() { return Collections.unmodifiableSet(levels.keySet()); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    public RegistryAccess.Frozen registryAccess() { return registries; }

    /** The recipes loaded from data (the host fills it at start). */
    public RecipeManager getRecipeManager() { return recipeManager; }

    public GameRules getGameRules() { return gameRules; }

    public int getTickCount() { return tickCount; }

    public long getWorldSeed() { return seed; }

    public boolean isRunning() { return running; }

    /** Runs a task now (the host has one thread). */
    public void execute(Runnable task) { task.run(); }

    /** One server tick: ServerTickEvent START, each level's tick (inside LevelTickEvent START/END), ServerTickEvent END. */
    public void tickServer(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.tick(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** Stops the server: ServerStoppingEvent, players leave, ServerStoppedEvent. */
    public void halt(boolean waitForShutdown) {
        if (!running) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (var p : new ArrayList<>(playerList.getPlayers())) playerList.remove(p);
        running = false;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** A command source for the server console at the overworld spawn, permission 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld(), 4, "Server", Component.literal("Server"), this, null);
    }

    /** Messages sent to the server console. */
    public List<Component> consoleLog() { return Collections.unmodifiableList(consoleLog); }

    @Override public void sendSystemMessage(Component component) { consoleLog.add(component); }

    @Override public boolean acceptsSuccess() { return true; }

    @Override public boolean acceptsFailure() { return true; }

    @Override public boolean shouldInformAdmins() { return false; }
}
