/*
 * Closes the document overview by calling finish on that activity, with no confirmation and no
 * result.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentOverviewCloseListener implements View.OnClickListener {
    final DocumentOverview overview;

    DocumentOverviewCloseListener(DocumentOverview overview) {
        this.overview = overview;
    }

    @Override
    public final void onClick(View view) {
        this.overview.finish();
    }
}
