/*
 * Shows the job list with only those rows whose job status is in Job.StatusId.SHOW_STATES.
 * notifyDataSetChanged rebuilds the visible list from the full list. getCount, getItem and getView
 * all index into the visible list. Each row is bound through a cached JobRowHolder. Its accept and
 * decline buttons open ConfirmDialogs that carry the visible position, and a tap on the row opens
 * the job.
 */
package com.draberia.rolsped.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.draberia.rolsped.DateFormats;
import com.draberia.rolsped.helper.BaseJobActivity;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped.model2.StopData;
import com.draberia.rolsped.view.job.JobButtons;
import com.draberia.rolsped.view.job.JobDetails;
import com.draberia.rolsped.view.job.JobHeader;
import com.draberia.rolsped.view.job.JobStatus;
import com.draberia.rolsped2.R;

import java.util.ArrayList;
import java.util.List;

public final class JobListAdapter extends ArrayAdapter
{
	/**
	 * Filtered rows, in the same order as items, which positions refer to.
	 */
	private List<JobRow> visibleItems = new ArrayList<JobRow>(); // are displayed
	private List<JobRow> items; // contains ALL rows!
	/**
	 * Always equal to visibleItems.size() after notifyDataSetChanged.
	 */
	private int visibleCount = 0;
	private int layoutResId = R.layout.jobs_row_item;

	public JobListAdapter( final BaseJobActivity context, final List<JobRow> items )
	{
		// The superclass gets the full list, but getCount and getItem are overridden so it only
		// ever sees the filtered rows.
		super( context, R.layout.jobs_row_item, items );
		this.items = items;
		// Fills visibleItems from the start; without this call getCount would be 0 until the next
		// refresh.
		this.notifyDataSetChanged();
	}

	public JobRow getVisibleItem( final int position )
	{
		return this.visibleItems.get( position );
	}

	@Override
	public int getCount()
	{
		return this.visibleCount;
	}

	@Override
	public Object getItem( final int position )
	{
		return getVisibleItem( position );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		JobRowHolder holder;

		// Inflates a row and builds its holder only when there is no recycled view to reuse, so
		// the view lookups run once per inflated row.
		if( convertView == null )
		{
			LayoutInflater inflater = (LayoutInflater)this.getContext()
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

			convertView = inflater.inflate( this.layoutResId, parent, false );

			// build the view holder
			holder = new JobRowHolder();
			holder.row = convertView.findViewById( R.id.job_row_main );
			holder.jobHeader = new JobHeader( convertView );
			holder.schedule = new JobDetails( convertView );
			holder.status = new JobStatus( convertView );
			holder.acceptDecline = new JobButtons( convertView );

			convertView.setTag( holder );
		}
		else
			// rebind the view holder
			holder = (JobRowHolder)convertView.getTag();

		// The position counts visible rows. With five rows of which the first, third and fourth
		// are shown, position 1 is the third row.
		final JobRow item = this.getVisibleItem( position );

		// item may be null
		if( item != null )
		{
			// make the row clickable
			holder.row.setClickable( true );
			// A new listener is attached on every bind, because a recycled view may have shown a
			// different job before.
			holder.row.setOnClickListener( new JobClickListener( this, item ) );

			// update row
			holder.jobHeader.bindHeader( item.job );

			JobDetails schedule = holder.schedule;
			Job job = item.job;
			Stop stop = item.stop;
			Shipment shipment = job.getExt_auftrag();
			StopData stopData = stop.getExt_stop();

			// the info lines are only shown for stops with stop definition 3
			if( stopData.stopType.getStopDef() == 3 )
			{
				if( shipment.overviewLine1 != null )
				{
					schedule.title1View.setVisibility( View.VISIBLE );
					schedule.title1View.setText( shipment.overviewLine1 );
				}
				else
					schedule.title1View.setVisibility( View.GONE );

				if( shipment.overviewLine2 != null )
				{
					schedule.title2View.setVisibility( View.VISIBLE );
					schedule.title2View.setText( shipment.overviewLine2 );
				}
				else
					schedule.title2View.setVisibility( View.GONE );
			}
			else
			{
				schedule.title1View.setVisibility( View.GONE );
				schedule.title2View.setVisibility( View.GONE );
			}

			// With no delivery time both date and time are hidden, so a recycled row does not keep
			// an earlier row's date.
			if( stopData.deliveryTime != null )
			{
				schedule.dateView.setText( DateFormats.DATE_FORMAT.format( stopData.deliveryTime ) );
				schedule.timeView.setText( DateFormats.TIME_FORMAT.format( stopData.deliveryTime ) );
				schedule.setDatesVisible( true );
			}
			else
				schedule.setDatesVisible( false );

			holder.status.bindStatus( item.job );
			// The position given to the button listeners is a visible position, so whoever handles
			// the dialogs must resolve it with getVisibleItem, not against the full list.
			holder.acceptDecline.bindButtons( item.job,
					new AcceptClickListener( this, position ),
					new DeclineClickListener( this, position ) );
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Starts from empty each time, so calling this again never duplicates rows.
		this.visibleCount = 0;
		this.visibleItems.clear();

		for( JobRow item : items )
		{
			// A job whose status is not in SHOW_STATES stays in items but is left out of the
			// displayed list.
			if( Job.StatusId.SHOW_STATES.contains( item.job.getExt_statusId() ) )
			{
				this.visibleCount++;
				this.visibleItems.add( item );
			}
		}

		// Called last, so the list view asks for the count only after visibleItems is rebuilt.
		super.notifyDataSetChanged();
	}
}
