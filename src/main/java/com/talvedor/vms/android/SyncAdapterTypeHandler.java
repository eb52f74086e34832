package com.talvedor.vms.android;

import android.content.SyncAdapterType;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ClassTypeDescArray;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;

public class SyncAdapterTypeHandler {
    public static volatile Class<?> PROTO = RefClass.construct(SyncAdapterTypeHandler.class, SyncAdapterType.class);

    /**
     * Both signatures are listed, and the second adds a trailing String. createSyncAdapterType
     * reads paramCount on whichever constructor was bound to choose the argument list.
     */
    @ClassTypeDescArray({
            @ClassTypeDesc({String.class, String.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class}),
            @ClassTypeDesc({String.class, String.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class, String.class})
    })
    public static volatile RefConstructor<SyncAdapterType> ctor;

    /**
     * Example: if paramCount is 7, the seven values go straight through. Any other count gets the
     * same seven values plus a null final String.
     */
    public static SyncAdapterType createSyncAdapterType(String authority,
                                                        String accountType, boolean userVisible, boolean supportsUploading,
                                                        boolean isAlwaysSyncable, boolean allowParallelSyncs, String settingsActivity, Object enable) {

        // seven-argument constructor variant
        if (ctor.paramCount()==7){
            return ctor.newInstance(authority,accountType,userVisible,supportsUploading,isAlwaysSyncable,allowParallelSyncs,settingsActivity);
        }
        return ctor.newInstance(authority,accountType,userVisible,supportsUploading,isAlwaysSyncable,allowParallelSyncs,settingsActivity,null);
    }

    public static void logInit(){
        Log.e("init","SyncAdapterTypeHandler: "+PROTO);
    }
}
