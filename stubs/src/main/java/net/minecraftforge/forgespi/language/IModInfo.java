// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** What a mod's [[mods]] entry in META-INF/mods.toml says about it. */
public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();

    String getNamespace();
}
