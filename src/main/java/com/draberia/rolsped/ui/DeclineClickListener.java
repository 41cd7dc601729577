/*
 * Opens a yes/no dialog for declining a job, tagged "decline", and stores the row's visible
 * position under "position" for the host's ConfirmListener.
 */
package com.draberia.rolsped.ui;

import android.app.Activity;
import android.view.View;

final class DeclineClickListener implements View.OnClickListener
{
	final JobListAdapter adapter;
	final int position;
	DeclineClickListener( JobListAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick( View v )
	{
		ConfirmDialog dialog = ConfirmDialog.newInstance( "Auftrag ablehnen" );
		dialog.getArguments().putInt( "position", this.position );
		// The cast works because the adapter is built with a BaseJobActivity as its context.
		dialog.show( ( (Activity)adapter.getContext() ).getFragmentManager(), "decline" );
	}
}
