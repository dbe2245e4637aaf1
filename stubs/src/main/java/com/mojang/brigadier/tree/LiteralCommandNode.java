// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(command, requirement, redirect);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead(literal.length()) && reader.getString().startsWith(literal, start)) {
            int end = start + literal.length();
            if (end == reader.getTotalLength() || reader.getString().charAt(end) == ' ') {
                reader.setCursor(end);
                contextBuilder.withNode(this, StringRange.between(start, end));
                return;
            }
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal);
    }

    @Override public String getUsageText() { return literal; }

    @Override
    public LiteralArgumentBuilder<S> createBuilder() {
        // Unlike Brigadier, which also forwards the node's redirect, redirect modifier and fork
        // flag into the builder, this stub copies only the requirement and the command, so a
        // redirect given to the constructor is lost.
        return LiteralArgumentBuilder.<S>literal(literal).requires(getRequirement()).executes(getCommand());
    }

    @Override protected String getSortedKey() { return literal; }

    @Override public Collection<String> getExamples() { return Collections.singleton(literal); }

    @Override public String toString() { return "<literal " + literal + ">"; }
}
