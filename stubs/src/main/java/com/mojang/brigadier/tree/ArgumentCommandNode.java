// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A named argument read by an ArgumentType. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(command, requirement, redirect);
        this.name = name;
        this.type = type;
    }

    public ArgumentType<T> getType() { return type; }

    @Override public String getName() { return name; }

    @Override public String getUsageText() { return "<" + name + ">"; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = type.parse(reader);
        ParsedArgument<S, T> parsed = new ParsedArgument<>(start, reader.getCursor(), result);
        contextBuilder.withArgument(name, parsed);
        contextBuilder.withNode(this, StringRange.between(start, reader.getCursor()));
    }

    @Override
    public RequiredArgumentBuilder<S, T> createBuilder() {
        // The rebuilt builder keeps requirement and command but drops the redirect, which
        // Brigadier's createBuilder carries over along with suggestions and fork settings.
        return RequiredArgumentBuilder.<S, T>argument(name, type).requires(getRequirement()).executes(getCommand());
    }

    @Override protected String getSortedKey() { return name; }

    @Override public Collection<String> getExamples() { return type.getExamples(); }

    @Override public String toString() { return "<argument " + name + ":" + type + ">"; }
}
