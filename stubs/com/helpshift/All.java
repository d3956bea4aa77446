// Stand-in for Helpshift's provider of all its parts, handed to Core.init.
package com.helpshift;

public class All {
    private static final All INSTANCE = new All();

    private All() {
    }

    public static All getInstance() {
        return INSTANCE;
    }
}
