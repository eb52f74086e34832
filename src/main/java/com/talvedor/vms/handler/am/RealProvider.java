/*
 * Wraps one content provider in a sandbox instance. On first use, getClient fetches the provider
 * binder for dockerId and providerInfo, builds a ContentProviderClient from it, and links a death
 * recipient that calls the OnDie listener. getKey combines the authority and dockerId to identify
 * the provider.
 */
package com.talvedor.vms.handler.am;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvedor.vms.android.content.ContentProviderHandler;
import com.talvedor.vms.handler.DockerSystemApi;

public class RealProvider {
    ContentProviderClient client;
    OnDie dieListener;
    int dockerId;
    ProviderInfo providerInfo;
    Uri uri;
    ContentResolver resolver;

    public RealProvider(int dockerId, ProviderInfo providerInfo, Uri uri, ContentResolver resolver) {
        this.dockerId = dockerId;
        this.providerInfo = providerInfo;
        this.uri = uri;
        this.resolver = resolver;
    }

    public ContentProviderClient getClient() {
        // A null client is returned without caching, so the next call fetches the binder again;
        // once set, the client is returned on every later call.
        if ( this.client == null ) {
            IBinder binder = DockerSystemApi.getProviderBinder2(dockerId, providerInfo);
            this.client = ContentProviderHandler.newContentProviderClient(resolver, binder);
            if ( this.client != null ) {
                try {
                    binder.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            // The listener is read when the binder dies, so one set after
                            // getClient still gets the call.
                            if ( dieListener != null ) {
                                dieListener.onProviderDied(RealProvider.this);
                            }
                        }
                    }, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return this.client;
            }
            return null;
        }
        return this.client;
    }

    public String getKey() {
        // Example: authority a.b with dockerId 2 gives a.b&2.
        return providerInfo.authority + "&" + dockerId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDieListener(OnDie dieListener) {
        this.dieListener = dieListener;
    }

    public interface OnDie {
        void onProviderDied(RealProvider provider);
    }
}
