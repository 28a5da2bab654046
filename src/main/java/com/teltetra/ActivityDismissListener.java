/*
 * Stops the owning activity's exchangeBase whenever the loading dialog this listener is registered
 * on gets dismissed, by user or code.
 */
package com.teltetra;

import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnDismissListener {
	
	private WWBaseActivity activity;
	ActivityDismissListener(WWBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.exchangeBase.stop();

	}

}
