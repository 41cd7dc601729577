/*
 * Inserts new problem types and deletes stored ones whose external id is absent from the delivered
 * list, returning the delete count; GetProblemsTask runs it in one transaction and ignores that
 * count.
 */
package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.draberia.rolsped.model.ProblemType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;

final class ProblemTypeSyncCallable implements Callable<Integer> {

    final GetProblemsTask syncTask;
    final LinkedList<ProblemType> types;
    final Dao<ProblemType, Integer> problemTypeDao;
    final ArrayList<Integer> extIds;

    ProblemTypeSyncCallable(GetProblemsTask syncTask, LinkedList<ProblemType> types,
            Dao<ProblemType, Integer> problemTypeDao, ArrayList<Integer> extIds) {
        this.syncTask = syncTask;
        this.types = types;
        this.problemTypeDao = problemTypeDao;
        this.extIds = extIds;
    }

    @Override
    public Integer call() throws SQLException {
        // insert the new problem types and delete those no longer delivered
        for (ProblemType type : types) {
            problemTypeDao.create(type);
        }
        // The delete runs after the inserts, and new types carry delivered ids, so they are not
        // removed again. Problem types are deleted outright, not marked the way jobs are.
        DeleteBuilder<ProblemType, Integer> builder = problemTypeDao.deleteBuilder();
        builder.where().notIn("ext_id", extIds);
        return builder.delete();
    }

}
