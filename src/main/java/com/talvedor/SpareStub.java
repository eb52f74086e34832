/*
 * Declares an empty final class that holds no members or behavior.
 */
package com.talvedor;

public final class SpareStub {
}
