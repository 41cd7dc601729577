package com.draberia.rolsped.ui;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.JobActivity;
import com.draberia.rolsped.helper.BaseJobActivity;

/**
 * Opens the detail screen for one row's job.
 */
final class JobClickListener
implements View.OnClickListener
{
	final JobListAdapter adapter;
	final JobRow item;

	JobClickListener( final JobListAdapter adapter, final JobRow item )
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick( View v )
	{
		// remember the job that has to be shown
		( (BaseJobActivity)this.adapter.getContext() ).application.setJob( this.item.job );

		// The intent carries no extras, so the job is handed over only through setJob
		// above.
		Intent intent = new Intent( this.adapter.getContext(), JobActivity.class );
		this.adapter.getContext().startActivity( intent );
	}
}
