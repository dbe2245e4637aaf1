package com.quadalia.item;

import com.quadalia.registry.ModEntityTypes;

/**
 * Places the bear plane against the clicked face, facing the way the player faces, as
 * {@link BearCarItem} places the car.
 */
public class BearPlaneItem extends BearCarItem {

    public BearPlaneItem(Properties props) {
        super(props, ModEntityTypes.BEAR_PLANE);
    }
}
