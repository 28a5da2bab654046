/*
 * Fragment counterpart of the base activity, holding its own ExchangeBase and an optional loading
 * dialog. The exchange is built in the fragment's onCreate and stopped in onPause, so callbacks
 * must not arrive before onCreate. The dialog is shown before each thread run and hidden when the
 * connect count is zero; its dismissal stops the exchange.
 */
package com.teltetra;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.teltetra.exchange.IExchangeListener;

public class WWBaseFragment extends Fragment implements IExchangeListener{
	public ExchangeBase exchangeBase;
	private Dialog loadingDialog;// 正在加载的对话框
	private boolean dialogIsShow = true;// 是否显示对话框
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exchangeBase = new ExchangeBase();
	}

	@Override
	public void onPause() {
		super.onPause();
		exchangeBase.stop();
	}

	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {

	}

	@Override
	public void beforeThreadRun() {
		// Skips show() when already visible, so overlapping runs share one dialog.
		if (dialogIsShow && loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		// The dialog stays open while getConnectCount() is above 0; the resulting dismiss also
		// triggers exchangeBase.stop().
		if (dialogIsShow && loadingDialog != null && loadingDialog.isShowing()
				&& exchangeBase.getConnectCount() == 0) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCancelLoad(String jobId) {
		if (dialogIsShow && loadingDialog != null && loadingDialog.isShowing()
				&& exchangeBase.getConnectCount() == 0) {
			loadingDialog.dismiss();
		}
	}

	public boolean isDialogIsShow() {
		return dialogIsShow;
	}

	public void setDialogIsShow(boolean isShow) {
		this.dialogIsShow = isShow;
	}

	public void setLoadingDialog(Dialog loadingDialog) {
		this.loadingDialog = loadingDialog;
		// loadingDialog must be non-null; registering FragmentDismissListener means every
		// dismissal stops this fragment's exchangeBase.
		this.loadingDialog
				.setOnDismissListener(new FragmentDismissListener(this));
	}
}
