/*
 * Handles messages sent to the sync service. Codes 1 and 2 add or remove the reply messenger as a
 * client, code 3 sends the current driver to it, and codes 4, 5 and 6 start PushService at once.
 */
package com.draberia.rolsped.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SyncServiceHandler extends Handler {

    final SyncService syncService;

    SyncServiceHandler(SyncService syncService) {
        this.syncService = syncService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            syncService.clients.add(msg.replyTo);
            break;
        case 2:
            syncService.clients.remove(msg.replyTo);
            break;
        case 3:
            syncService.sendCurrentDriver(msg.replyTo);
            break;
        case 4:
        // Codes 4 and 6 both request transaction type 2 and code 5 requests type 3, the types that
        // StatusTransactionCallable and ProblemTransactionCallable create.
        case 6:
            // tell the push service to update now
            Intent pushServiceIntent = new Intent(syncService, PushService.class);
            pushServiceIntent.putExtra("transactionType", 2);
            syncService.startService(pushServiceIntent);
            break;
        case 5:
            // tell the push service to update now
            Intent pushServiceIntent2 = new Intent(syncService, PushService.class);
            pushServiceIntent2.putExtra("transactionType", 3);
            syncService.startService(pushServiceIntent2);
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
