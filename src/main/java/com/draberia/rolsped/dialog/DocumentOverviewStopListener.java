/*
 * Asks for confirmation before the stop action by showing a ConfirmDialog with a string resource
 * text through the overview's fragment manager, tagged confirmDialog.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

import com.draberia.rolsped.ui.ConfirmDialog;
import com.draberia.rolsped2.R;

final class DocumentOverviewStopListener implements View.OnClickListener {
    final DocumentOverview overview;

    DocumentOverviewStopListener(DocumentOverview overview) {
        this.overview = overview;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog.newInstance(this.overview.getText(R.string.button_stop_abgefahren).toString()).show(this.overview.getFragmentManager(), "confirmDialog");
    }
}
