package com.talvedor.vms; public class HookManager { }
