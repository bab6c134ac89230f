/*
 * Shows the full-height progress layout as a dialog that Back cannot close, so the caller must
 * dismiss it.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belvirio.swing_module.R;

/**
 * 통신 중에 보여주는 진행 대화상자
 */
public class SwingProgressDialog extends Dialog {

	public SwingProgressDialog(Context context) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.progress_dialog_swing);
		// With cancelable false, neither Back nor an outside touch closes it.
		setCancelable(false);
	}
}
