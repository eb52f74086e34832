package com.ellano.duokai_box;

/**
 * Binding variable and bindable property ids, as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
    public static final int _all = 0;
    public static final int icon = 1;
    public static final int item = 2;
    public static final int name = 3;
    public static final int selecet = 4;
}
