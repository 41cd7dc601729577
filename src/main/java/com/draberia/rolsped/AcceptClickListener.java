/*
 * Shows a confirmation dialog titled "Auftrag annehmen" when the view is clicked, through the job
 * activity's fragment manager under tag "accept".
 */
package com.draberia.rolsped;

import android.view.View;

import com.draberia.rolsped.ui.ConfirmDialog;

final class AcceptClickListener implements View.OnClickListener {

    final JobActivity activity;

    AcceptClickListener(JobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog.newInstance("Auftrag annehmen").show(activity.getFragmentManager(), "accept");
    }

}
