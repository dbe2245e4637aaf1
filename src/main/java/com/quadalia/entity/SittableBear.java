package com.quadalia.entity;

/**
 * Shared interface for bears that can sit.
 */
public interface SittableBear {
    /**
     * EntityRaccoon answers this from its synced SITTING flag.
     */
    boolean isSitting();
}
