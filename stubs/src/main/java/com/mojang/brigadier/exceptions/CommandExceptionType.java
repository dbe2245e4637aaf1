// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier.exceptions;

/** The kind of a command error. */
public interface CommandExceptionType {}
