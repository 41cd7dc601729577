package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.model.Stop;

final class StopClickListener implements View.OnClickListener {

    final JobActivity activity;

    final Stop stop;

    StopClickListener(JobActivity activity, Stop stop) {
        this.activity = activity;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        // StopActivity reads the application's stop in onCreate and finishes when it is null, so it must be
        // set before starting.
        activity.application.stop = stop;

        final Intent i = new Intent(activity, StopActivity.class);
        activity.startActivity(i);
    }

}
