package com.ellano.duokai_box;

import androidx.databinding.BindingBuildInfo;

/**
 * 触发 DataBinding 扫描，与 BR 类的生成相关，.
 *
 */
@BindingBuildInfo
public class DataBindingTriggerClass {

}
