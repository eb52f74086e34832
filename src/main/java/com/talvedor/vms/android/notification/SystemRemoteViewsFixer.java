package com.talvedor.vms.android.notification; class SystemRemoteViewsFixer { }
