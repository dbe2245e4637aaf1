/*
 * An empty interface with no members, so implementing a type only adds this type tag.
 */
package com.quadalia.entity;

public interface BearRideable {
}
