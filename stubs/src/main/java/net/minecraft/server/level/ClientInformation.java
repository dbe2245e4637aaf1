// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

/** The client's settings a joining player sends (language, view distance, chat colours...). */
public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation,
        boolean textFilteringEnabled, boolean allowsListing) {
    public static final int MAX_LANGUAGE_LENGTH = 16;

    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2, true, 0, false, false); }
}
