/*
 * Ends the seal dialog with result code 99 and no data; StopLadezeit and DocumentOverview accept
 * this code alongside RESULT_OK.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class SkipSiegelListener implements View.OnClickListener {
	final StopSiegel siegel;
	
	SkipSiegelListener(StopSiegel siegel) {
		this.siegel = siegel;
	}

	@Override
	public final void onClick(View button) {
		siegel.finishWithResult(99, null);
	}
}
