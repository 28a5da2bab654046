/*
 * Stops the owning fragment's exchangeBase whenever the loading dialog it was registered on is
 * dismissed, by the user or by code.
 */
package com.teltetra;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnDismissListener {

	private WWBaseFragment fragment;

	FragmentDismissListener(WWBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		fragment.exchangeBase.stop();

	}
}
