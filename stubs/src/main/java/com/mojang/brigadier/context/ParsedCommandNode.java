// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node the parser walked through, with its span. */
public class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }

    public CommandNode<S> getNode() { return node; }

    public StringRange getRange() { return range; }

    @Override public String toString() { return node.getName() + "@" + range; }
}
