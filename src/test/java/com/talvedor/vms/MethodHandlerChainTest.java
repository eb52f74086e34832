package com.talvedor.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.ServiceManagerHandler;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.HookSystemServerBinder;
import com.talvedor.vms.base.MethodHandler;
import com.talvedor.vms.base.RunStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A service interface wrapped by BinderInvocationHandler: its filter chain and MethodHandler
 * decide per call, by RunStatus, whether the target runs through the handler, runs as called, or
 * is not called at all.
 */
@RunWith(RobolectricTestRunner.class)
public class MethodHandlerChainTest {

    public interface Greeter extends IInterface {
        String greet(String who);
    }

    static class RealGreeter implements Greeter {
        final List<String> calls = new ArrayList<>();
        final Binder binder = new Binder();

        @Override
        public String greet(String who) {
            calls.add(who);
            return "hi " + who;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

    @After
    public void tearDown() {
        ServiceManagerHandler.sCache.getCache().remove("greeter");
    }

    @Test
    public void runStatusDecidesHowTheCallGoes() throws Throwable {
        // handlers run for calls of a clone: in a slot process the engine configured with one
        CoreContext core = EngineTestAccess.cloneProcess("com.example.greeter");
        RealGreeter real = new RealGreeter();
        BinderInvocationHandler hook = new BinderInvocationHandler(real, "greeter");
        hook.addFilters(ctx -> ctx.getArgCount() > 0 && "system".equals(ctx.getArg(0)) ? RunStatus.STATUS_SKIP : RunStatus.STATUS_CONTINUE);
        hook.addHandlers(new MethodHandler("greet") {
            @Override
            public RunStatus preRun(CallContext ctx) {
                if ("skip".equals(ctx.getArg(0))) {
                    return RunStatus.STATUS_SKIP;
                }
                if ("replace".equals(ctx.getArg(0))) {
                    ctx.setExtraData("answered by the hook");
                    return RunStatus.STATUS_SUCCESS;
                }
                ctx.setArg(0, "clone");
                return RunStatus.STATUS_CONTINUE;
            }

            @Override
            public Object postRun(CallContext ctx, Object ret) {
                return ret + "!";
            }
        });
        hook.inject(core);
        Greeter proxy = (Greeter) hook.getProxy();

        assertEquals("hi clone!", proxy.greet("bob"));
        assertEquals("hi skip", proxy.greet("skip"));
        assertEquals("answered by the hook", proxy.greet("replace"));
        assertEquals("hi system", proxy.greet("system"));
        assertEquals(List.of("clone", "skip", "system"), real.calls);
        // asBinder is answered by the SkipMethodHandler every hook has: the binder ServiceManager caches
        assertTrue(proxy.asBinder() instanceof HookSystemServerBinder);
        assertEquals(proxy.asBinder(), ServiceManagerHandler.sCache.getCache().get("greeter"));
    }

    @Test
    public void beforeInjectionCallsGoStraightToTheTarget() {
        RealGreeter real = new RealGreeter();
        BinderInvocationHandler hook = new BinderInvocationHandler(real, "greeter");
        hook.addHandlers(new MethodHandler("greet") {
            @Override
            public RunStatus preRun(CallContext ctx) {
                ctx.setExtraData("hooked");
                return RunStatus.STATUS_SUCCESS;
            }
        });

        assertEquals("hi bob", ((Greeter) hook.getProxy()).greet("bob"));
    }
}
