package com.talvedor.vms.android.content; public class UserInfoHandler { }
