package com.talvedor.vms.base; public class CallContext { }
