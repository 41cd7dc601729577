/*
 * A checked exception; createProblemTransactions catches it to skip only the affected problem.
 */
package com.draberia.rolsped.service;

final class TransactionException extends Exception {
    final PushService pushService;

    public TransactionException(PushService pushService, final String message) {
        super(message);
        this.pushService = pushService;
    }
}
