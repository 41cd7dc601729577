/*
 * Inserts a new GPS transaction and binds every GPS entry that has no transaction_id to it.
 * PushService runs it through TransactionManager.callInTransaction, so either exception rolls back
 * both steps.
 */
package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.draberia.rolsped.model.Transaction;

import java.util.concurrent.Callable;

final class CreateGpsTransactionCallable implements Callable {
    final PushService pushService;
    final Dao transactionDao;
    final Dao gpsEntryDao;

    CreateGpsTransactionCallable(PushService pushService,
                                 Dao transactionDao, Dao gpsEntryDao)
    {
        this.pushService = pushService;
        this.transactionDao = transactionDao;
        this.gpsEntryDao = gpsEntryDao;
    }

    @Override
    public final Object call() throws Exception {
        Transaction transaction = new Transaction();
        transaction.type = Transaction.TYPE_GPS;

        // The generated id is written back into transaction.id here, and the update below needs
        // it.
        int created = transactionDao.create(transaction);
        if (created <= 0) {
            throw new Exception("could not create new transaction");
        }

        // assign all gps entries not yet bound to a transaction to the new one
        UpdateBuilder updateBuilder = gpsEntryDao.updateBuilder();
        updateBuilder.updateColumnValue("transaction_id", transaction.id);
        // Only entries not yet bound are moved, so entries already attached to an earlier
        // transaction keep their batch.
        updateBuilder.where().isNull("transaction_id");

        int updated = updateBuilder.update();
        // When nothing was bound, throwing rolls back the insert, so no empty GPS transaction is
        // left queued.
        if (updated <= 0) {
            throw new Exception("no free gpsentries found");
        }

        return transaction;
    }
}
