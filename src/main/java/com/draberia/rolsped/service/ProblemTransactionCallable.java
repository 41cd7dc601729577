package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.draberia.rolsped.model.Problem;
import com.draberia.rolsped.model.Transaction;

import java.util.concurrent.Callable;

/**
 * Follows the same steps as the status variant, with type 3 and the problem table.
 */
final class ProblemTransactionCallable implements Callable<Object> {

    final PushService pushService;
    final Dao<Transaction, ?> transactionDao;
    final Dao<?, ?> problemDao;
    final Long problemId;

    ProblemTransactionCallable(PushService pushService, Dao<Transaction, ?> transactionDao,
        Dao<?, ?> problemDao, Long problemId) {
        this.pushService = pushService;
        this.transactionDao = transactionDao;
        this.problemDao = problemDao;
        this.problemId = problemId;
    }

    @Override
    public Object call() throws Exception {
        // create new transaction
        Transaction t = new Transaction();
        t.type = 3;
        if (transactionDao.create(t) > 0) {
            UpdateBuilder<?, ?> updateBuilder = problemDao.updateBuilder();
            updateBuilder.updateColumnValue("transaction_id", t.id);
            // The UPDATE claims only the given problem, and only while it is not yet tied to a
            // transaction. A problem that already belongs to a transaction keeps it.
            updateBuilder.where().eq(Problem.ID_FIELD_NAME, problemId).and().isNull("transaction_id");
            if (updateBuilder.update() > 0) {
                return t;
            } else {
                // Only the "nothing claimed" case is raised as TransactionException carrying the
                // push service. A failed insert stays a plain Exception.
                throw new TransactionException(pushService, "could not update problem");
            }
        } else {
            throw new Exception("could not create new transaction");
        }
    }

}
