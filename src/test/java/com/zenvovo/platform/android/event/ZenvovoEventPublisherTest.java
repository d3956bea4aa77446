/*
 * Checks the event publisher's delivery to annotated methods. A receiver's private @Subscribe
 * methods are called for the matching event name with the published arguments. Registering the
 * same receiver twice still delivers only once, and after unregister nothing arrives.
 */
package com.zenvovo.platform.android.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** publish reaches a receiver's private @Subscribe method of that event only, until it is unregistered. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovoEventPublisherTest {

    @Test
    public void reachesPrivateSubscriberOfTheEvent() {
        final List<String> got = new ArrayList<String>();
        ZenvovoSDKEventReceiver receiver = new ZenvovoSDKEventReceiver() {
            @Subscribe(event = "callFunctionCallBack")
            private void onCall(String name, String code, Object data) {
                got.add(name + " " + code + " " + data);
            }

            @Subscribe(event = "other")
            private void onOther(String name) {
                got.add("other " + name);
            }
        };
        ZenvovoEventPublisher publisher = ZenvovoEventPublisher.getInstance();
        publisher.register(receiver);
        // The second registration must not double delivery: got ends with a single entry.
        publisher.register(receiver);
        // The arguments map in order to onCall's name, code and data; onOther, subscribed to
        // "other", stays silent.
        publisher.publish("callFunctionCallBack", "queryInventoryAsync", "Success", "[]");
        publisher.unregister(receiver);
        // Published after unregister, so this Fail event must not appear in got.
        publisher.publish("callFunctionCallBack", "queryInventoryAsync", "Fail", "gone");
        assertEquals("[queryInventoryAsync Success []]", got.toString());
    }
}
