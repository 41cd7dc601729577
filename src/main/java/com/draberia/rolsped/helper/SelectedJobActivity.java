package com.draberia.rolsped.helper;

import android.os.Bundle;
import android.view.ViewGroup;

import com.draberia.rolsped.model.Job;

/**
 * Base of the screens that work on the selected job.
 */
public abstract class SelectedJobActivity extends BaseJobActivity
{
	public Job job;

	/** The root of the screen's layout. */
	protected ViewGroup baseContainer;

	protected final void onCreateJob(Bundle savedInstanceState, int layoutResId) throws JobStateException
	{
		initJobView(savedInstanceState, layoutResId, true);
	}

	/**
	 * Android demands super.onCreate even for a screen that closes at once, so it runs first. A
	 * required job that is not selected finishes the screen and throws.
	 */
	protected final void initJobView(Bundle savedInstanceState, int layoutResId, boolean jobRequired) throws JobStateException
	{
		super.onCreate(savedInstanceState);
		job = application.job;
		if (jobRequired && job == null)
		{
			finish();
			throw new JobStateException("no job selected");
		}
		baseContainer = (ViewGroup) getLayoutInflater().inflate(layoutResId, null);
		setContentView(baseContainer);
	}
}
