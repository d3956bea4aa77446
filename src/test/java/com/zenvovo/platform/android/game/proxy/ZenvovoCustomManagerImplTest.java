package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanberix.melrarel.google.util.IabHelper;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** queryInventoryAsync asks the billing helper in batches of at most 19 ids and publishes all prices once. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovoCustomManagerImplTest {
    private final List<String> published = new ArrayList<String>();
    private final ZenvovoSDKEventReceiver receiver = new ZenvovoSDKEventReceiver() {
        @Subscribe(event = "callFunctionCallBack")
        private void onCall(String name, String code, Object data) {
            published.add(name + " " + code + " " + data);
        }
    };

    /** Gives the billing helper and n ids to the channel (the three products of the billing stand-in first). */
    private void items(int n) {
        List<String> ids = new ArrayList<String>(Arrays.asList("com.zenvovo.fistoftruth.gem60",
                "com.zenvovo.fistoftruth.gem300", "com.zenvovo.fistoftruth.monthcard"));
        for (int i = ids.size(); i < n; i++) {
            ids.add("sku." + i);
        }
        ZenvovoActivityStubImpl.getInstance().mHelper = new IabHelper(RuntimeEnvironment.getApplication(), "key");
        ZenvovoActivityStubImpl.getInstance().mItemIds = ids;
    }

    /** Runs a query as GetProductPrice does and gives the sizes of the batches the billing helper was asked. */
    private List<Integer> query() {
        StandIn.LOG.clear();
        published.clear();
        ZenvovoEventPublisher.getInstance().register(receiver);
        ZenvovoCustomManagerImpl.getInstance().queryInventoryAsync((Activity) null);
        shadowOf(Looper.getMainLooper()).idle();
        ZenvovoEventPublisher.getInstance().unregister(receiver);
        List<Integer> sizes = new ArrayList<Integer>();
        for (String line : StandIn.LOG) {
            if (line.startsWith("[billing] queryInventoryAsync [")) {
                sizes.add(line.split(",").length);
            }
        }
        return sizes;
    }

    @Test
    public void batchesOfNineteen() throws Exception {
        items(19);
        assertEquals(Arrays.asList(19), query());
        items(45);
        assertEquals(Arrays.asList(19, 19, 7), query());
        items(20);
        assertEquals(Arrays.asList(19, 1), query());
        assertEquals(1, published.size());
        assertEquals(3, new JSONArray(published.get(0).substring("queryInventoryAsync Success ".length())).length());
        // The channel keeps its ids: asking again queries all of them again.
        assertEquals(Arrays.asList(19, 1), query());
        // An id listed twice is asked in each batch it stands in.
        items(21);
        ZenvovoActivityStubImpl.getInstance().mItemIds.set(20, "com.zenvovo.fistoftruth.gem60");
        assertEquals(Arrays.asList(19, 2), query());
    }
}
