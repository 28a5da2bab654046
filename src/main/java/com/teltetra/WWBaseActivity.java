/*
 * Base activity that owns one ExchangeBase and ties an optional loading dialog to the exchange
 * callbacks. The exchange is created in onCreate and stopped in onPause. The dialog opens before a
 * thread run and closes once the connect count is zero, and closing it also stops the exchange.
 */
package com.teltetra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.teltetra.exchange.IExchangeListener;

public class WWBaseActivity extends Activity implements IExchangeListener{
	
	public ExchangeBase exchangeBase;
	private Dialog loadingDialog;
	private boolean dialogIsShow=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exchangeBase=new ExchangeBase();
	}
	@Override
	protected void onPause() {
		super.onPause();
		exchangeBase.stop();
	}
	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
		
	}
	@Override
	public void beforeThreadRun() {
		// The isShowing() check keeps a second run from calling show() on an already visible
		// dialog.
		if(dialogIsShow&&loadingDialog!=null&&!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		// While getConnectCount() is nonzero the dialog stays up, so it only closes after the
		// count reaches 0.
		if(dialogIsShow&&loadingDialog!=null&&loadingDialog.isShowing()&&exchangeBase.getConnectCount()==0){
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onCancelLoad(String jobId) {
		if(dialogIsShow&&loadingDialog!=null&&loadingDialog.isShowing()&&exchangeBase.getConnectCount()==0){
			loadingDialog.dismiss();
		}
	}
	public boolean isDialogIsShow() {
		return dialogIsShow;
	}
	public void setDialogIsShow(boolean isShow) {
		this.dialogIsShow=isShow;
	}
	public void setLoadingDialog(Dialog loadingDialog) {
		this.loadingDialog =loadingDialog;
		// Must not be given null; the listener makes any dismissal call exchangeBase.stop().
		this.loadingDialog.setOnDismissListener(new ActivityDismissListener(this));
	}
}
