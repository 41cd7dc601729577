/*
 * Asks for a container number and checks it before returning it as "containernummer". A failed
 * check shows an error text and switches the two buttons to the retry and force-confirm listeners,
 * and showNormalState restores the confirm and cancel pair. The four listeners are created once
 * with the activity and are only reassigned, while showingError records which pair is active.
 */
package com.draberia.rolsped.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.rolsped.helper.SelectedJobActivity;
import com.draberia.rolsped.helper.JobStateException;
import com.draberia.rolsped.model2.Container;
import com.draberia.rolsped2.R;

public class StopContainer extends SelectedJobActivity {
	private final static String TAG = StopContainer.class.getSimpleName();
	
	EditText numberInput;
	TextView errorText;
	Button primaryButton;
	Button secondaryButton;
	/**
	 * True while the buttons carry the retry and force-confirm pair set by checkInput.
	 */
	boolean showingError = false;
	
	private View.OnClickListener confirmListener = new StopContainerConfirmListener(this);
	
	View.OnClickListener forceConfirmListener = new StopContainerForceConfirmListener(this);
	
	private View.OnClickListener cancelListener = new StopContainerCloseListener(this);
	
	View.OnClickListener retryListener = new StopContainerRetryListener(this);
	
	final void showNormalState() {
		errorText.setText("");
		errorText.setVisibility(View.GONE);
		primaryButton.setText("Container-Nummer best\u00e4tigen");
		primaryButton.setOnClickListener(confirmListener);
		secondaryButton.setText("Abbrechen");
		secondaryButton.setOnClickListener(cancelListener);
	}
	
	void hideError() {
		if (showingError) {
			showNormalState();
			showingError = false;
		}
	}
	
	// force accepts the number even if it fails the check
	void checkInput(boolean force) {
		String input = numberInput.getText().toString();
		// Keeps only ASCII letters and digits and upper-cases them, so "abcu 123456-7" becomes
		// "ABCU1234567".
		String filtered = input.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
		if (filtered.isEmpty()) {
			Toast.makeText(this, "Eingabe ung\u00fcltig!", Toast.LENGTH_SHORT).show();
		}
		else if (filtered.length() == 11 && Container.isValidContainerNumber(filtered) || force) {
			Intent result = new Intent();
			result.putExtra("containernummer", filtered);
			setResult(RESULT_OK, result);
			finish();
		}
		else {
			errorText.setText("Die eingegebene Container-Nummer stimmt nicht.");
			errorText.setVisibility(View.VISIBLE);
			primaryButton.setText("Nochmal eingeben");
			primaryButton.setOnClickListener(retryListener);
			secondaryButton.setText("Trotzdem best\u00e4tigen");
			secondaryButton.setOnClickListener(forceConfirmListener);
			showingError = true;
		}
	}
	
	final void resetInput() {
		numberInput.setText("");
		showNormalState();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreateJob(savedInstanceState, R.layout.dialog_stop_container);
			Intent intent = getIntent();
			if (intent.hasExtra("container")) {
				// The container extra fills the length and type labels; the length label is left
				// unchanged when length is null.
				Container containerInfo = (Container) intent.getSerializableExtra("container");
				
				if (containerInfo.length != null) 
					((TextView)findViewById(R.id.container_laenge)).setText(containerInfo.length.toString() + "\u201c");
				
				((TextView)findViewById(R.id.container_art)).setText(containerInfo.type);
			}
			
			numberInput = findViewById(R.id.container_nummer);
			numberInput.requestFocus();
			numberInput.addTextChangedListener(new StopContainerTextWatcher(this));
			errorText = findViewById(R.id.error_text);
			primaryButton = findViewById(R.id.button_primary);
			secondaryButton = findViewById(R.id.button_secondary);
			// Clears the field and sets the normal button pair. This must come after all views are
			// found, because showNormalState uses them.
			resetInput();
		}
		catch (JobStateException ex) {return;}
	}
}
