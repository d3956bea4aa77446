// Stand-in for Tune's event item: an item name.
package com.tune;

public class TuneEventItem {
    private final String itemname;

    public TuneEventItem(String itemname) {
        this.itemname = itemname;
    }

    @Override
    public String toString() {
        return itemname;
    }
}
