/*
 * Shows a confirmation dialog titled "Auftrag ablehnen" when the view is clicked, through the job
 * activity's fragment manager under tag "decline".
 */
package com.draberia.rolsped;

import android.view.View;

import com.draberia.rolsped.ui.ConfirmDialog;

final class DeclineClickListener implements View.OnClickListener {

    final JobActivity activity;

    DeclineClickListener(JobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog.newInstance("Auftrag ablehnen").show(activity.getFragmentManager(), "decline");
    }

}
