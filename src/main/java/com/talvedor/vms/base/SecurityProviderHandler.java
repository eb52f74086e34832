package com.talvedor.vms.base; import android.os.IInterface; public class SecurityProviderHandler extends BaseProviderHook { public SecurityProviderHandler(IInterface i, String s){super(i,s);} }
