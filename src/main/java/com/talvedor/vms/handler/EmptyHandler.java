/*
 * Declares an empty final class in the handler package with no members.
 */
package com.talvedor.vms.handler;

public final class EmptyHandler {

}
