// Stand-in for Tune's event: a name and the values given to it.
package com.tune;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the event name and each value given through the with methods, in call order, so that
 * toString can print them for the log.
 */
public class TuneEvent {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public TuneEvent(String name) {
        this.name = name;
    }

    public TuneEvent withLevel(int level) {
        values.put("level", level);
        return this;
    }

    public TuneEvent withRevenue(double revenue) {
        values.put("revenue", revenue);
        return this;
    }

    public TuneEvent withCurrencyCode(String currencyCode) {
        values.put("currencyCode", currencyCode);
        return this;
    }

    public TuneEvent withContentId(String contentId) {
        values.put("contentId", contentId);
        return this;
    }

    public TuneEvent withContentType(String contentType) {
        values.put("contentType", contentType);
        return this;
    }

    public TuneEvent withAdvertiserRefId(String refId) {
        values.put("advertiserRefId", refId);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }
}
