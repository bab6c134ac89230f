/*
 * Offers a confirm/cancel dialog for the push-receiving option. The check box starts from a
 * boolean stored in the app's private SharedPreferences. Confirm writes it locally and also posts
 * it to the server, while cancel closes without saving anything.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.SwingVariable;

/**
 * 설정 대화상자: 푸시 수신 여부
 */
public class ConfigDialog extends Dialog {

	public ConfigDialog(final Activity activity) {
		super(activity, R.style.FullHeightDialog);
		setContentView(R.layout.dialog_config);

		// The file name is the package name, so this is the same store any other code opening it
		// that way sees.
		final SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		final CheckBox pushCheckBox = (CheckBox) findViewById(R.id.push_checkbox);
		// The default is true, so pushes count as on until the user saves otherwise.
		pushCheckBox.setChecked(pref.getBoolean(SwingVariable.PUSH_PROPERTY, true));

		findViewById(R.id.dialog_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously before the server call, so the local value is saved
				// even if the request fails.
				pref.edit().putBoolean(SwingVariable.PUSH_PROPERTY, pushCheckBox.isChecked()).commit();
				// The base handler ignores the result, so a failed server update is not shown and
				// the local value stays.
				NotificationClient.updatePushSettingOperation(pushCheckBox.isChecked(), activity, new CommonClientResponseHandler());
				dismiss();
			}
		});
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
