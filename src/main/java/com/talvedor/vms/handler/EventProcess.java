/*
 * Generic handler contract: accept tests an input, and handle turns it into an output.
 */
package com.talvedor.vms.handler;

public interface EventProcess<I, O> {

	public boolean accept(I param);

	public O handle(I param, Object... args);
}
