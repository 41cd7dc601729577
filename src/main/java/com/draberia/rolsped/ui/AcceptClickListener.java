/*
 * Opens a yes/no dialog for accepting a job, with the row's visible position stored in its
 * arguments, so the host activity's ConfirmListener can tell which row was meant.
 */
package com.draberia.rolsped.ui;

import android.app.Activity;
import android.view.View;

final class AcceptClickListener implements View.OnClickListener
{
	final JobListAdapter adapter;
	final int position;
	AcceptClickListener( JobListAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick( View v )
	{
		ConfirmDialog dialog = ConfirmDialog.newInstance( "Auftrag annehmen" );
		dialog.getArguments().putInt( "position", this.position );
		// The tag "accept" is the only thing that tells this dialog apart from the decline dialog.
		dialog.show( ( (Activity)adapter.getContext() ).getFragmentManager(), "accept" );
	}
}
