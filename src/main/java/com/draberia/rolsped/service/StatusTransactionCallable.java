/*
 * Creates a transaction of type 2 and attaches every status row not yet tied to a transaction to
 * it, then returns the new transaction.
 */
package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.draberia.rolsped.model.Transaction;

import java.util.concurrent.Callable;

final class StatusTransactionCallable implements Callable<Object> {

    final PushService pushService;
    final Dao<Transaction, ?> transactionDao;
    final Dao<?, ?> statusDao;

    StatusTransactionCallable(PushService pushService, Dao<Transaction, ?> transactionDao,
        Dao<?, ?> statusDao) {
        this.pushService = pushService;
        this.transactionDao = transactionDao;
        this.statusDao = statusDao;
    }

    @Override
    public Object call() throws Exception {
        // create new transaction
        Transaction t = new Transaction();
        t.type = 2;
        if (transactionDao.create(t) > 0) {
            UpdateBuilder<?, ?> updateBuilder = statusDao.updateBuilder();
            updateBuilder.updateColumnValue("transaction_id", t.id);
            // Unlike the problem variant, this claims all free rows at once rather than one row by
            // id.
            updateBuilder.where().isNull("transaction_id");
            int updateCount = updateBuilder.update();
            // It throws when there are no free rows or when the transaction cannot be created; if
            // the caller runs it inside a database transaction, the new transaction row is rolled
            // back.
            if (updateCount > 0) {
                return t;
            } else {
                throw new Exception("no free status entries found");
            }
        } else {
            throw new Exception("could not create new transaction");
        }
    }
}
