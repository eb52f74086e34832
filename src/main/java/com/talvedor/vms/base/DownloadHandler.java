package com.talvedor.vms.base; import android.os.IInterface; public class DownloadHandler extends BaseProviderHook { public DownloadHandler(IInterface i, String s){super(i,s);} }
