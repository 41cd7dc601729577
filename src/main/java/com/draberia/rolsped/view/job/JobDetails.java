/*
 * Looks up a job row's title, date and time views under the given root once; callers fill the
 * public fields directly and use setDatesVisible to show or hide date and time together.
 */
package com.draberia.rolsped.view.job;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped2.R;

public final class JobDetails {
	public TextView title1View;
	public TextView title2View;
	public TextView dateView;
	public TextView timeView;

	public JobDetails(final View root) {
		title1View = root.findViewById(R.id.job_title1);
		title2View = root.findViewById(R.id.job_title2);
		dateView = root.findViewById(R.id.job_date);
		timeView = root.findViewById(R.id.job_time);
	}

	/**
	 * Sets date and time view visible or gone.
	 */
	public final void setDatesVisible(final boolean visible) {
		if (visible) {
			dateView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
		} else {
			// GONE frees their layout space instead of leaving a blank gap.
			dateView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
		}
	}
}
