package com.talvedor.vms.base; public class SkipMethodHandler extends MethodHandler { }
