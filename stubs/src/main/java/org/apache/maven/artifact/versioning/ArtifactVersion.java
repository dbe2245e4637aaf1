// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package org.apache.maven.artifact.versioning;

/** A version as Forge reports it for a mod (Maven artifact version). */
public interface ArtifactVersion extends Comparable<ArtifactVersion> {
    int getMajorVersion();

    int getMinorVersion();

    int getIncrementalVersion();

    String getQualifier();
}
