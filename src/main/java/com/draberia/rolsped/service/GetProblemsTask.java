/*
 * Syncs the local problem types with the list returned by the SOAP service on a background thread.
 * Types whose external id is not yet stored are collected, then ProblemTypeSyncCallable inserts
 * them and deletes stored types missing from the list, all in one transaction. Any exception is
 * logged and ends the pass; nothing is written before that transaction.
 */
package com.draberia.rolsped.service;

import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model.ProblemType;
import com.draberia.rolsped.model2.ServiceType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * Asynchronous task to sync the problem types with the main database.
 */
final class GetProblemsTask extends AsyncTask<Object, Void, Void> {

    final SyncService syncService;

    GetProblemsTask(SyncService syncService) {
        this.syncService = syncService;
    }

    private Void fetchProblemTypes() {
        try {
            Dao<ProblemType, Integer> problemTypeDao = syncService.getHelper().getProblemTypeDao();


            SoapClient client = SoapClient.getInstance();
            SoapObject methodInfo = new SoapObject("monitoring.logistics.example", "getProbleme");
            List<ServiceType> problems = (Vector<ServiceType>) client.invoke(methodInfo);

            // extIds holds every delivered id, including ids already stored, so the delete step
            // keeps those types.
            ArrayList<Integer> extIds = new ArrayList<Integer>();
            LinkedList<ProblemType> newTypes = new LinkedList<ProblemType>();
            // create a list of all currently delivered problem types to
            // remove old rows
            // check if problem type already exists
            for (ServiceType problem : problems) {
                extIds.add(problem.serviceTypeId);
                // Runs one count query per problem type; a type already stored is not updated from
                // the delivered data.
                long count = problemTypeDao.countOf(problemTypeDao.queryBuilder().setCountOf(true).where()
                        .eq("ext_id", problem.serviceTypeId).prepare());
                if (count == 0) {
                    ProblemType problemType = new ProblemType();
                    problemType.loadFrom(problem);
                    newTypes.add(problemType);
                }
            }

            // put all new problem types in the database
            TransactionManager.callInTransaction(syncService.getHelper().getConnectionSource(),
                    new ProblemTypeSyncCallable(this, newTypes, problemTypeDao, extIds));
        } catch (Exception e) {
            Log.w("GetProblemsTask", "Exception thrown in doInBackground!", e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return fetchProblemTypes();
    }
}
