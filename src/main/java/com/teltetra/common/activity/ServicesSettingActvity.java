/*
 * Builds a one-row settings screen in code: an address field and a save button inside a padded
 * full-screen layout. The field is prefilled from shared preferences under SP_FILE_NAME_TAG and
 * SERVICE_IP_ADDRESS. The button, given id 200, hands clicks to ServicesSaveClickListener, which
 * reads serverAddressInput back and writes it under the same key.
 */
package com.teltetra.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.WindowUtils;

public class ServicesSettingActvity extends Activity {
	public static final String SP_FILE_NAME_TAG = "SERVICE_SET";
	public static String SERVICE_IP_ADDRESS = "SERVICE_IP_ADDRESS";
	/**
	 * Package-private so ServicesSaveClickListener can read the typed text.
	 */
	EditText serverAddressInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 10 dp on every side, converted to pixels for this device's density.
		mainLayout.setPadding(WindowUtils.dip2px(this, 10),
				WindowUtils.dip2px(this, 10), WindowUtils.dip2px(this, 10),
				WindowUtils.dip2px(this, 10));

		LinearLayout inputLayout = new LinearLayout(this);
		inputLayout.setGravity(Gravity.CENTER);
		inputLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowUtils.dip2px(this, 40)));
		

		serverAddressInput = new EditText(this);
		
		LinearLayout.LayoutParams etLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the field take all width left after the fixed 100 dp button.
		etLP.weight = 1;
		serverAddressInput.setLayoutParams(etLP);
		serverAddressInput.setHint("服务器地址");

		String oldAddress = SharedPreferenceUtils.getInstance().getString(
				getApplicationContext(), SP_FILE_NAME_TAG, SERVICE_IP_ADDRESS);

		// A null or empty stored value leaves the field blank, showing its hint.
		if (oldAddress != null && !oldAddress.equals("")) {
			serverAddressInput.setText(oldAddress);
			// Places the cursor after the prefilled text.
			serverAddressInput.setSelection(serverAddressInput.getText()
					.length());

		}
		inputLayout.addView(serverAddressInput);

		Button saveBtn = new Button(this);
		saveBtn.setLayoutParams(new LinearLayout.LayoutParams(
				WindowUtils.dip2px(this, 100),
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Must stay 200 to match the case in ServicesSaveClickListener, or clicks will not save.
		saveBtn.setId(200);
		saveBtn.setText("确定");
		saveBtn.setOnClickListener(new ServicesSaveClickListener(this));
		inputLayout.addView(saveBtn);

		mainLayout.addView(inputLayout);
		setContentView(mainLayout);
	}

}
