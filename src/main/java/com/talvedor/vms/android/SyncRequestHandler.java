package com.talvedor.vms.android; public class SyncRequestHandler { }
