/*
 * Base for the app's job screens. It binds to the background service through ServiceConnector and
 * hands the service a Messenger backed by IncomingHandler, so the service can reply. While the
 * screen is started, it runs a CheckJobUpdatesTask that announces new or removed jobs. It also
 * provides the database writes that screens use to change job and stop statuses: each write runs
 * in an ORMLite transaction (JobStatusUpdate, StopStatusUpdate) and, once committed, is followed
 * by a what=4 message to the service. The stopped flag, set in onStop and cleared in onStart,
 * decides whether a check task may run at all.
 */
package com.draberia.rolsped.helper;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.draberia.rolsped.BaseApplication;
import com.draberia.rolsped.DriverInfoActivity;
import com.draberia.rolsped.ui.MessageDialog;
import com.draberia.rolsped.dialog.Camera;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.service.ServiceConnector;
import com.draberia.rolsped2.R;

public abstract class BaseJobActivity extends OrmLiteBaseActivity<DatabaseHelper>
{
	static final String logTag = BaseJobActivity.class.getSimpleName();
	/**
	 * Time stamp of the newest update message acted on. It is static, so it is shared by every
	 * instance of every subclass, and IncomingHandler reads and writes it only under updateLock.
	 */
	static long lastJobUpdate = 0;
	static final Object updateLock = new Object();

	public BaseApplication application;
	/**
	 * Private preferences named after this class, so every subclass shares one file;
	 * CheckJobUpdatesTask keeps results carried over from a cancelled run here.
	 */
	SharedPreferences preferences;
	/**
	 * True from onStop until the next onStart. While it is set, startCheckTask does nothing, so
	 * service messages that arrive in the background start no task.
	 */
	private boolean stopped = true;

	private final IncomingHandler handler = new IncomingHandler(this);

	/**
	 * Given to the service as replyTo, so its replies arrive at handler's handleMessage.
	 */
	private final Messenger messenger = new Messenger(handler);
	private CheckJobUpdatesTask checkTask;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Request code 999 matches the startActivityForResult call made for the camera menu
			// item.
			case 999:
				if (resultCode == RESULT_OK)
				{
					Status.Data statusData = null;
					// Without an "images" extra, statusData stays null and a status row is still
					// created with no data.
					if (data != null)
					{
						if (data.hasExtra("images"))
						{
							statusData = new Status.Data();
							statusData.put("images", data.getStringArrayListExtra("images"));
						}
					}

					try
					{
						// Creates a status row tied to the job and stop that the application
						// currently holds. what=4 goes to the service only if the insert reported
						// a row; failures are logged or shown as a toast and never thrown.
						Dao<Status, Long> statusDao = getHelper().getStatusDao();
						Status statusUpdate = new Status();
						statusUpdate.job = application.job;
						statusUpdate.stop = application.stop;
						statusUpdate.ext_statusId = 9999;
						statusUpdate.ext_data = statusData;
						if (statusDao.create(statusUpdate) > 0)
						{
							Toast.makeText(BaseJobActivity.this, "Bilder gespeichert", Toast.LENGTH_SHORT).show();
							ServiceConnector.sendMessage(Message.obtain(null, 4));
						}
						else
						{
							Toast.makeText(BaseJobActivity.this, "Bilder konnten nicht gespeichert werden", Toast.LENGTH_SHORT).show();
							Log.w(logTag, "onActivityResult - DIALOG_CAMERA - Could not create new general status update");
						}
					}
					catch (Exception ex)
					{
						Log.w(logTag, "onActivityResult - DIALOG_CAMERA - Exception thrown!", ex);
					}
				}
				else
				{
					Toast.makeText(BaseJobActivity.this, "Abgebrochen", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The action bar is kept only on devices with neither a hardware menu key nor a back key.
		// requestWindowFeature has to run before setContentView, so it is called right after
		// super.onCreate.
		boolean mustShowActionBar = !ViewConfiguration.get(this).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		if (!mustShowActionBar)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		application = (BaseApplication) getApplicationContext();
		preferences = getSharedPreferences(BaseJobActivity.class.getName(), Context.MODE_PRIVATE);
		// Binds to the service and sends what=1 carrying messenger, so the service learns this
		// screen's reply address; onDestroy sends what=2 with the same messenger before unbinding.
		ServiceConnector.bind(getApplicationContext());
		Message msg = Message.obtain(null, 1);
		msg.replyTo = messenger;
		ServiceConnector.sendMessage(msg);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		if (mustShowActionBar)
		{
			// keep the action bar for the menu, but hide its home icon and title
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.general, menu);
		return true;
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Message msg = Message.obtain(null, 2);
		msg.replyTo = messenger;
		ServiceConnector.sendMessage(msg);
		ServiceConnector.unbind();
	}


	@Override
	protected void onNewIntent(Intent newIntent)
	{
		// showAlert with a redirect puts its text in the "notification" extra. Such intents are
		// shown here as a dialog instead of going to the default handling.
		if (newIntent.hasExtra("notification"))
		{
			showAlert(newIntent.getStringExtra("notification"), null);
		}
		else
		{
			super.onNewIntent(newIntent);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		switch (item.getItemId())
		{
			case R.id.open_driver_info:
				intent = new Intent(getApplicationContext(), DriverInfoActivity.class);
				startActivity(intent);
				break;

			case R.id.open_camera:
				intent = new Intent(BaseJobActivity.this, Camera.class);
				intent.putExtra("button_start", "Fotos machen");
				intent.putExtra("button_finish", "Abbrechen");
				// The result comes back to onActivityResult under the same request code 999.
				startActivityForResult(intent, 999);
				break;

			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onStart()
	{
		super.onStart();
		// stopped is cleared first because startCheckTask returns early while it is set.
		stopped = false;
		startCheckTask();
	}


	@Override
	public void onStop()
	{
		super.onStop();
		// Cancelling here makes CheckJobUpdatesTask.onCancelled save what it has gathered, so the
		// next run can show it.
		cancelCheckTask();
		stopped = true;
	}


	void startCheckTask()
	{
		if (!stopped)
		{
			// A running task is cancelled without being interrupted, so only the newest task
			// reports. The new task watches whichever job the application holds at this moment.
			if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED)
			{
				cancelCheckTask();
			}
			checkTask = new CheckJobUpdatesTask(this, application.job);
			checkTask.execute();
		}
	}


	/**
	 * With a redirect, the message travels in the "notification" extra to the target activity,
	 * which FLAG_ACTIVITY_CLEAR_TOP brings to the top. With no redirect, it is shown in a
	 * MessageDialog on this screen.
	 */
	void showAlert(String message, Class redirect)
	{
		if (redirect != null)
		{
			Intent intent = new Intent(this, redirect);
			intent.putExtra("notification", message);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else
		{
			new MessageDialog(message).show(getFragmentManager(), "confirm");
		}
	}


	void cancelCheckTask()
	{
		if (checkTask != null)
		{
			checkTask.cancel(false);
			checkTask = null;
		}
	}


	/**
	 * Sets the job's status and adds a status row in one transaction, then sends what=4 with the
	 * caller's replyTo. If any step throws, it logs the error, sends no message and returns false.
	 */
	public final boolean updateJobStatus(Job job, int statusId, Messenger replyTo)
	{
		boolean succeeded = false;
		try
		{
			Dao<Job, Integer> jobDao = getHelper().getJobDao();
			Dao<Status, Long> statusDao = getHelper().getStatusDao();

			// updates the job and creates a status entry for it
			TransactionManager.callInTransaction(getHelper().getConnectionSource(), new JobStatusUpdate(this, job, statusId, jobDao, statusDao));

			// notify the service about the update
			Message msg = Message.obtain(null, 4);
			msg.replyTo = replyTo;
			ServiceConnector.sendMessage(msg);

			succeeded = true;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "updateJobStatus - Exception thrown!", ex);
		}
		return succeeded;
	}


	public final boolean isPreviousStopFinished(Stop stop)
	{
		try
		{
			Dao<Stop, Long> stopDao = getHelper().getStopDao();
			// The previous stop is the one with the highest ext_sorting among this job's stops
			// whose _id is lower, so it is picked by id, not by sort position as in isFirstStop.
			// Example: ids 5, 6, 7 with sortings 30, 10, 20; for id 7 the candidates are 5 and 6,
			// and id 5 (sorting 30) is chosen.
			Stop previousStop = stopDao.queryForFirst(stopDao.queryBuilder().orderBy("ext_sorting", false)
				.where().eq("job_id", stop.job).and().lt("_id", stop.id).prepare());
			// No earlier stop means nothing blocks this one; a database error instead returns
			// false.
			if (previousStop == null)
			{
				return true;
			}
			return previousStop.getExt_statusId() == Stop.StatusId.ABGEFAHREN;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "isPreviousStopFinished - Exception thrown!", ex);
		}
		return false;
	}


	public final boolean updateStopStatus(Stop stop, int newStatus, Status.Data statusData)
	{
		boolean succeeded = false;
		try
		{
			Dao<Job, Integer> jobDao = getHelper().getJobDao();
			Dao<Stop, Long> stopDao = getHelper().getStopDao();
			Dao<Status, Long> statusDao = getHelper().getStatusDao();

			// Whether this is the job's last stop is decided before the transaction and only for
			// ABGEFAHREN. If isLastStop fails, it returns false and the job is left unchanged.
			boolean wasLastStop = false;
			if (newStatus == Stop.StatusId.ABGEFAHREN && isLastStop(stop))
			{
				wasLastStop = true;
			}
			// updates this stop, and its job as well if it was the last stop
			TransactionManager.callInTransaction(getHelper().getConnectionSource(),
					new StopStatusUpdate(this, stop, newStatus, stopDao, statusData, statusDao, wasLastStop, jobDao));

			// mark the job as abgesattelt if that is the new status
			stop.job.abgesattelt = newStatus == Stop.StatusId.ABGESATTELT;

			// notify the service about the update
			Message msg = Message.obtain(null, 4);
			// No reply address is passed here. The message and the job's in-memory abgesattelt
			// flag both come only after the commit, and any status other than ABGESATTELT clears
			// that flag.
			msg.replyTo = null;
			ServiceConnector.sendMessage(msg);

			succeeded = true;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "updateStopStatus - Exception thrown!", ex);
		}
		return succeeded;
	}


	public final boolean isFirstStop(Stop stop)
	{
		try
		{
			Dao<Stop, Long> stopDao = getHelper().getStopDao();
			// Counts this job's stops sorted before this one, and zero means first; stops sharing
			// the lowest ext_sorting each count as first. An error returns false.
			long count = stopDao.countOf(stopDao.queryBuilder().setCountOf(true)
				.where().eq("job_id", stop.job).and().lt("ext_sorting", stop.ext_sorting)
				.prepare());
			return count == 0;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "isFirstStop - Exception thrown!", ex);
		}
		return false;
	}


	public final boolean isLastStop(Stop stop)
	{
		try
		{
			Dao<Stop, Long> stopDao = getHelper().getStopDao();
			// Mirror of isFirstStop: counts stops sorted after this one, zero means last, and an
			// error returns false.
			long count = stopDao.countOf(stopDao.queryBuilder().setCountOf(true)
				.where().eq("job_id", stop.job).and().gt("ext_sorting", stop.ext_sorting)
				.prepare());
			return count == 0;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "isLastStop - Exception thrown!", ex);
		}
		return false;
	}
}
