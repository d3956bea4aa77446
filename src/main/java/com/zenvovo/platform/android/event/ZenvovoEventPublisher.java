/*
 * Delivers named events to registered receivers through reflection. Receivers are held in a
 * copy-on-write list, and publish scans each receiver's class chain for @Subscribe methods whose
 * event name matches the published one.
 */
package com.zenvovo.platform.android.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands published events to the registered receivers: publish(event, args) calls, on the
 * caller's thread, every method of every receiver annotated {@code @Subscribe(event = ...)} with
 * that event name, private ones included, with args as its arguments.
 */
public class ZenvovoEventPublisher {
    private static final String TAG = "ZenvovoEventPublisher";
    private static ZenvovoEventPublisher mInstance;
    /**
     * Copy-on-write lets a receiver register or unregister while publish is iterating; that loop
     * keeps going over the snapshot it started with.
     */
    private final List<ZenvovoSDKEventReceiver> mReceivers = new CopyOnWriteArrayList<ZenvovoSDKEventReceiver>();

    public synchronized static ZenvovoEventPublisher getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoEventPublisher();
        }
        return mInstance;
    }

    public void register(ZenvovoSDKEventReceiver receiver) {
        // contains uses equals, so a second registration is ignored and each matching method runs
        // once per publish.
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unregister(ZenvovoSDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void publish(String event, Object... args) {
        for (ZenvovoSDKEventReceiver receiver : mReceivers) {
            // Climbing up to Object finds the annotated methods that superclasses declare, since
            // getDeclaredMethods lists only the methods of one class.
            for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || !subscribe.event().equals(event)) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        // args must match the method's parameters. A mismatch throws
                        // IllegalArgumentException, and an exception inside the method arrives
                        // wrapped in InvocationTargetException. Both are logged without stopping
                        // delivery to the remaining methods.
                        method.invoke(receiver, args);
                    } catch (Exception e) {
                        Log.e(TAG, "publish " + event + " to " + method + ": " + e);
                    }
                }
            }
        }
    }
}
