/*
 * Stops the owning fragment activity's exchangeBase each time the loading dialog it was attached
 * to is dismissed, however that happens.
 */
package com.teltetra;

import android.content.DialogInterface;

final class FragmentActivityDismissListener implements DialogInterface.OnDismissListener {
	
	private WWBaseFragmentActivity activity;
	FragmentActivityDismissListener(WWBaseFragmentActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.exchangeBase.stop();
	}
}
