/*
 * Looks up a stop row's views under the given root once; callers reach them through the public
 * fields, and setDatesVisible shows or hides date and time as a pair.
 */
package com.draberia.rolsped.view.stop;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped2.R;

public final class StopRow {
	public View rowMainView;
	public View finishedView;
	public TextView title1View;
	public TextView title2View;
	public TextView dateView;
	public TextView timeView;

	public StopRow(final View root) {
		rowMainView = root.findViewById(R.id.stop_row_main);
		finishedView = root.findViewById(R.id.finished);
		title1View = root.findViewById(R.id.stop_title1);
		title2View = root.findViewById(R.id.stop_title2);
		dateView = root.findViewById(R.id.stop_date);
		timeView = root.findViewById(R.id.stop_time);
	}

	/**
	 * Sets date and time view visible or gone.
	 */
	public final void setDatesVisible(final boolean visible) {
		if (visible) {
			dateView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
		} else {
			// GONE, not INVISIBLE, so hidden date and time take no room in the row.
			dateView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
		}
	}
}
