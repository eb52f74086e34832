package com.talvedor.vms.base; public class ReplacePkgMethodHandler extends MethodHandler { }
