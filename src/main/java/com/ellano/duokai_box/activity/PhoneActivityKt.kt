/*
 * Declares a private log tag under the JVM class name PhoneActivityKt.
 */
@file:JvmName("PhoneActivityKt")

package com.ellano.duokai_box.activity

private const val TAG = "PhoneActivity"
