/*
 * One step of a FilterChain; STATUS_CONTINUE lets the chain proceed.
 */
package com.talvedor.vms.base;

public interface Filter {

    RunStatus run(CallContext callContext);
}
