// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package org.apache.maven.artifact.versioning;

/** A version string split into major.minor.incremental-qualifier; toString() gives the string back. */
public class DefaultArtifactVersion implements ArtifactVersion {
    private final String text;
    private final int[] numbers = new int[3];
    private String qualifier;

    public DefaultArtifactVersion(String version) {
        this.text = version;
        String core = version;
        int dash = version.indexOf('-');
        if (dash >= 0) {
            core = version.substring(0, dash);
            qualifier = version.substring(dash + 1);
        }
        String[] parts = core.split("\\.");
        for (int i = 0; i < parts.length && i < 3; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                qualifier = core;
                break;
            }
        }
    }

    @Override public int getMajorVersion() { return numbers[0]; }

    @Override public int getMinorVersion() { return numbers[1]; }

    @Override public int getIncrementalVersion() { return numbers[2]; }

    @Override public String getQualifier() { return qualifier; }

    /**
     * Only the three numbers are compared, so "1.0-beta" against "1.0" gives 0, whereas Maven's
     * DefaultArtifactVersion also orders by qualifier.
     */
    @Override
    public int compareTo(ArtifactVersion o) {
        int c = Integer.compare(getMajorVersion(), o.getMajorVersion());
        if (c == 0) c = Integer.compare(getMinorVersion(), o.getMinorVersion());
        if (c == 0) c = Integer.compare(getIncrementalVersion(), o.getIncrementalVersion());
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof ArtifactVersion && toString().equals(o.toString()); }

    @Override public int hashCode() { return text.hashCode(); }

    @Override public String toString() { return text; }
}
