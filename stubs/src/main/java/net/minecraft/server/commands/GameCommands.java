// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.commands;

import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The game commands the host offers beside the mod's: /help, /tick, /setblock, /fill, /summon, /give,
 * /tp, /time, /weather, /gamerule, /kill and /effect, each written against the real game API of the levels, entities and items.
 */
public final class GameCommands {
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown block type '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown item '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_ENTITY = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown entity: " + id));
    private static final SimpleCommandExceptionType SUMMON_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    /**
     * Vanilla reads this limit from the commandModificationBlockLimit game rule, while here 32768
     * is fixed.
     */
    private static final DynamicCommandExceptionType FILL_TOO_BIG = new DynamicCommandExceptionType(n -> new LiteralMessage("Too many blocks in the specified area (maximum 32768, specified " + n + ")"));

    private static final DynamicCommandExceptionType UNKNOWN_RULE = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown game rule: " + t));
    private static final DynamicCommandExceptionType BAD_PROPERTY = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown block state: " + t));
    private static final DynamicCommandExceptionType NO_ENTITY = new DynamicCommandExceptionType(t -> new LiteralMessage("No entity was found: " + t));
    private static final DynamicCommandExceptionType UNKNOWN_EFFECT = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown effect: " + id));
    private static final SimpleCommandExceptionType EFFECT_GIVE_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to apply this effect (target is either immune to effects, or has something stronger)"));
    private static final SimpleCommandExceptionType EFFECT_CLEAR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Target has no effects to remove"));

    private GameCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d, Commands.CommandSelection selection) {
        d.register(Commands.literal("help").executes(ctx -> help(ctx, d)));
        // Vanilla /tick takes subcommands (query, rate, step, freeze, sprint); here the command
        // instead runs count whole server ticks at once through tickServer, or one tick when no
        // count is given.
        d.register(Commands.literal("tick").requires(s -> s.hasPermission(2))
                .then(Commands.argument("count", IntegerArgumentType.integer(1, 1_000_000)).executes(ctx -> tick(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "count"))))
                .executes(ctx -> tick(ctx.getSource(), 1)));
        d.register(Commands.literal("setblock").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", Coord.arg()).then(Commands.argument("y", Coord.arg()).then(Commands.argument("z", Coord.arg())
                        .then(Commands.argument("block", BlockText.arg()).executes(GameCommands::setblock))))));
        d.register(Commands.literal("fill").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x1", Coord.arg()).then(Commands.argument("y1", Coord.arg()).then(Commands.argument("z1", Coord.arg())
                        .then(Commands.argument("x2", Coord.arg()).then(Commands.argument("y2", Coord.arg()).then(Commands.argument("z2", Coord.arg())
                                .then(Commands.argument("block", BlockText.arg()).executes(GameCommands::fill)))))))));
        d.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("entity", Id.arg()).executes(ctx -> summon(ctx, ctx.getSource().getPosition()))
                        .then(Commands.argument("x", Coord.arg()).then(Commands.argument("y", Coord.arg()).then(Commands.argument("z", Coord.arg())
                                .executes(ctx -> summon(ctx, pos(ctx, "x", "y", "z"))))))));
        // Vanilla takes target players and caps the count at 100 times the item's max stack size;
        // here the item always goes to the player running the command, and the cap is a fixed
        // 6400.
        d.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("item", Id.arg()).executes(ctx -> give(ctx, 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 6400)).executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"))))));
        d.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", Coord.arg()).then(Commands.argument("y", Coord.arg()).then(Commands.argument("z", Coord.arg())
                        .executes(GameCommands::teleport)))));
        d.register(Commands.literal("time").requires(s -> s.hasPermission(2))
                .then(Commands.literal("set")
                        .then(Commands.literal("day").executes(ctx -> setTime(ctx.getSource(), 1000)))
                        .then(Commands.literal("noon").executes(ctx -> setTime(ctx.getSource(), 6000)))
                        .then(Commands.literal("night").executes(ctx -> setTime(ctx.getSource(), 13000)))
                        .then(Commands.literal("midnight").executes(ctx -> setTime(ctx.getSource(), 18000)))
                        .then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(ctx -> setTime(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "time")))))
                .then(Commands.literal("query").then(Commands.literal("daytime").executes(ctx -> {
                    long t = ctx.getSource().getLevel().getDayTime() % 24000L;
                    ctx.getSource().sendSuccess(() -> Component.literal("The time is " + t), false);
                    return (int) t;
                }))));
        d.register(Commands.literal("kill").requires(s -> s.hasPermission(2))
                .executes(ctx -> kill(ctx.getSource(), ctx.getSource().getEntityOrException()))
                .then(Commands.argument("target", Target.arg()).executes(ctx -> kill(ctx.getSource(), Target.get(ctx, "target")))));
        d.register(Commands.literal("effect").requires(s -> s.hasPermission(2))
                .then(Commands.literal("give").then(Commands.argument("target", Target.arg()).then(Commands.argument("effect", Id.arg())
                        .executes(ctx -> effect(ctx, null, 0))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 1_000_000))
                                .executes(ctx -> effect(ctx, IntegerArgumentType.getInteger(ctx, "seconds"), 0))
                                .then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
                                        .executes(ctx -> effect(ctx, IntegerArgumentType.getInteger(ctx, "seconds"), IntegerArgumentType.getInteger(ctx, "amplifier"))))))))
                .then(Commands.literal("clear").then(Commands.argument("target", Target.arg()).executes(ctx -> {
                    Entity e = Target.get(ctx, "target");
                    if (!(e instanceof LivingEntity living) || !living.removeAllEffects()) throw EFFECT_CLEAR_FAILED.create();
                    ctx.getSource().sendSuccess(() -> Component.literal("Removed every effect from " + e.getName().getString()), true);
                    return 1;
                }))));
        // Vanilla parses each rule's value with that rule's own argument type and rejects a value
        // of the wrong type; here any word reaches deserialize unchecked.
        d.register(Commands.literal("gamerule").requires(s -> s.hasPermission(2))
                .then(Commands.argument("rule", Target.arg()).executes(ctx -> gamerule(ctx, null))
                        .then(Commands.argument("value", Target.arg()).executes(ctx -> gamerule(ctx, ctx.getArgument("value", String.class))))));
        // Vanilla also takes an optional duration; here each form always lasts 6000 ticks.
        d.register(Commands.literal("weather").requires(s -> s.hasPermission(2))
                .then(Commands.literal("clear").executes(ctx -> weather(ctx.getSource(), 6000, false, false, "clear")))
                .then(Commands.literal("rain").executes(ctx -> weather(ctx.getSource(), 6000, true, false, "rain")))
                .then(Commands.literal("thunder").executes(ctx -> weather(ctx.getSource(), 6000, true, true, "rain & thunder"))));
    }

    private static int help(CommandContext<CommandSourceStack> ctx, CommandDispatcher<CommandSourceStack> d) {
        Map<CommandNode<CommandSourceStack>, String> usage = d.getSmartUsage(d.getRoot(), ctx.getSource());
        for (String line : usage.values()) ctx.getSource().sendSuccess(() -> Component.literal("/" + line), false);
        return usage.size();
    }

    private static int tick(CommandSourceStack source, int count) {
        MinecraftServer server = source.getServer();
        for (int i = 0; i < count; i++) server.tickServer(() -> true);
        source.sendSuccess(() -> Component.literal("Ran " + count + " tick" + (count == 1 ? "" : "s") + " (server tick " + server.getTickCount() + ")"), false);
        return count;
    }

    /**
     * For entity positions, vanilla adds 0.5 to an absolute x or z written without a decimal
     * point; here a plain number such as 5 stays 5.0.
     */
    private static Vec3 pos(CommandContext<CommandSourceStack> ctx, String x, String y, String z) {
        Vec3 base = ctx.getSource().getPosition();
        return new Vec3(ctx.getArgument(x, Coord.class).resolve(base.x), ctx.getArgument(y, Coord.class).resolve(base.y),
                ctx.getArgument(z, Coord.class).resolve(base.z));
    }

    private static BlockPos blockPos(CommandContext<CommandSourceStack> ctx, String x, String y, String z) {
        Vec3 p = pos(ctx, x, y, z);
        return new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
    }

    private static BlockState block(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String text = ctx.getArgument("block", String.class);
        int open = text.indexOf('[');
        String name = open < 0 ? text : text.substring(0, open);
        ResourceLocation id = name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.withDefaultNamespace(name);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) throw UNKNOWN_BLOCK.create(id);
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        if (open >= 0) {
            // block states as the game writes them: id[name=value,name=value]
            for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                var property = block.getStateDefinition().getProperty(kv[0].trim());
                if (property == null || kv.length < 2) throw BAD_PROPERTY.create(text);
                state = withValue(state, property, kv[1].trim(), text);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, net.minecraft.world.level.block.state.properties.Property<T> property,
            String value, String text) throws CommandSyntaxException {
        T v = property.getValue(value).orElse(null);
        if (v == null) throw BAD_PROPERTY.create(text);
        return state.setValue(property, v);
    }

    /** A block: an id, optionally followed by its state in brackets, e.g. quadalia:bear_track[axis=x]. */
    public static final class BlockText {
        private BlockText() {}

        static ArgumentType<String> arg() {
            return (StringReader reader) -> {
                int start = reader.getCursor();
                while (reader.canRead() && reader.peek() != ' ' && reader.peek() != '[') reader.skip();
                if (reader.canRead() && reader.peek() == '[') while (reader.canRead() && reader.read() != ']') { }
                String text = reader.getString().substring(start, reader.getCursor());
                if (text.isEmpty()) throw new SimpleCommandExceptionType(new LiteralMessage("Expected a block")).createWithContext(reader);
                return text;
            };
        }
    }

    private static int setblock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BlockPos pos = blockPos(ctx, "x", "y", "z");
        BlockState state = block(ctx);
        ServerLevel level = ctx.getSource().getLevel();
        if (!level.setBlock(pos, state, 3)) {
            ctx.getSource().sendFailure(Component.literal("Could not set the block"));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }

    private static int fill(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BlockPos a = blockPos(ctx, "x1", "y1", "z1");
        BlockPos b = blockPos(ctx, "x2", "y2", "z2");
        BlockState state = block(ctx);
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY()), maxY = Math.max(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > 32768) throw FILL_TOO_BIG.create(volume);
        ServerLevel level = ctx.getSource().getLevel();
        int changed = 0;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (level.setBlock(new BlockPos(x, y, z), state, 2)) changed++;
                }
            }
        }
        int count = changed;
        if (count == 0) {
            ctx.getSource().sendFailure(Component.literal("No blocks were filled"));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Successfully filled " + count + " block(s)"), true);
        return count;
    }

    /**
     * Vanilla also rejects positions outside the level's spawnable bounds and entity types that
     * cannot be summoned; no such check is made here before create.
     */
    private static int summon(CommandContext<CommandSourceStack> ctx, Vec3 at) throws CommandSyntaxException {
        ResourceLocation id = ctx.getArgument("entity", ResourceLocation.class);
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw UNKNOWN_ENTITY.create(id);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        ServerLevel level = ctx.getSource().getLevel();
        Entity entity = type.create(level);
        if (entity == null) throw SUMMON_FAILED.create();
        entity.moveTo(at.x, at.y, at.z, entity.getYRot(), entity.getXRot());
        // as the game's /summon without NBT: a mob is finalized (spawn type COMMAND) before it joins
        if (entity instanceof net.minecraft.world.entity.Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(at)), net.minecraft.world.entity.MobSpawnType.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) throw SUMMON_FAILED.create();
        ctx.getSource().sendSuccess(() -> Component.literal("Summoned new " + entity.getDisplayName().getString() + " (#" + entity.getId() + ")"), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation id = ctx.getArgument("item", ResourceLocation.class);
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw UNKNOWN_ITEM.create(id);
        Item item = BuiltInRegistries.ITEM.get(id);
        int left = count;
        while (left > 0) {
            int n = Math.min(left, item.getDefaultMaxStackSize());
            ItemStack stack = new ItemStack(item, n);
            left -= n;
            if (!player.getInventory().add(stack) || !stack.isEmpty()) {
                player.drop(stack, false);
            }
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + player.getName().getString()), true);
        return count;
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Entity target = ctx.getSource().getEntityOrException();
        Vec3 to = pos(ctx, "x", "y", "z");
        target.teleportTo(to.x, to.y, to.z);
        ctx.getSource().sendSuccess(() -> Component.literal(String.format(java.util.Locale.ROOT, "Teleported %s to %.2f, %.2f, %.2f",
                target.getName().getString(), to.x, to.y, to.z)), true);
        return 1;
    }

    private static int setTime(CommandSourceStack source, int time) {
        for (ServerLevel level : source.getServer().getAllLevels()) level.setDayTime(time);
        source.sendSuccess(() -> Component.literal("Set the time to " + time), true);
        return time;
    }

    private static int weather(CommandSourceStack source, int duration, boolean rain, boolean thunder, String name) {
        source.getServer().overworld().setWeatherParameters(rain ? 0 : duration, rain ? duration : 0, rain, thunder);
        source.sendSuccess(() -> Component.literal("Set the weather to " + name), true);
        return duration;
    }

    /** /gamerule NAME [VALUE]: reads or sets one of the server's game rules. */
    private static int gamerule(CommandContext<CommandSourceStack> ctx, String value) throws CommandSyntaxException {
        String name = ctx.getArgument("rule", String.class);
        net.minecraft.world.level.GameRules rules = ctx.getSource().getServer().getGameRules();
        for (net.minecraft.world.level.GameRules.Key<?> key : net.minecraft.world.level.GameRules.keys()) {
            if (!key.getId().equals(name)) continue;
            var rule = rules.getRule(key);
            if (value == null) {
                ctx.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is currently set to: " + rule.serialize()), false);
                return 1;
            }
            rule.deserialize(value);
            ctx.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is now set to: " + rule.serialize()), true);
            return 1;
        }
        throw UNKNOWN_RULE.create(name);
    }

    private static int kill(CommandSourceStack source, Entity target) {
        target.kill();
        source.sendSuccess(() -> Component.literal("Killed " + target.getName().getString()), true);
        return 1;
    }

    private static int effect(CommandContext<CommandSourceStack> ctx, Integer seconds, int amplifier) throws CommandSyntaxException {
        Entity e = Target.get(ctx, "target");
        ResourceLocation id = ctx.getArgument("effect", ResourceLocation.class);
        Holder<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.getHolder(id).<Holder<MobEffect>>map(h -> h).orElseThrow(() -> UNKNOWN_EFFECT.create(id));
        // an instant effect's number is its duration in ticks (by default 1, so it applies once); others' are seconds (default 30)
        boolean instant = effect.value().isInstantenous();
        int ticks = seconds == null ? (instant ? 1 : 600) : (instant ? seconds : seconds * 20);
        if (!(e instanceof LivingEntity living) || !living.addEffect(new MobEffectInstance(effect, ticks, amplifier), ctx.getSource().getEntity())) {
            throw EFFECT_GIVE_FAILED.create();
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Applied effect " + id + " to " + e.getName().getString()), true);
        return 1;
    }

    /** An entity: @s (the one running the command) or an entity id number (from look entities). */
    public static final class Target {
        private Target() {}

        static ArgumentType<String> arg() {
            return (StringReader reader) -> {
                int start = reader.getCursor();
                while (reader.canRead() && reader.peek() != ' ') reader.skip();
                return reader.getString().substring(start, reader.getCursor());
            };
        }

        static Entity get(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
            String text = ctx.getArgument(name, String.class);
            // In vanilla @p selects the nearest player, and selectors can match many entities;
            // here @p, like @s and me, gives the source's own entity, and a number is looked up as
            // an entity id in the source's level.
            if (text.equals("@s") || text.equals("@p") || text.equals("me")) return ctx.getSource().getEntityOrException();
            try {
                Entity e = ctx.getSource().getLevel().getEntity(Integer.parseInt(text.replace("#", "")));
                if (e != null) return e;
            } catch (NumberFormatException notNumber) {
                // reported below
            }
            throw NO_ENTITY.create(text);
        }
    }

    /** A coordinate: a number, or ~ / ~n relative to the source's position. */
    public record Coord(boolean relative, double value) {
        /**
         * Vanilla also accepts ^ local coordinates; here a leading ^ reaches readDouble and fails
         * to parse.
         */
        static ArgumentType<Coord> arg() {
            return reader -> {
                boolean rel = false;
                if (reader.canRead() && reader.peek() == '~') {
                    reader.skip();
                    rel = true;
                    if (!reader.canRead() || reader.peek() == ' ') return new Coord(true, 0);
                }
                return new Coord(rel, reader.readDouble());
            };
        }

        double resolve(double base) { return relative ? base + value : value; }
    }

    /** A namespaced id such as quadalia:bear_stone (minecraft: when no namespace is given). */
    public static final class Id {
        private Id() {}

        static ArgumentType<ResourceLocation> arg() {
            return (StringReader reader) -> {
                int start = reader.getCursor();
                while (reader.canRead() && isIdChar(reader.peek())) reader.skip();
                String text = reader.getString().substring(start, reader.getCursor());
                if (text.isEmpty()) throw new SimpleCommandExceptionType(new LiteralMessage("Expected an id")).createWithContext(reader);
                return text.contains(":") ? ResourceLocation.parse(text) : ResourceLocation.withDefaultNamespace(text);
            };
        }

        private static boolean isIdChar(char c) {
            return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/' || c == ':';
        }
    }
}
