/*
 * Starts a bare Host, with no yard, and checks what the mod leaves after start-up. It counts the
 * ids under the "quadalia" namespace in each game registry, checks that every item is registered
 * and shown in the creative tab, and checks which commands /help lists. It also checks the
 * greeting a joining player gets. The greeting's version is read from the packaged mods.toml, so
 * that check follows the file rather than a fixed string.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quadalia.registry.ModCreativeTabs;
import com.quadalia.registry.ModItems;
import com.quadalia.registry.ModRecipes;
import com.quadalia.registry.ModStructures;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Chat;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S1 and S2: the host starts with the mod loaded. */
class StartTest {
    private Host host;

    @BeforeEach
    void start() { host = Host.start(); }

    @AfterEach
    void stop() { host.stop(); }

    private static long ours(Registry<?> registry) {
        // Counting only the "quadalia" namespace keeps vanilla and other entries out of every
        // total.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("quadalia")).count();
    }

    @Test
    void s1_modRegistersEverythingAndHelpListsItsCommands() {
        assertTrue(host.startOutput().contains("mod quadalia 1.0.0 loaded"), host.startOutput());
        assertEquals(29, ours(BuiltInRegistries.BLOCK));
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(item.getId()), item.getId().toString());
        }
        // Every item in the ITEMS register must be in the item registry, and equal counts mean no
        // mod item is registered outside that register.
        assertEquals(ModItems.ITEMS.getEntries().size(), ours(BuiltInRegistries.ITEM));
        assertEquals(14, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(4, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(3, ours(BuiltInRegistries.MENU));
        assertEquals("quadalia:gas_pumping", BuiltInRegistries.RECIPE_TYPE.getKey(ModRecipes.GAS_PUMPING_TYPE.get()).toString());
        assertEquals("quadalia:gas_pumping", BuiltInRegistries.RECIPE_SERIALIZER.getKey(ModRecipes.GAS_PUMPING_SERIALIZER.get()).toString());
        assertEquals(4, ours(BuiltInRegistries.FEATURE));
        assertEquals(2, ours(BuiltInRegistries.STRUCTURE_TYPE));
        assertTrue(BuiltInRegistries.STRUCTURE_PIECE.containsKey(ModStructures.BEAR_BUILDING_PIECE.getId()));

        // the creative tab lists every item of the mod
        Set<Item> inTab = new HashSet<>();
        // A set ignores stack sizes and repeats, so only which items the tab shows matters.
        for (ItemStack stack : ModCreativeTabs.BEAR_TAB.get().getDisplayItems()) inTab.add(stack.getItem());
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) assertTrue(inTab.contains(item.get()), item.getId().toString());

        String help = host.run("/help");
        for (String command : List.of("bearhome", "bearairport", "bearcastle", "bearracetrack", "bearstatue", "bearchickenfactory",
                "bearboss", "raccoonden", "beargasstation", "bearcity", "bearpyramid", "bearvillage", "beardimension", "beartrain")) {
            // Requiring the newline after the name means the name must end the line, so /bear
            // would not pass on the strength of /bearhome.
            assertTrue(help.contains("[chat] /" + command + "\n"), command + " missing from /help:\n" + help);
        }
    }

    @Test
    void s2_joiningPlayerIsGreetedWithTheVersionFromModsToml() throws IOException {
        String toml;
        // getResourceAsStream returns null when the file is missing from the classpath, which
        // would fail at readAllBytes.
        try (InputStream in = StartTest.class.getResourceAsStream("/META-INF/mods.toml")) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // (?m) lets ^ match at each line start; "version" must be followed by optional spaces and
        // "=", so keys like versionRange do not match, and find() takes the first such line.
        Matcher m = Pattern.compile("(?m)^version\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        assertTrue(m.find());
        String greeting = "Bear's Bizarre " + m.group(1) + ", try /beardimension";
        assertTrue(host.startOutput().contains("[chat] " + greeting + "\n"), host.startOutput());
        // The same text must also reach the chat log, addressed to the host's player.
        assertTrue(Chat.log().stream().anyMatch(msg -> msg.player() == host.player() && msg.text().getString().equals(greeting)));
    }
}
