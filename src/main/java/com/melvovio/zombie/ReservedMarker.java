/*
 * Declares an empty abstract class with no members.
 */
package com.melvovio.zombie;

public abstract class ReservedMarker {}
