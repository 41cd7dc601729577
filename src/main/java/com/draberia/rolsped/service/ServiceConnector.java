/*
 * Shares one binding to SyncService among all callers through a reference count and forwards
 * messages to it through a queue. bind and unbind change the count under a lock. Only the first
 * bind binds and only the last unbind unbinds, and both use the context given to that first bind.
 * Messages sent while unbound wait in the queue until MessengerConnection supplies the messenger
 * and flushes the queue.
 */
package com.draberia.rolsped.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class to connect to the SyncService via the messenger. Thread-safe.
 * 
 * For the binding to be successful, the caller's context needs to remain
 * intact.
 * 
 */
public final class ServiceConnector {

    /**
     * For example, bind, bind, unbind leaves 1 and keeps the binding; another unbind drops the
     * count to 0 and unbinds. unbind at 0 does nothing.
     */
    private static int refCount = 0;

    static Messenger messenger = null;
    private static Context context = null;
    private static Queue<Message> pendingMessages = new ConcurrentLinkedQueue<Message>();
    private static final Object lock = new Object();

    private static ServiceConnection connection = new MessengerConnection();

    public static void unbind() {
        synchronized (lock) {
            if (refCount == 1) {
                refCount = 0;
                context.unbindService(connection);
            } else if (refCount > 1) {
                refCount--;
            }
        }
    }

    public static void bind(Context context) {
        synchronized (lock) {
            if (refCount == 0) {
                refCount = 1;
                ServiceConnector.context = context;
                ServiceConnector.context.bindService(new Intent(ServiceConnector.context, SyncService.class),
                        connection, Context.BIND_AUTO_CREATE);
            } else {
                refCount++;
            }
        }
    }

    public static void sendMessage(Message msg) {
        pendingMessages.add(msg);
        flushPendingMessages();
    }

    /**
     * Runs without the lock; the concurrent queue lets sendMessage and the connection callback
     * poll it from different threads.
     */
    static void flushPendingMessages() {
        if (messenger != null) {
            Message msg = null;
            try {
                while ((msg = pendingMessages.poll()) != null) {
                    messenger.send(msg);
                }
            } catch (RemoteException nse) {
                pendingMessages.add(msg);
            }
        }
    }
}
