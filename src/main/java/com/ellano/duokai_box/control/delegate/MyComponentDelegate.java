/*
 * Declares an empty public class with no fields or methods.
 */
package com.ellano.duokai_box.control.delegate;

public class MyComponentDelegate {

}
