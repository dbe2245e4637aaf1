// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client;

/** Client options: the movement key bindings (default WASD) and whether the HUD is hidden (F1). */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", "W", "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", "A", "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", "S", "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", "D", "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", "Space", "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", "Left Shift", "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", "Left Control", "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", "E", "key.categories.inventory");
    public final KeyMapping keyUse = new KeyMapping("key.use", "Right Button", "key.categories.gameplay");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", "Left Button", "key.categories.gameplay");
    public boolean hideGui;
}
