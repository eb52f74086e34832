package com.ellano.duokai_box.beans;

/**
 * Reply of App.Order.Verify.
 */
public class VerifyOrderInfo extends StatusInfo {
}
