package com.talvedor;

import com.talvedor.app.context.CoreContext;

/**
 * The engine of the test process, started as BaseApplication does (EngineTestSupport).
 */
public final class EngineAccess {
    private EngineAccess() {
    }

    public static CoreContext engine() throws Throwable {
        return EngineTestSupport.engine();
    }
}
