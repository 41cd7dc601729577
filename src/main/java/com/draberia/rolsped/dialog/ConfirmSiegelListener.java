/*
 * Checks the seal dialog's input and returns it. When the type choice is shown, one radio button
 * must be checked. A non-empty number is then sent back as "siegelnummer", and "siegeltyp" is
 * added only when the type choice is shown.
 */
package com.draberia.rolsped.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class ConfirmSiegelListener implements View.OnClickListener {
	final StopSiegel siegel;
	
	ConfirmSiegelListener(StopSiegel siegel) {
		this.siegel = siegel;
	}

	@Override
	public final void onClick(View button) {
		boolean proceed;
		// kundensiegelRadio gives 1 and ownSealRadio gives 2; without the type choice the value is
		// never sent.
		int siegelType = 1;
		if (siegel.showType) {
			if (siegel.kundensiegelRadio.isChecked()) {
				siegelType = 1;
				proceed = true;
			}
			else if (siegel.ownSealRadio.isChecked()) {
				siegelType = 2;
				proceed = true;
			}
			else {
				Toast.makeText(siegel, "Siegelart ausw\u00e4hlen!", Toast.LENGTH_SHORT).show();
				proceed = false;
			}
		}
		else {
			proceed = true;
		}
		if (proceed) {
			String number = siegel.sealNumberInput.getText().toString();
			// An empty number keeps the dialog open and shows a toast.
			if (number.isEmpty()) {
				Toast.makeText(siegel, "Eingabe ung\u00fcltig!", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent result = new Intent();
				result.putExtra("siegelnummer", number);
				if (siegel.showType) 
					result.putExtra("siegeltyp", siegelType);
				
				siegel.finishWithResult(Activity.RESULT_OK, result);
			}
		}
	}
}
