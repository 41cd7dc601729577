/*
 * Offers two load types and a cancel button, each handled by a listener that holds this activity.
 */
package com.draberia.rolsped.dialog;

import android.os.Bundle;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped2.R;

public class StopLadeart extends SelectedJobActivity {
	private final static String TAG = StopLadeart.class.getSimpleName();
	
	/**
	 * Reports a bare result code without data and closes the screen.
	 */
	void finishWithResult(int code) {
		setResult(code);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreateJob(savedInstanceState, R.layout.dialog_stop_ladeart);
			findViewById(R.id.button_sofort).setOnClickListener(new StopLadeartTypeOneListener(this));
			findViewById(R.id.button_absatteln).setOnClickListener(new StopLadeartTypeTwoListener(this));
			findViewById(R.id.button_cancel).setOnClickListener(new StopLadeartCloseListener(this));
		}
		catch (JobStateException ex) {return;}
	}
}
