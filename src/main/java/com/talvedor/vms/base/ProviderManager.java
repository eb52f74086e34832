package com.talvedor.vms.base;

import android.os.IInterface;

import com.talvedor.vms.handler.EventProcess;

import java.lang.reflect.Proxy;

/**
 * Picks a hook class for each provider authority.
 */
public class ProviderManager {
  private static final EventProcessSupport<String, IInterface> processes;
  static {
    processes=new EventProcessSupport<>();
    // accept() checks whether the registered name contains the authority. So "sms" matches the
    // "sms", "mms-sms" and "sms-recog" entries, and "settings" matches the badge entry too. "*"
    // accepts everything.
    processes.addProcesses(new Handler("settings", SettingsHandler.class),
            new Handler("downloads", DownloadHandler.class),
            new Handler("media", MeidaHandler.class),
            new Handler("com.android.badge:com.huawei.android.launcher.settings", BadgeProviderHook.class),
            new Handler("call_log", SecurityProviderHandler.class),
            new Handler("sms", SecurityProviderHandler.class),
            new Handler("mms", SecurityProviderHandler.class),
            new Handler("mms-sms", SecurityProviderHandler.class),
            new Handler("mms-setting", SecurityProviderHandler.class),
            new Handler("sms-recog", SecurityProviderHandler.class),
            new Handler("calendar", SecurityProviderHandler.class),
            new Handler("*", BaseProviderHook.class)
    );
  }

  public static IInterface wrapProvider(String authority, IInterface provider) {
    // A provider that is already a proxy with a BinderInvocationHandler is returned as is, so it
    // is not wrapped twice.
    if ((provider instanceof Proxy) && (Proxy.getInvocationHandler(provider) instanceof BinderInvocationHandler)) {
      return provider;
    }
    return processes.dispatch(authority, provider, "provider:" + provider);
  }

  static class Handler  implements EventProcess<String, IInterface> {
    String name;
    RefConstructor constructor;
    public Handler(String name,Class<? extends BaseProviderHook> cls) {
      this.name=name;
      // Each hook class needs a constructor taking (IInterface, String).
      constructor=RefConstructor.of(cls,IInterface.class,String.class);
    }

    @Override
    public boolean accept(String name) {
      if(this.name.equalsIgnoreCase("*"))
        return true;
      if(name==null)
        return false;
      return this.name.contains(name);
    }

    @Override
    public IInterface handle(String name, Object... args) {
      IInterface base= (IInterface) args[0];
      String authority=(String) args[1];
      // newInstanceWithArgs returns null on failure, and getProxy is then called on null.
      return ((BaseProviderHook) constructor.newInstanceWithArgs(base,authority)).getProxy();
    }
  }
}
