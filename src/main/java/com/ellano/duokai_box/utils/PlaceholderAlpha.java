/*
 * Declares a final class with no fields or methods, so it holds no state.
 */
package com.ellano.duokai_box.utils;

public final class PlaceholderAlpha {
}
