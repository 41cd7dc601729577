/*
 * Loads problem types on a background thread and passes them to the problem activity, which then
 * shows its buttons. General types (ext_auftragspezifisch 0) are always selected. If a database
 * error occurs, the list stays null and is still handed to the activity.
 */
package com.draberia.rolsped;

import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.draberia.rolsped.model.ProblemType;

import java.sql.SQLException;
import java.util.List;

final class LoadProblemTypesTask extends AsyncTask<Integer, Integer, Void> {
	final ProblemActivity activity;
	private List<ProblemType> problemTypes;
	
	LoadProblemTypesTask(ProblemActivity activity) {
		this.activity = activity;
	}
	
	private Void loadProblemTypes(Integer... params) {
		try {
			Dao<ProblemType, Integer> problemTypeDao = activity.getHelper().getProblemTypeDao();
			
		    QueryBuilder<ProblemType, Integer> queryBuilder = problemTypeDao.queryBuilder();
		    Where<ProblemType, Integer> queryBuilderWhere = queryBuilder.where();
			queryBuilderWhere.eq("ext_auftragspezifisch", 0);
			// Only the first parameter is used. For example, execute(7) selects rows with the
			// value 0 or 7, while execute() selects only 0.
			if(params.length > 0) {
				queryBuilderWhere.or().eq("ext_auftragspezifisch", params[0]);
		    }

		    this.problemTypes = problemTypeDao.query(queryBuilder.prepare());
		    
		} catch(SQLException e) {
			Log.w("LoadDataTask", "Exception thrown in doInBackground!", e);
		}

		return null;
	}

	/**
	 * Load from database
	 */
	@Override
	protected final Void doInBackground(Integer... params) {
		return loadProblemTypes(params);
    }

   @Override
   protected final void onPostExecute(Void params) {
	   activity.problemTypes = this.problemTypes;
	   ProblemActivity.showProblemButtons(activity);
   }
}
