package com.quadalia.entity;

import java.util.UUID;

/**
 * A mob that can be tamed with candy and has a candy owner.
 */
public interface CandyTamed {

    boolean isCandyTamed();

    /**
     * The owner is held as a UUID, not a live entity reference.
     */
    UUID getCandyOwner();
}
