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
 *                           /gamerule NAME [VALUE]         e.g. /gamerule mobGriefing false
 *                           (a block may carry its state: quadalia:bear_track[axis=x])
 *                           /kill [ID|@s]                  /effect give ID|@s effect [seconds] [amplifier], /effect clear ID|@s
 * Player actions (what the game client would send), with the main hand (then the off hand if that did nothing):
 *   use block x y z [face]  right-click the block's face (up, down, north, south, east, west; default up)
 *   use item              right-click with the held item in the air;   release   let go of an item being used
 *   use entity ID         right-click the entity with that id (ids from look entities; "interact ID" too)
 *   attack ID             hit the entity
 *   break x y z           break the block as the player (drops with the right tool, not in creative)
 *   select N              choose hotbar slot N (0-8)
 *   equip SLOT [N]        swap inventory slot N (default: the held one) into head|chest|legs|feet|offhand
 *   sneak on|off          crouch until changed
 *   respawn               after death, come back at the overworld's spawn (the death screen's button)
 *   keys K... [for N]     hold movement keys K (forward back left right jump sneak; none releases) from now on,
 *                         sent at the start of every tick (riding, flying); with "for N", held for N ticks run at once;
 *                         jump is also the client's jump key (held in the air with a worn, fuelled jetpack, it flies)
 *   turn YAW [PITCH]      where the player looks (yaw 0 = south, +z; 90 = west)
 *   click SLOT [right|shift]  click a slot of the open menu (left by default; -999 = outside the menu)
 *   trade N               choose offer N of the open trading menu (its costs move from the inventory into the payment slots)
 *   close                 close the open menu
 * Looks at the state:
 *   look entities [r]     entities within r blocks of the player (default 32): id, type, position, health, passengers
 *   look block x y z      the block state (and block entity, with its container slots) at a position
 *   look inventory        the player's non-empty inventory slots
 *   look player           the player's dimension, position, health, food, air, sleeping, effects, and the boss bars shown to it
 *   look menu             the open menu: type, id, non-empty slots, carried stack, data values, trade offers
 *   look data ID          an entity's saved data (NBT)
 * The client (the player's view; it ticks after every server tick):
 *   frame [PT]            draw one frame (partial tick PT, default 1) and print what was drawn: the camera angles, each
 *                         entity (renderer, vertices by render type and by layer, model parts as the body was posed), items, HUD, screen
 *   screen inventory|close  open the player's inventory screen, or close the open screen
 *   look tint x y z       the colour the client tints the block's faces with (grass, foliage), or none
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
