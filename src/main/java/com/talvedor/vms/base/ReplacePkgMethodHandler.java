package com.talvedor.vms.base;

/**
 * Puts the host's package in place of the clone's among the arguments, then calls the target.
 */
public class ReplacePkgMethodHandler extends MethodHandler {

    public ReplacePkgMethodHandler(String... names) {
        super(names);
    }

    @Override
    public RunStatus preRun(CallContext context) {
        context.replacePackageArg();
        return RunStatus.STATUS_CONTINUE;
    }
}
