/*
 * Asks whether loading happened within the planned time, which is passed as "ladezeit" and shown
 * in bold through Html.fromHtml. The yes, no and cancel buttons each get a listener that holds
 * this activity. A result for request code 1 ends the screen with code 2.
 */
package com.draberia.rolsped.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped2.R;

public class StopLadezeit extends SelectedJobActivity {
	private final static String TAG = StopLadezeit.class.getSimpleName();
	
	/**
	 * Sets the result before finish so the caller receives it.
	 */
	void finishWithResult(int code, Intent result) {
		setResult(code, result);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 1:
			// RESULT_OK or 99 finishes with code 2 and passes the returned data on; any other code
			// keeps the screen open and shows a toast.
			if (resultCode == Activity.RESULT_OK || resultCode == 99) 
				finishWithResult(2, data);
			else {
				Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreateJob(savedInstanceState, R.layout.dialog_stop_ladezeit);
			String ladezeit = getIntent().getStringExtra("ladezeit");
			((TextView)findViewById(R.id.ladezeit)).setText(Html.fromHtml("Beladung innerhalb der geplanten Ladezeit von <b>" + ladezeit + "</b>"));
			findViewById(R.id.button_yes).setOnClickListener(new StopLadezeitYesListener(this));
			findViewById(R.id.button_no).setOnClickListener(new StopLadezeitCameraListener(this));
			findViewById(R.id.button_cancel).setOnClickListener(new StopLadezeitCloseListener(this));
		}
		catch (JobStateException ex) {return;}
	}
}
