/*
 * Callback that receives the account text once the bind dialog accepts it.
 */
package com.ellano.duokai_box.dialog;

public interface IBindAliClick {
	public void onAccountConfirmed(String account);
}
