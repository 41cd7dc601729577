/*
 * Opens the problem activity from the job activity whenever the attached view is clicked.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

final class ProblemClickListener implements View.OnClickListener {

    final JobActivity activity;

    ProblemClickListener(JobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent i = new Intent(activity, ProblemActivity.class);
        activity.startActivity(i);
    }

}
