package com.talvedor.vms.base;

/**
 * Answers the named methods with a fixed result without calling the target.
 */
public class SkipMethodHandler extends MethodHandler {
    private final Object result;

    public SkipMethodHandler(Object result, String... names) {
        super(names);
        this.result = result;
    }

    @Override
    public RunStatus preRun(CallContext context) {
        context.setExtraData(result);
        return RunStatus.STATUS_SUCCESS;
    }
}
