package com.talvedor.vms.base; public class SettingsProviderInfo { }
