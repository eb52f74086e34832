package com.talvedor.method; public class MethodDiff { }
