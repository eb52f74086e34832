package com.talvedor.vms.base; public enum RunStatus { STATUS_CONTINUE, STATUS_SKIP, STATUS_SUCCESS }
