package com.quadalia.entity;

/**
 * Lets code check whether any bear type that implements it is wearing armor.
 */
public interface ArmoredBear {
    /** True once the bear has had iron armor equipped. */
    boolean isArmored();
}
