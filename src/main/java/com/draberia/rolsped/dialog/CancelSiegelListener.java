/*
 * Closes the seal dialog without setting a result, so the caller gets RESULT_CANCELED unless a
 * result was set earlier.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class CancelSiegelListener implements View.OnClickListener {
	final StopSiegel siegel;
	
	CancelSiegelListener(StopSiegel siegel) {
		this.siegel = siegel;
	}

	@Override
	public final void onClick(View button) {
		siegel.finish();
	}
}
