package com.talvedor.app.component;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.talvedor.vms.handler.DockerSystemApi;
import com.talvedor.vms.handler.am.RealProvider;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderDispatch extends ContentProvider implements RealProvider.OnDie {
    public static String DISPATCH_SUFFIX = ".dispatch";

    public static String DISPATCH_IMAGE_SUFFIX = ".dispatchImage";

    public static Uri buildDispatchUri(String prefix, int userId, Uri uri, Boolean useImage) {
        String authority = uri.getAuthority();
        if (authority == null) {
            return uri;
        }
        ProviderInfo providerInfo = DockerSystemApi.resolveContentProvider2(authority, 0L, userId);
        if (providerInfo == null) {
            return uri;
        }
        prefix = prefix + (useImage ? DISPATCH_IMAGE_SUFFIX : DISPATCH_SUFFIX);
        prefix = String.format(Locale.ENGLISH, "content://%1$s/%2$d/%3$s", prefix, userId, uri.toString().substring("content://".length()));
        return Uri.parse(prefix);
    }

    /**
     * Live providers keyed by RealProvider.getKey(). A concurrent map is used because provider
     * methods can run on several binder threads at once.
     */
    ConcurrentHashMap<String, RealProvider> providers = new ConcurrentHashMap<>();

    /**
     * Expects path segments [userId, authority, ...] with at least three entries. A non-numeric
     * user id, an unresolved provider or a disabled provider yields null. A new RealProvider is
     * built on every call, and getOrCreateProvider drops it if one is already cached.
     */
    private RealProvider createRealProvider(Uri uri) {
        List<String> paths = uri.getPathSegments();
        RealProvider provider = null;
        if (paths != null && paths.size() >= 3) {
            int userId;
            try {
                userId = Integer.parseInt(paths.get(0));
            } catch (NumberFormatException e) {
                return null;
            }
            ProviderInfo providerInfo = DockerSystemApi.resolveContentProvider2(paths.get(1), 0L, userId);
            if (providerInfo != null && providerInfo.enabled) {
                provider = new RealProvider(userId, providerInfo, stripAuthority(uri), getContext().getContentResolver());
            }
        }
        return provider;
    }

    private RealProvider getOrCreateProvider(Uri uri) {
        RealProvider provider = createRealProvider(uri);
        if (provider == null) {
            return null;
        }
        // putIfAbsent makes racing callers agree on a single instance. Only the inserted instance
        // is checked for a connected client and given the die listener. A freshly inserted
        // provider without a client is removed again, so a failed connection is retried on the
        // next call.
        RealProvider tmp = providers.putIfAbsent(provider.getKey(), provider);
        if (tmp == null) {
            if (provider.getClient() == null) {
                providers.remove(provider.getKey());
                return null;
            }
            provider.setDieListener(this);
        } else {
            provider = tmp;
        }
        return provider;
    }

    @Override
    public void onProviderDied(RealProvider provider) {
        providers.remove(provider.getKey());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Uri canonicalize(Uri uri) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().canonicalize(stripAuthority(uri));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return 0;
            }
            return provider.getClient().delete(stripAuthority(uri), selection, selectionArgs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Uri stripAuthority(Uri uri) {
        List<String> paths = uri.getPathSegments();
        String authority = uri.getAuthority();
        StringBuilder parrten = new StringBuilder();
        parrten.append(authority);
        parrten.append("/").append(paths.get(0)).append("/");
        String uriString = uri.toString().replace(parrten.toString(), "");
        return Uri.parse(uriString);
    }

    @Override
    public String[] getStreamTypes(Uri url, String mimeTypeFilter) {
        try {
            RealProvider provider = getOrCreateProvider(url);
            if (provider == null) {
                return null;
            }
            return provider.getClient().getStreamTypes(stripAuthority(url), mimeTypeFilter);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().getType(stripAuthority(uri));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().insert(stripAuthority(uri), values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the other operations, a binder failure here surfaces to the caller as a
     * FileNotFoundException, with the RemoteException as its cause.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().openFile(stripAuthority(uri), mode);
        } catch (RemoteException e) {
            FileNotFoundException fnf = new FileNotFoundException("Unable to open " + uri);
            fnf.initCause(e);
            throw fnf;
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String
            sortOrder) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().query(stripAuthority(uri), projection, selection, selectionArgs, sortOrder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean refresh(Uri uri, Bundle args, CancellationSignal cancellationSignal) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return false;
            }
            return provider.getClient().refresh(stripAuthority(uri), args, cancellationSignal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Uri uncanonicalize(Uri uri) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return null;
            }
            return provider.getClient().uncanonicalize(stripAuthority(uri));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // When the binder call fails, the dispatch URI is returned as it is, where the other
        // operations return null.
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            RealProvider provider = getOrCreateProvider(uri);
            if (provider == null) {
                return 0;
            }
            return provider.getClient().update(stripAuthority(uri), values, selection, selectionArgs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
