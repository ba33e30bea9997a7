/*
 * Keeps a stack of React Native component names, each mapped to its IJK module and to a caller
 * that holds that component's status listeners, and sends each lifecycle status only to the
 * component on top. registerIJKModule first sends RN_ON_STOP to the current top, then pushes the
 * new name and creates its module entry and a caller seeded with one AppStatusChangeListener.
 * changeAppStatus forwards a status only when the given name is on top. When the top is destroyed
 * and others remain, it tears the top down and sends RN_ON_RESUME to the component that becomes
 * the top.
 */
package cn.com.talletia.rn.bridge.rnservice.sl;

import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.listener.AppStatusChangeListener;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class AppStatusService {
    private static final String TAG = "AppStatusService";
    public static final int APP_ON_RESUME = 1;
    public static final int APP_ON_STOP = 2;
    public static final int APP_ON_DESTROY = 3;
    public static final int RN_ON_RESUME = 10;
    public static final int RN_ON_STOP = 11;
    public static final int INIT_STATUS = -1;

    /**
     * push and peek both work at the head, so the head is the most recently registered component.
     * Registering the same name twice pushes it twice, but both maps keep the first module and
     * caller.
     */
    private final Deque<String> rnActivityStack = new ConcurrentLinkedDeque<>();
    private final Map<String, IOTCameraIJKModule> ijkModuleMgrMap = new ConcurrentHashMap<>();
    private final Map<String, AppStatusChangeCaller> callerMgrMap = new ConcurrentHashMap<>();
    private static volatile AppStatusService instance;

    private AppStatusService() {
    }

    /**
     * Must run before the new name is pushed, so that RN_ON_STOP reaches the component being
     * covered rather than the new one. It does nothing when the stack is empty or the top has no
     * caller.
     */
    private void checkStack() {
        if (rnActivityStack.size() >= 1) {
            AppStatusChangeCaller caller = getCaller();
            if (caller != null) {
                caller.change(RN_ON_STOP);
            }
        }
    }

    /**
     * On an empty stack peek returns null, isEmpty is true, and the method returns null; every
     * public method that uses it then does nothing.
     */
    private AppStatusChangeCaller getCaller() {
        String peekRnActivity = rnActivityStack.peek();
        if (TextUtils.isEmpty(peekRnActivity)) {
            return null;
        } else {
            return callerMgrMap.get(peekRnActivity);
        }
    }

    /**
     * The second null check inside the lock, together with the volatile field, lets only one
     * instance be created when threads race.
     */
    public static AppStatusService getInstance() {
        if (instance == null) {
            synchronized (AppStatusService.class) {
                if (instance == null) {
                    instance = new AppStatusService();
                }
            }
        }
        return instance;
    }

    /**
     * If a module is already stored for this name, the first one is kept and the new argument is
     * ignored.
     */
    private void putIJKModule(String rnActivity, IOTCameraIJKModule iotCameraIJKModule) {
        if (!ijkModuleMgrMap.containsKey(rnActivity)) {
            ijkModuleMgrMap.put(rnActivity, iotCameraIJKModule);
        }
    }

    /**
     * Creates at most one caller per name, and its only initial listener wraps the module. A later
     * registration under the same name adds nothing.
     */
    private void registerListener(String rnActivity, IOTCameraIJKModule iotCameraIJKModule) {
        if (!callerMgrMap.containsKey(rnActivity)) {
            AppStatusChangeCaller appStatusChangeCaller = new AppStatusChangeCaller();
            appStatusChangeCaller.addListener(new AppStatusChangeListener(iotCameraIJKModule));
            callerMgrMap.put(rnActivity, appStatusChangeCaller);
        }
    }

    private void removeIJKModule(String rnActivity) {
        ijkModuleMgrMap.remove(rnActivity);
    }

    /**
     * Clears the caller's listener list before dropping it from the map. An unknown name leaves
     * both maps unchanged.
     */
    private void unregisterListener(String rnActivity) {
        AppStatusChangeCaller appStatusChangeCaller = callerMgrMap.get(rnActivity);
        if (appStatusChangeCaller != null) {
            appStatusChangeCaller.clearListeners();
        }
        callerMgrMap.remove(rnActivity);
    }

    /**
     * The listener attaches to whichever component is on top now and stays with it. If the stack
     * is empty, the listener is dropped.
     */
    public void addListener(StatusChangeListener statusChangeListener) {
        AppStatusChangeCaller caller = getCaller();
        if (caller != null) {
            caller.addListener(statusChangeListener);
        }
    }

    /**
     * componentName must be non-null because of equals. Example with stack [B, A], B on top:
     * destroying B destroys B's module, pops B, and sends RN_ON_RESUME to A. Destroying A instead
     * skips the top branch and falls through to the cleanup at the end.
     */
    public void changeAppStatus(String componentName, int status) {
        if (rnActivityStack.isEmpty()) {
            Log.e(TAG, "changeAppStatus: rnActivityStack is empty, so return");
            return;
        }
        Log.d(TAG, "changeAppStatus: rnActivity = " + componentName + ", status = " + status);
        Log.d(TAG, "changeAppStatus: rnActivityStack.peek() = " + rnActivityStack.peek());
        if (componentName.equals(rnActivityStack.peek())) {
            if (status == APP_ON_DESTROY) {
                // When other components remain, the top's listeners never receive APP_ON_DESTROY.
                // The player unload and pool clear in AppStatusChangeListener therefore run only
                // when the last component is destroyed.
                if (rnActivityStack.size() > 1) {
                    // The module is fetched before the pop because getIOTCameraIJKModule reads
                    // whatever is on top.
                    IOTCameraIJKModule iotCameraIJKModule = getIOTCameraIJKModule();
                    if (iotCameraIJKModule != null) {
                        iotCameraIJKModule.ijkModuleDestroyWithoutService();
                    }
                    rnActivityStack.pop();
                    removeIJKModule(componentName);
                    unregisterListener(componentName);
                    // After the pop, getCaller resolves to the component that is now on top.
                    AppStatusChangeCaller caller = getCaller();
                    if (caller != null) {
                        caller.change(RN_ON_RESUME);
                    }
                } else {
                    // The last component's listeners are notified before the pop and unregister,
                    // while its caller is still in the map.
                    AppStatusChangeCaller caller = callerMgrMap.get(componentName);
                    if (caller != null) {
                        caller.change(status);
                    }
                    rnActivityStack.pop();
                    removeIJKModule(componentName);
                    unregisterListener(componentName);
                }
            } else {
                // Resume and stop statuses reach only the top component's listeners. A name that
                // is not on top gets no notification.
                AppStatusChangeCaller caller = callerMgrMap.get(componentName);
                if (caller != null) {
                    caller.change(status);
                }
            }
        }
        // Deque.remove(Object) drops only the first occurrence. No listener is told about this
        // destroy, and the top is not re-notified.
        if (status == APP_ON_DESTROY && ijkModuleMgrMap.containsKey(componentName)) {
            // 被销毁的activity不在栈顶时, 仍需清理其资源
            rnActivityStack.remove(componentName);
            removeIJKModule(componentName);
            unregisterListener(componentName);
        }
    }

    /**
     * Returns the module of the top component, or null when the stack is empty.
     */
    public IOTCameraIJKModule getIOTCameraIJKModule() {
        String peekRnActivity = rnActivityStack.peek();
        if (TextUtils.isEmpty(peekRnActivity)) {
            return null;
        } else {
            return ijkModuleMgrMap.get(peekRnActivity);
        }
    }

    /**
     * Example: with stack [A], registering B sends RN_ON_STOP to A's listeners, and then B becomes
     * the top with its own module and caller.
     */
    public void registerIJKModule(String componentName, IOTCameraIJKModule iotCameraIJKModule) {
        Log.d(TAG, "registerIJKModule: rnActivity = " + componentName + ", iotCameraIJKModule = " + iotCameraIJKModule);
        checkStack();
        rnActivityStack.push(componentName);
        putIJKModule(componentName, iotCameraIJKModule);
        registerListener(componentName, iotCameraIJKModule);
    }

    /**
     * Removes the listener only from the current top's caller. A listener added while another
     * component was on top stays where it was.
     */
    public void removeListener(StatusChangeListener statusChangeListener) {
        AppStatusChangeCaller caller = getCaller();
        if (caller != null) {
            caller.removeListener(statusChangeListener);
        }
    }

    /**
     * Its mutators are private, so only AppStatusService can add, remove or clear listeners or
     * fire a status.
     */
    public static class AppStatusChangeCaller {
        private final List<StatusChangeListener> listeners = Collections.synchronizedList(new ArrayList<>());

        private AppStatusChangeCaller() {
        }

        private void addListener(StatusChangeListener statusChangeListener) {
            listeners.add(statusChangeListener);
        }

        private void removeListener(StatusChangeListener statusChangeListener) {
            listeners.remove(statusChangeListener);
        }

        private void clearListeners() {
            listeners.clear();
        }

        /**
         * Listeners run in insertion order on the calling thread, and null entries are skipped.
         */
        private void change(int status) {
            for (StatusChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onChange(status);
                }
            }
        }
    }

    /**
     * onChange receives one of AppStatusService's status constants.
     */
    public interface StatusChangeListener {

        void onChange(int status);

    }
}
