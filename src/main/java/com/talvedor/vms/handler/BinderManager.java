package com.talvedor.vms.handler;

import android.util.Log;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.base.HookProcess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hooks of this process by name (every BinderInvocationHandler registers itself). HookManager
 * injects them; a later hook of the same name takes the earlier one's place.
 */
public class BinderManager {
    private static final String TAG = "BinderManager";
    private static final BinderManager INSTANCE = new BinderManager();

    private final Map<String, HookProcess> processes = new LinkedHashMap<>();

    public static BinderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addHookProcess(HookProcess process) {
        processes.put(String.valueOf(process.getName()), process);
    }

    public synchronized List<HookProcess> getHookProcesses() {
        return new ArrayList<>(processes.values());
    }

    /**
     * Sets up and injects one hook; a hook that fails is dropped and the others go on.
     */
    public boolean inject(HookProcess process, CoreContext coreContext) {
        try {
            process.setup(false, true);
            process.inject(coreContext);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "hook " + process.getName() + " not injected", e);
            synchronized (this) {
                processes.remove(String.valueOf(process.getName()));
            }
            return false;
        }
    }
}
