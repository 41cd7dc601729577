/*
 * Gives an IntentService subclass an ORMLite database helper, obtained in onCreate and released in
 * onDestroy, so handler code can call getHelper in between; it is null outside that span.
 */
package com.draberia.rolsped.helper;

import android.app.IntentService;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * An IntentService holding an ORMLite helper from onCreate until onDestroy, as OrmLiteBaseService
 * does for a plain service.
 */
public abstract class OrmLiteIntentService<H extends OrmLiteSqliteOpenHelper> extends IntentService
{
	/**
	 * volatile because onHandleIntent runs on the worker thread while onCreate and onDestroy run
	 * on the main thread.
	 */
	private volatile H helper;

	public OrmLiteIntentService(String name)
	{
		super(name);
	}

	public H getHelper()
	{
		if (helper == null)
		{
			throw new IllegalStateException("A call to getHelper() outside of onCreate and onDestroy");
		}
		return helper;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate()
	{
		if (helper == null)
		{
			helper = (H) OpenHelperManager.getHelper(this);
		}
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (helper != null)
		{
			OpenHelperManager.releaseHelper();
			helper = null;
		}
	}
}
