package com.talvedor.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.PeriodicSync;
import android.content.SyncAdapterType;
import android.content.pm.ParceledListSlice;
import android.os.Bundle;

import com.talvedor.vms.android.LocationManagerHandler;
import com.talvedor.vms.android.PeriodicSyncHandler;
import com.talvedor.vms.android.SyncAdapterTypeHandler;
import com.talvedor.vms.android.content.ParceledListSliceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The mirrors of vms/android, bound by RefClass to android-all's classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RefMirrorTest {

    @Test
    public void mirrorReadsAndWritesARealField() {
        PeriodicSync sync = new PeriodicSync(new Account("me", "com.example"), "auth", new Bundle(), 3600, 120);

        PeriodicSync copy = PeriodicSyncHandler.copyPeriodicSync(sync);

        // the public constructor leaves flexTime 0: the mirror read it from sync and wrote it into copy
        assertEquals(120L, copy.flexTime);
        assertEquals(3600L, copy.period);
    }

    @Test
    public void mirrorCallsRealConstructorAndMethod() {
        List<String> items = Arrays.asList("a", "b");

        Object slice = ParceledListSliceHandler.newParceledListSlice(items);

        assertTrue(slice instanceof ParceledListSlice);
        assertEquals(items, ParceledListSliceHandler.unwrapList(slice));
    }

    @Test
    public void firstResolvingSignatureOfAnArrayIsBound() {
        SyncAdapterType type = SyncAdapterTypeHandler.createSyncAdapterType("auth", "com.example",
                true, false, true, false, "com.example.Settings", null);

        assertNotNull(type);
        assertEquals("auth", type.authority);
        assertTrue(type.isUserVisible());
        assertEquals("com.example.Settings", type.getSettingsActivity());
    }

    @Test
    public void mirrorOfAClassTheSdkLacksBindsToNothing() {
        assertNotNull(LocationManagerHandler.PROTO);
        assertNull(LocationManagerHandler.GpsStatusListenerTransport.PROTO);
        assertNull(LocationManagerHandler.GpsStatusListenerTransport.onSvStatusChanged);
        assertSame(null, LocationManagerHandler.GpsStatusListenerTransport.onNmeaReceived);
        assertFalse(SyncAdapterTypeHandler.PROTO == null);
    }
}
