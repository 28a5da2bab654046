/*
 * Saves the trimmed server address from ServicesSettingActvity into shared preferences and toasts
 * whether the write succeeded.
 */
package com.teltetra.common.activity;

import android.view.View;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;

final class ServicesSaveClickListener implements View.OnClickListener {

	private ServicesSettingActvity activity;

	ServicesSaveClickListener(ServicesSettingActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 200 is the id ServicesSettingActvity gives its save button; other ids are ignored.
		case 200:
			boolean flag=SharedPreferenceUtils.getInstance().put(activity.getApplicationContext(),
					ServicesSettingActvity.SP_FILE_NAME_TAG,
					ServicesSettingActvity.SERVICE_IP_ADDRESS,
					activity.serverAddressInput.getText().toString().trim());
			// put returns false when storing fails.
			if (flag) {
				ToastUtils.showTextToast(activity.getApplicationContext(), "存储成功");
			}
			else{
				ToastUtils.showTextToast(activity.getApplicationContext(), "存储失败");
			}
			
			break;

		}
	}

}
