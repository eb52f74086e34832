/*
 * Installs itself as the Handler.Callback on the handler from ApplicationThreadHandler, and
 * screens each message before the callback that was installed before it. Service-creation data for
 * the host's own package goes straight to the first recorded callback. Other messages are offered
 * to the registered EventProcess handlers, and a handler returning false consumes the message. A
 * static flag makes nested dispatch skip all screening.
 */
package com.talvedor.vms.handler;

import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.android.app.ActivityClientRecordHandler;
import com.talvedor.vms.android.app.ClientTransactionHandler;
import com.talvedor.vms.android.app.NewIntentDataHandler;
import com.talvedor.vms.base.EventProcessSupport;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.helper.LogX;

public class MessageProcess implements Handler.Callback {

    /**
     * The callback that was installed when this instance was created. It may be null.
     */
    private Handler.Callback originalCallback;
    /**
     * True while handleMessage is screening a message. A message dispatched during that time goes
     * straight to originalCallback. The flag is shared by all instances.
     */
    private static Boolean inHandler = false;
    /**
     * Captured on the first installHook call and never replaced, even when later installs wrap a
     * different callback.
     */
    private static Handler.Callback systemCallback = null;
    AppProcess appProcess;

    static final EventProcessSupport<Message, Boolean> eventProcesses = new EventProcessSupport<>();


    static {
        // Registered once when the class loads. Each message is matched against these through
        // findProcess.
        eventProcesses.addProcesses( new ActivityClientRecordHandler());
        eventProcesses.addProcesses( new NewIntentDataHandler());
        eventProcesses.addProcesses(new ClientTransactionHandler());
        eventProcesses.addProcesses(new EventProcess<Message, Boolean>() {
            @Override
            public boolean accept(Message entity) {
                // Matches the crash-scheduling message code only when obj is exactly a String.
                // handle returns true, so such messages still go on to originalCallback.
                return  (entity.obj!= null
                        && entity.obj.getClass() == String.class
                        &&  entity.what== ApplicationThreadHandler.getScheduleCrashCode()
                );
            }
            @Override
            public Boolean handle(Message entity, Object... args) {
                return  true;
            }
        });
    }

    /**
     * 为主线程 Handler 安装 MessageProcess 回调，已安装时跳过。
     */
    static synchronized public void installHook(AppProcess appProcess) {
        // Reading the current callback fails soft to null, so a failed read still installs a
        // wrapper with no original.
        Handler.Callback callback = getOriginalCallback();
        // Only the first caller records the system callback, so it keeps pointing at whatever was
        // installed before any wrapping.
        if (systemCallback == null) {
            systemCallback = callback;
        }
        if (callback == null || callback.getClass() != MessageProcess.class) {
            ApplicationThreadHandler.setProxyCallback(
                    ApplicationThreadHandler.getHandler(),
                    new MessageProcess(appProcess, callback)
            );
        }
    }

    /**
     * Errors from the reflective read are printed and reported as null rather than thrown.
     */
    public static Handler.Callback getOriginalCallback() {
        try {
            return ApplicationThreadHandler.getProxyCallback(ApplicationThreadHandler.getHandler());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when this wrapper sits directly on top of the first recorded callback.
     */
    private boolean isSystemCallback(){
        return originalCallback != null && originalCallback == systemCallback;
    }

    public MessageProcess(AppProcess appProcess, Handler.Callback callback) {
        this.appProcess = appProcess;
        this.originalCallback = callback;

    }

    public boolean handleMessage(Message msg) {
        if (inHandler) {
            return originalCallback != null && originalCallback.handleMessage(msg);
        } else {
            inHandler = true;
            try {

                if (msg.obj != null) {
                    // Service-creation data is recognised by its simple class name containing
                    // "CreateServiceData". Its info field is then read by reflection.
                    if(msg.obj.getClass().getSimpleName().contains("CreateServiceData")){
                        RefObject refInfo =  RefObject.of(msg.obj, "info");
                        if (refInfo.isValid()) {
                            ServiceInfo info = (ServiceInfo) refInfo.get();
                            if (info.packageName.equals(appProcess.coreContext.getPackageName())) {
                                //启动自己的
                                if(systemCallback != null ){
                                    LogX.logStart("skip message call link  "+ info);
                                    // This path skips both the event processes and
                                    // originalCallback. If systemCallback is null, the message
                                    // falls through to the normal path below.
                                    return systemCallback.handleMessage(msg);
                                }
                            }
                        }
                    }
                }

                EventProcess<Message, Boolean> process = eventProcesses.findProcess(msg);
                if (process != null) {
                    // 处理器返回 false 时直接消费该消息
                    Boolean ok = process.handle(msg, appProcess);
                    if (!ok) return true;
                }

                // With no original callback this returns false, so the Handler goes on to its own
                // handleMessage as usual.
                return originalCallback != null && originalCallback.handleMessage(msg);

            } finally {
                // Cleared in finally, so an exception does not leave later messages bypassing the
                // screening.
                inHandler = false;
            }

        }
    }
}
