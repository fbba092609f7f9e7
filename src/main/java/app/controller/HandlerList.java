/*
 * Keeps a duplicate-free list of Android Handlers behind one lock object and broadcasts a message
 * code and payload to each of them; add, remove, clear and the broadcast all synchronize on that
 * same lock.
 */
package app.controller;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class HandlerList {

    private final Object lock = new Object();
    private ArrayList<Handler> handlers = new ArrayList<>();

    public boolean add(Handler handler) {
        if (handler == null) {
            return false;
        }

        synchronized (lock) {
            // Null and already-registered handlers return false, so a Handler added twice still
            // gets one message per broadcast.
            if (!handlers.contains(handler)) {
                return handlers.add(handler);
            }
        }

        return false;
    }

    public void clear() {
        synchronized (lock) {
            handlers.clear();
        }
    }

    public boolean remove(Handler handler) {
        if (handler == null) {
            return false;
        }

        synchronized (lock) {
            return handlers.remove(handler);
        }
    }

    public void sendMessageToAll(int messageType, Object messageObject) {
        synchronized (lock) {
            for (int i = 0; i < handlers.size(); i++) {
                Handler curHandler = handlers.get(i);
                // Each recipient gets its own Message from its own Handler, while all of them
                // share the same payload object.
                Message message = curHandler.obtainMessage();
                message.what = messageType;
                message.obj = messageObject;
                curHandler.sendMessage(message);
            }
        }
    }
}
