package com.talvedor.app.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.am.ProcessManager;

/**
 * The core process's provider (authority "<host>.docker.service.CoreProvider", in :core_service).
 * ServiceConnect calls it with ("get", "service") while CoreService isn't bound yet; it answers
 * with the core process's service bundle, creating the engine's servers (ProcessManager) on the
 * first call.
 */
public class CoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("get".equals(method) && "service".equals(arg)) {
            return ProcessManager.getInstance(CoreContext.getInstance()).getCoreConfig();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
