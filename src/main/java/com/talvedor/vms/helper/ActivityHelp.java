package com.talvedor.vms.helper;

import android.content.Intent;

/**
 * Converts Activity launch modes and intent flags into readable text for logs.
 */
public class ActivityHelp {
    private static boolean hasFlag(int flags, int bits) {
        return (flags & bits) != 0;
    }

    private static int clearBits(int flags, int bits) {
        return flags & ~bits;
    }

    /**
     * Cases 0 to 3 match the ActivityInfo LAUNCH_* constants. Any other value gives "unknown"
     * rather than an exception.
     */
    public static String launchModeToString(int launchMode) {
        switch (launchMode) {
            case 0:
                return "standard";
            case 1:
                return "singleTop";
            case 2:
                return "singleTask";
            case 3:
                return "singleInstance";
            default:
                return "unknown";
        }
    }

    /**
     * Cases 0 to 3 match the ActivityInfo DOCUMENT_LAUNCH_* constants. Any other value gives
     * "unknown".
     */
    public static String getDocumentLaunchModeName(int documentLaunchMode) {
        switch (documentLaunchMode) {
            case 0:
                return "none";
            case 1:
                return "intoExisting";
            case 2:
                return "always";
            case 3:
                return "never";
            default:
                return "unknown";
        }
    }

    /**
     * Output lists each recognised flag name followed by " | ", then the whole flag word in hex.
     * For example, NEW_TASK|CLEAR_TOP gives both names followed by "0x14000000". Zero
     * short-circuits to "0x0".
     */
    public static String intentFlagsToString(Intent intent) {
        int flags = intent.getFlags();

        if (flags == 0) {
            return "0x0";
        }
        StringBuilder emit = new StringBuilder();

        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            emit.append("FLAG_ACTIVITY_NEW_TASK | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            emit.append("FLAG_ACTIVITY_CLEAR_TASK | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0) {
            emit.append("FLAG_ACTIVITY_MULTIPLE_TASK | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            emit.append("FLAG_ACTIVITY_REORDER_TO_FRONT | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            emit.append("FLAG_ACTIVITY_SINGLE_TOP | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
            emit.append("FLAG_ACTIVITY_FORWARD_RESULT | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_TASK_ON_HOME) != 0) {
            emit.append("FLAG_ACTIVITY_TASK_ON_HOME | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            emit.append("FLAG_ACTIVITY_CLEAR_TOP | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0) {
            emit.append("FLAG_ACTIVITY_NO_USER_ACTION | ");
        }
        if ((flags & Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS) != 0) {
            emit.append("FLAG_ACTIVITY_RETAIN_IN_RECENTS | ");
        }
        if (flags != 0) {
            emit.append("0x").append(Integer.toHexString(flags));
        } else {
            if (emit.length() >= 2) {
                emit.delete(emit.length() - 2, emit.length());
            }
        }
        return emit.toString();
    }
}
