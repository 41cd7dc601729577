/*
 * Collects a seal number, and optionally a seal type, through ConfirmSiegelListener, which reads
 * this activity's fields. The intent extras "showType" and "canSkip" decide whether the type
 * choice and the skip button appear.
 */
package com.draberia.rolsped.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped2.R;

public class StopSiegel extends SelectedJobActivity {
	private final static String TAG = StopSiegel.class.getSimpleName();
	EditText sealNumberInput;
	RadioButton kundensiegelRadio;
	RadioButton ownSealRadio;
	/**
	 * When false, the radio buttons are never looked up and stay null; ConfirmSiegelListener reads
	 * them only when this is true.
	 */
	boolean showType;
	
	/**
	 * Shared by the confirm and skip listeners; finishing right after setResult delivers that
	 * result.
	 */
	void finishWithResult(int code, Intent result) {
		setResult(code, result);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreateJob(savedInstanceState, R.layout.dialog_stop_siegel);
			Intent intent = getIntent();
			showType = intent.getBooleanExtra("showType", false);
			if (intent.getBooleanExtra("canSkip", false)) {
				findViewById(R.id.button_skip).setOnClickListener(new SkipSiegelListener(this));
			}
			else {
				// Without canSkip, the skip button is hidden and gets no listener.
				findViewById(R.id.button_skip).setVisibility(View.GONE);
			}
			
			if (showType) {
				kundensiegelRadio = findViewById(R.id.radio_type_kundensiegel);
				ownSealRadio = findViewById(R.id.radio_type_roland_siegel);
			}
			else {
				findViewById(R.id.container_siegeltyp).setVisibility(View.GONE);
			}
			
			sealNumberInput = findViewById(R.id.siegel_nummer);
			sealNumberInput.requestFocus();
			findViewById(R.id.button_confirm).setOnClickListener(new ConfirmSiegelListener(this));
			findViewById(R.id.button_cancel).setOnClickListener(new CancelSiegelListener(this));
		}
		catch (JobStateException ex) {return;}
	}
}
