package lib.zte.router.logic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import lib.zte.router.util.ZCallback;

/**
 * The router client's worker thread. A ZCallback's replies are handed to the main thread (the
 * screens' callbacks update their views there); the UI handler set by the screen in front
 * receives ZUserTips.
 */
public class RouterWorkThread extends HandlerThread {
    private static RouterWorkThread sInstance;
    private volatile Handler uiHandler;
    private volatile Class<?> uiOwner;
    private final ConcurrentHashMap<ZCallback, Handler> handlers = new ConcurrentHashMap<>();

    private RouterWorkThread() {
        super("RouterWorkThread");
    }

    public static synchronized RouterWorkThread getInstance() {
        if (sInstance == null) {
            sInstance = new RouterWorkThread();
        }
        return sInstance;
    }

    @Override
    public synchronized void start() {
        if (!isAlive() && getState() == State.NEW) {
            super.start();
        }
    }

    /** A handler on the main thread that passes each message to callback. */
    public Handler getMyHandler(ZCallback callback) {
        return handlers.computeIfAbsent(callback, cb -> new Handler(Looper.getMainLooper(), cb));
    }

    /** A handler on this thread with no callback of its own. */
    public Handler getMyHandler() {
        start();
        return new Handler(getLooper());
    }

    /** Set by the screen in front, cleared (null) by it when it leaves; a later owner replaces it. */
    public void setUIHandler(Handler handler, Class<?> owner) {
        if (handler == null && owner != null && owner != uiOwner) {
            return;
        }
        uiHandler = handler;
        uiOwner = handler == null ? null : owner;
    }

    public Handler getUIHandler() {
        return uiHandler;
    }
}
