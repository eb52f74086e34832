package com.talvedor.vms.base;

/**
 * What a filter or a MethodHandler's preRun tells the proxy: go on to the handler, call the target
 * as it is, or answer the call with the context's extra data.
 */
public enum RunStatus {
    STATUS_CONTINUE,
    STATUS_SKIP,
    STATUS_SUCCESS
}
