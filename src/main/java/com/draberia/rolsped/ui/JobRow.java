package com.draberia.rolsped.ui;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;

// wird von JobListAdapter benutzt, um Job und Stop eines Eintrags in der Jobliste zu halten
public final class JobRow
{
	/**
	 * getView reads job and stop without null checks, so both must be set.
	 */
	public Job job;
	public Stop stop;
};
