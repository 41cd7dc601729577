package com.draberia.rolsped.view.job;

import android.view.View;
import android.widget.Button;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped2.R;

public final class JobButtons {
	private View buttonsContainer;
	private Button declineButton;
	private Button acceptButton;

	public JobButtons(final View root) {
		buttonsContainer = root.findViewById(R.id.job_accept_buttons);
		declineButton = root.findViewById(R.id.job_button_decline);
		acceptButton = root.findViewById(R.id.job_button_accept);
	}

	/**
	 * Bind the job accept buttons to the container view. Set onClick listeners
	 * for each button and the visibility, depending on the job status: the
	 * buttons are only shown for status 1000.
	 */
	public final void bindButtons(final Job job, final View.OnClickListener onAccept,
			final View.OnClickListener onDecline) {

		// Only status 1000 shows the buttons; 2000 and any other status hide them.
		if (job.getExt_statusId() == 2000) {
			buttonsContainer.setVisibility(View.GONE);
		} else if (job.getExt_statusId() == 1000) { 
			buttonsContainer.setVisibility(View.VISIBLE);
			// Listeners are attached only in this branch, so hidden buttons keep whatever
			// listeners they had before.
			declineButton.setOnClickListener(onDecline);
			acceptButton.setOnClickListener(onAccept);
		} else {
			buttonsContainer.setVisibility(View.GONE);
		}
	}
}
