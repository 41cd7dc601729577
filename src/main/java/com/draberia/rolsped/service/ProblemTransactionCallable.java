package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.draberia.rolsped.model.Transaction;

import java.util.concurrent.Callable;

/**
 * Follows the same steps as the status variant, with type 3 and the problem table.
 */
final class ProblemTransactionCallable implements Callable<Object> {

    final PushService pushService;
    final Dao<Transaction, ?> transactionDao;
    final Dao<?, ?> problemDao;

    ProblemTransactionCallable(PushService pushService, Dao<Transaction, ?> transactionDao,
        Dao<?, ?> problemDao) {
        this.pushService = pushService;
        this.transactionDao = transactionDao;
        this.problemDao = problemDao;
    }

    @Override
    public Object call() throws Exception {
        // create new transaction
        Transaction t = new Transaction();
        t.type = 3;
        if (transactionDao.create(t) > 0) {
            UpdateBuilder<?, ?> updateBuilder = problemDao.updateBuilder();
            updateBuilder.updateColumnValue("transaction_id", t.id);
            // A single UPDATE claims every problem row not yet tied to a transaction. Rows that
            // already belong to a transaction keep it.
            updateBuilder.where().isNull("transaction_id");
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
