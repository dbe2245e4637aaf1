// Stand-in for the host (Mojang authlib), written for this mod: not the real library code.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override public boolean equals(Object o) { return o instanceof GameProfile p && p.id.equals(id) && p.name.equals(name); }

    @Override public int hashCode() { return id.hashCode() * 31 + name.hashCode(); }

    @Override public String toString() { return "GameProfile{id=" + id + ", name=" + name + "}"; }
}
