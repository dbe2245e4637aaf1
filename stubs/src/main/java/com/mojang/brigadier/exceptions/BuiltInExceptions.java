// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** Brigadier's own error messages. */
public class BuiltInExceptions implements BuiltInExceptionProvider {
    /**
     * Only the twelve errors of this stub's provider interface are built; Brigadier's class also
     * supplies errors for long, float, double and boolean values, expected quotes and symbols, and
     * dispatcher parse failures.
     */
    private static final SimpleCommandExceptionType READEREXPECTEDENDOFQUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    private static final SimpleCommandExceptionType READEREXPECTEDINT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    private static final SimpleCommandExceptionType READEREXPECTEDDOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected double"));
    private static final SimpleCommandExceptionType DISPATCHERUNKNOWNCOMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType DISPATCHERUNKNOWNARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType DISPATCHEREXPECTEDARGUMENTSEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private static final DynamicCommandExceptionType LITERALINCORRECT = new DynamicCommandExceptionType(a -> new LiteralMessage("Expected literal " + a));
    private static final DynamicCommandExceptionType READERINVALIDESCAPE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid escape sequence '" + a + "' in quoted string"));
    private static final DynamicCommandExceptionType READERINVALIDINT = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid integer '" + a + "'"));
    private static final DynamicCommandExceptionType READERINVALIDDOUBLE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid double '" + a + "'"));
    private static final Dynamic2CommandExceptionType INTEGERTOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be less than " + b + ", found " + a));
    private static final Dynamic2CommandExceptionType INTEGERTOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be more than " + b + ", found " + a));

    @Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return READEREXPECTEDENDOFQUOTE; }

    @Override public SimpleCommandExceptionType readerExpectedInt() { return READEREXPECTEDINT; }

    @Override public SimpleCommandExceptionType readerExpectedDouble() { return READEREXPECTEDDOUBLE; }

    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHERUNKNOWNCOMMAND; }

    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHERUNKNOWNARGUMENT; }

    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHEREXPECTEDARGUMENTSEPARATOR; }

    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERALINCORRECT; }

    @Override public DynamicCommandExceptionType readerInvalidEscape() { return READERINVALIDESCAPE; }

    @Override public DynamicCommandExceptionType readerInvalidInt() { return READERINVALIDINT; }

    @Override public DynamicCommandExceptionType readerInvalidDouble() { return READERINVALIDDOUBLE; }

    @Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGERTOOLOW; }

    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGERTOOHIGH; }
}
