/*
 * Tracks player views as a stack of weak references, and treats the most recently pushed view as
 * the active one. The getters delegate to that view and return null when the stack is empty or the
 * top view has been collected, without popping the cleared entry. removeView is the only method
 * that prunes cleared entries.
 */
package cn.com.talletia.rn.bridge.rnservice.sl;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;
import cn.com.talletia.rn.bridge.rnview.sl.IJKPlayerView;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

public class IJKPlayerViewService {
    private static final String TAG = "IJKPlayerViewService";

    /**
     * Weak references do not keep a view alive, so an entry can outlive its view and then yields
     * null.
     */
    private final Deque<WeakReference<IJKPlayerView>> viewStack = new ConcurrentLinkedDeque<>();
    private static volatile IJKPlayerViewService instance;

    private IJKPlayerViewService() {
    }

    public static IJKPlayerViewService getInstance() {
        if (instance == null) {
            synchronized (IJKPlayerViewService.class) {
                if (instance == null) {
                    instance = new IJKPlayerViewService();
                }
            }
        }
        return instance;
    }

    public CameraIJKMediaService getCameraIJKMediaService() {
        IJKPlayerView view = getView();
        return view != null ? view.getCameraIJKMediaService() : null;
    }

    public VideoPlayParam getVideoPlayParam() {
        IJKPlayerView view = getView();
        return view != null ? view.getVideoPlayParam() : null;
    }

    /**
     * Only the head is checked. A collected view on top hides any live views beneath it until
     * removeView prunes it.
     */
    public IJKPlayerView getView() {
        WeakReference<IJKPlayerView> weakReference = viewStack.peek();
        return weakReference != null ? weakReference.get() : null;
    }

    public void pushView(IJKPlayerView view) {
        Log.d(TAG, "pushView: view = " + view);
        WeakReference<IJKPlayerView> weakReference = new WeakReference<>(view);
        viewStack.push(weakReference);
    }

    /**
     * Scans from the top and discards cleared entries as it passes them. It stops at the first
     * entry holding this exact view, by identity, so cleared entries below the match stay in the
     * stack.
     */
    public void removeView(IJKPlayerView view) {
        Log.d(TAG, "removeView: view = " + view);
        Iterator<WeakReference<IJKPlayerView>> iterator = viewStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<IJKPlayerView> next = iterator.next();
            if (next == null || next.get() == null) {
                iterator.remove();
            } else if (next.get() == view) {
                iterator.remove();
                break;
            }
        }
    }
}
