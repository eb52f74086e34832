package com.talvedor.vms.handler; public class BinderManager { }
