package com.talvedor.vms.base; import android.os.IInterface; public class SettingsHandler extends BaseProviderHook { public SettingsHandler(IInterface i, String s){super(i,s);} }
