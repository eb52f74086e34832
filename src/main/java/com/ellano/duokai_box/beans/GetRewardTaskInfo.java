package com.ellano.duokai_box.beans;

/**
 * Reply of App.Withdraw.Apply and App.Withdraw.BindAccount.
 */
public class GetRewardTaskInfo extends StatusInfo {
}
