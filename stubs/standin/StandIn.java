package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in support (not part of any SDK): every stand-in in stubs/ reports what it is given
 * through log(), which prints one line and keeps it for the tests and the start.
 */
public final class StandIn {
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

    private StandIn() {
    }

    public static void log(String who, String what) {
        String line = "[" + who + "] " + what;
        LOG.add(line);
        System.out.println(line);
    }
}
