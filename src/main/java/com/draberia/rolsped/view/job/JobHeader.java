package com.draberia.rolsped.view.job;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped2.R;

public final class JobHeader {
	private TextView refView;
	private TextView typeView;
	private View dangerView;

	public JobHeader(final View root) {
		refView = root.findViewById(R.id.job_header_ref);
		typeView = root.findViewById(R.id.job_header_type);
		dangerView = root.findViewById(R.id.job_header_danger);
	}

	/**
	 * Bind the job header to the header view. Set the reference, the job type and the danger view visibility.
	 */
	public final void bindHeader(Job job) {
		Shipment shipment = job.getExt_auftrag();
		refView.setText(shipment.truckReference);
		// Type codes 1, 2 and 3 map to fixed labels. Any other code sets null text, which leaves
		// the view empty.
		typeView.setText(shipment.type == 1 ? "Export"
				: shipment.type == 2 ? "Import"
						: shipment.type == 3 ? "Umfuhr"
								: null);
		// The danger view is shown only when ridFlag is set and hidden otherwise.
		if (shipment.ridFlag) {
			dangerView.setVisibility(View.VISIBLE);
		} else {
			dangerView.setVisibility(View.GONE);
		}
	}
}
