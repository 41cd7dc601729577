/*
 * ORMLite helper for the app's SQLite database; activities reach it through getHelper() to obtain
 * DAOs. Each getter creates its DAO on the first call and keeps it in a field for later calls.
 * onCreate builds the seven tables, and onOpen turns on foreign key enforcement. onUpgrade drops
 * every table and rebuilds it, so any version change erases all local data.
 */
package com.draberia.rolsped.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.draberia.rolsped.model.GpsEntry;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Problem;
import com.draberia.rolsped.model.ProblemType;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model.Transaction;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	/**
	 * Raising this number makes the next open run onUpgrade, which drops and recreates every
	 * table.
	 */
	private static final int DATABASE_VERSION = 86;
	private static final String DATABASE_NAME = "roland.db";
	private Dao<GpsEntry, Long> mGpsEntryDao;
	private Dao<Job, Integer> mJobDao;
	private Dao<Problem, Long> mProblemDao;
	private Dao<ProblemType, Integer> mProblemTypeDao;
	private Dao<Status, Long> mStatusDao;
	private Dao<Stop, Long> mStopDao;
	private Dao<Transaction, Long> mTransactionDao;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	public Dao<GpsEntry, Long> getGpsEntryDao() throws SQLException
	{
		// Created on the first call and reused afterwards; every getter below follows the same
		// pattern without synchronization.
		if (mGpsEntryDao == null)
		{
			mGpsEntryDao = getDao(GpsEntry.class);
		}
		return mGpsEntryDao;
	}


	public Dao<Job, Integer> getJobDao() throws SQLException
	{
		if (mJobDao == null)
		{
			mJobDao = getDao(Job.class);
		}
		return mJobDao;
	}


	public Dao<Problem, Long> getProblemDao() throws SQLException
	{
		if (mProblemDao == null)
		{
			mProblemDao = getDao(Problem.class);
		}
		return mProblemDao;
	}


	public Dao<ProblemType, Integer> getProblemTypeDao() throws SQLException
	{
		if (mProblemTypeDao == null)
		{
			mProblemTypeDao = getDao(ProblemType.class);
		}
		return mProblemTypeDao;
	}


	public Dao<Status, Long> getStatusDao() throws SQLException
	{
		if (mStatusDao == null)
		{
			mStatusDao = getDao(Status.class);
		}
		return mStatusDao;
	}


	public Dao<Stop, Long> getStopDao() throws SQLException
	{
		if (mStopDao == null)
		{
			mStopDao = getDao(Stop.class);
		}
		return mStopDao;
	}


	public Dao<Transaction, Long> getTransactionDao() throws SQLException
	{
		if (mTransactionDao == null)
		{
			mTransactionDao = getDao(Transaction.class);
		}
		return mTransactionDao;
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			// Errors are only logged: a failure skips the remaining tables, and the helper still
			// opens.
			TableUtils.createTable(connectionSource, GpsEntry.class);
			TableUtils.createTable(connectionSource, Transaction.class);
			TableUtils.createTable(connectionSource, Job.class);
			TableUtils.createTable(connectionSource, Stop.class);
			TableUtils.createTable(connectionSource, Status.class);
			TableUtils.createTable(connectionSource, Problem.class);
			TableUtils.createTable(connectionSource, ProblemType.class);
		}
		catch (SQLException e)
		{
			Log.e(TAG, "Error creating tables", e);
		}
	}


	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		if (!db.isReadOnly())
		{
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// The true argument ignores errors for tables that do not exist, so a partly created
			// schema still drops. onCreate then rebuilds from the current model classes, and all
			// stored rows are lost.
			TableUtils.dropTable(connectionSource, GpsEntry.class, true);
			TableUtils.dropTable(connectionSource, Transaction.class, true);
			TableUtils.dropTable(connectionSource, Job.class, true);
			TableUtils.dropTable(connectionSource, Stop.class, true);
			TableUtils.dropTable(connectionSource, Status.class, true);
			TableUtils.dropTable(connectionSource, Problem.class, true);
			TableUtils.dropTable(connectionSource, ProblemType.class, true);
			onCreate(database, connectionSource);
		}
		catch (SQLException e)
		{
			Log.e(TAG, "Error upgrading tables", e);
		}
	}
}
