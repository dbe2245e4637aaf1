// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the host with the mod loaded and reads console lines from standard input until end of input.
 *
 * Console lines (one action a line; blank lines and lines starting with # are skipped):
 *   /name args            run a command as the operator player (permission 4), printing what it sends back.
 *                         The mod's 14 commands and the game commands:
 *                           /help                          list the commands
 *                           /tick [N]                      run N server ticks (default 1)
 *                           /setblock x y z block          e.g. /setblock ~ ~-1 ~ quadalia:bear_stone (~ = relative)
 *                           /fill x1 y1 z1 x2 y2 z2 block  at most 32768 blocks
 *                           /summon entity [x y z]         e.g. /summon quadalia:bear ~2 ~ ~
 *                           /give item [count]             into the player's inventory
 *                           /tp x y z                      move the player
 *                           /time set day|noon|night|midnight|N, /time query daytime
 *                           /weather clear|rain|thunder
 *   look entities [r]     entities within r blocks of the player (default 32): id, type, position, health, passengers
 *   look block x y z      the block state (and block entity) at a position
 *   look inventory        the player's non-empty inventory slots
 *   look player           the player's dimension, position and health
 * Messages to the player are printed as "[chat] text" or "[action bar] text".
 * Example: printf '/help\n/tick 20\nlook entities\n' | mvn -q compile exec:java
 */
public final class HostConsole {
    private HostConsole() {}

    public static void main(String[] args) throws IOException {
        Host host = Host.start(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            host.run(line);
        }
        host.stop();
        System.out.flush();
    }
}
