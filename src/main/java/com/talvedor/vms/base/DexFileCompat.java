package com.talvedor.vms.base; public class DexFileCompat { }
