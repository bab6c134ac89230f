/*
 * Shows the text from the message extra in the shared dialog_simple layout, with the cancel button
 * hidden and the confirm button finishing the activity.
 */
package com.belvirio.swing_module.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvirio.swing_module.R;

/**
 * 푸시 메시지(MSG)를 보여주는 화면. 확인을 누르면 닫힌다.
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple);
		((TextView) findViewById(R.id.dialog_content_textview)).setText(getIntent().getStringExtra("message"));
		// dialog_simple has two buttons, and hiding cancel leaves confirm as the only way out
		// besides Back.
		findViewById(R.id.dialog_cancel_button).setVisibility(View.GONE);
		findViewById(R.id.dialog_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
