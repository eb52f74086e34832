/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.ellano.duokai_box;

public final class UnusedPlaceholder {
}
