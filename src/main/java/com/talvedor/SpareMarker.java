/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvedor;

public final class SpareMarker {
}
