// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.datafixers.util;

public enum Unit { INSTANCE }
