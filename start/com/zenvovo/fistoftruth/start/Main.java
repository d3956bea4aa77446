/*
 * Drives UnityPlayerActivity under Robolectric as an interactive session. launch starts
 * PlatformServer, denies the runtime permissions and builds the activity. Each line from standard
 * input is then split into words and handled by command: it acts on the UI and system (taps, back
 * key, permission and result answers, alarms, push messages, links, screenshots) or calls a method
 * by reflection. After every command, settle runs the main looper, and report prints only what
 * changed since its last pass; the instance fields remember what was already printed. report also
 * fills lastForResult and lastStarted, which the answer and open commands act on later.
 */
package com.zenvovo.fistoftruth.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.standin.StandInScreenActivity;
import com.melrarel.korea.platform.android.gcm.GcmBroadcastReceiver;
import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandIn;
import standin.platform.PlatformServer;

/**
 * The start: runs UnityPlayerActivity under Robolectric with the platform stand-in, reads one
 * command a line from standard input (see README.md) and prints what the game and the user see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main {
    /**
     * Short names the "call" command accepts, each mapped to the class it loads with
     * Class.forName. A name not listed here ends in the "no ... for these arguments" error.
     */
    private static final String[][] LIBRARY = {
            {"MelrarelSDK", "com.melrarel.korea.platform.android.MelrarelSDK"},
            {"MelrarelClient", "com.melrarel.korea.platform.android.net.MelrarelClient"},
            {"Gcm", "com.melrarel.korea.platform.android.gcm.Gcm"},
            {"DeviceInfo", "com.dravalix.plugin.utils.DeviceInfo"},
            {"HWPreferences", "com.lanberix.joycell.sdk.util.HWPreferences"}};
    /** The manifest's runtime permissions: a fresh install on Android 6+ holds none until the user grants it. */
    private static final List<String> RUNTIME = java.util.Arrays.asList("android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");

    /**
     * Static, so every Main made by launch in the same JVM shares one PlatformServer.
     */
    private static PlatformServer server;
    private UnityPlayerActivity activity;
    /**
     * Set by "open"; window() prefers it to the game activity while it is not finishing.
     */
    private Activity lastApp;
    /**
     * The last start for result that report saw with a request code of 0 or more. "answer" replies
     * to it and clears it, and a permission answer clears it when it was the permission screen.
     */
    private ShadowActivity.IntentForResult lastForResult;
    /**
     * getLastRequestedPermission keeps returning the same request after it is answered, so this
     * stops a second "permission" command from answering it twice.
     */
    private ShadowActivity.PermissionsRequest answeredRequest;
    private Intent lastStarted;
    /**
     * How many shown toasts have already been printed; report prints only those past this index.
     */
    private int toasts;
    /**
     * Makes the "activity finishing" line print only once.
     */
    private boolean finishing;
    /**
     * Last seen showing state of each dialog, keyed by identity. report prints a line only for a
     * new dialog or one whose state has flipped.
     */
    private final Map<Dialog, Boolean> dialogs = new IdentityHashMap<>();
    /**
     * Last page reported for each web view, so a page is printed again only when it changes.
     */
    private final Map<WebView, String> pages = new IdentityHashMap<>();
    private final Set<Notification> notifications = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Text of every alarm reported as set; each report compares it with the alarms now scheduled
     * to print those set and those removed.
     */
    private final Set<String> alarms = new HashSet<>();

    public static void main(String[] args) {
        // Running Main as a JUnit class lets RobolectricTestRunner supply the Android environment.
        // The exit code is 0 only when run succeeded, and each failure's trace is printed first.
        Result result = JUnitCore.runClasses(Main.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Main main = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Reads until standard input ends; each line is one command, run in order.
        for (String line; (line = in.readLine()) != null; ) {
            main.run(line);
        }
    }

    /** Starts the platform stand-in (once) and the activity, as the game is launched. */
    public static Main launch() throws InterruptedException {
        // Started only once per JVM, however many sessions launch opens.
        if (server == null) {
            server = PlatformServer.start();
        }
        Main main = new Main();
        // Denied before the activity is built, so its onCreate already sees the runtime
        // permissions missing, as on a fresh install.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RUNTIME.toArray(new String[0]));
        // Also removes them from the package info, so the package manager agrees that they are not
        // held.
        held(RUNTIME, false);
        main.activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Waits up to 3 s, stopping early after five quiet steps, so the work onCreate posts has
        // run before the first command.
        main.settle(3000, true);
        return main;
    }

    public UnityPlayerActivity activity() {
        return activity;
    }

    /** The last activity the app started without asking for a result (a browser link, ...), or null. */
    public Intent lastStarted() {
        return lastStarted;
    }

    /** Runs one command line and waits for what it sets off. */
    public void run(String line) throws InterruptedException {
        List<String> words = split(line.trim());
        // Blank lines and lines starting with # are skipped, with no echo and no settle.
        if (words.isEmpty() || words.get(0).startsWith("#")) {
            return;
        }
        System.out.println("> " + line.trim());
        try {
            command(words.get(0), words.subList(1, words.size()));
        } catch (Throwable e) {
            // A method called by reflection throws its exception wrapped in
            // InvocationTargetException, so the cause is printed. Any other throwable, including a
            // missing argument's IndexOutOfBoundsException, is printed as it is, and the session
            // continues.
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            System.out.println("error: " + cause);
        }
        // Runs even after a failed command, so whatever the command did manage to set off is still
        // reported.
        settle(1500, true);
    }

    /** Words split on spaces; a part of a word in single quotes is taken as is, spaces and all. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' ') {
                if (word != null) {
                    words.add(word.toString());
                }
                word = null;
                continue;
            }
            // The word is begun at the first character that is not a space, so even an empty ''
            // pair yields an empty word.
            word = word == null ? new StringBuilder() : word;
            if (line.charAt(i) == '\'') {
                int end = line.indexOf('\'', i + 1);
                end = end < 0 ? line.length() : end;
                word.append(line, i + 1, end);
                // i lands on the closing quote, and the loop's i++ moves past it.
                i = end;
            } else {
                word.append(line.charAt(i));
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private void command(String name, List<String> args) throws Exception {
        switch (name) {
            case "tap":
                view(args.get(0)).performClick();
                return;
            case "check":
                CheckBox box = (CheckBox) view(args.get(0));
                // Toggles with setChecked rather than a click, so the box's checked state changes
                // without performClick.
                box.setChecked(!box.isChecked());
                return;
            case "back":
                Dialog top = topDialog();
                if (top != null) { // the key itself, so a dialog's onKeyDown sees it
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                return;
            case "permission":
                // Any word other than "grant" denies the request.
                permission("grant".equals(args.get(0)));
                return;
            case "png":
                png(args.get(0));
                return;
            case "answer":
                if (lastForResult == null) {
                    System.out.println("error: no screen waiting for an answer");
                    return;
                }
                // The first word is the result code, and the rest are key=value pairs passed back
                // as string extras.
                answer(Integer.parseInt(args.get(0)), args.subList(1, args.size()));
                lastForResult = null; // a screen returns its result once
                return;
            case "open":
                // Builds the component named in lastStarted as a new activity with that same
                // intent. It needs an earlier start with an explicit component; without one, the
                // exception is printed by run.
                lastApp = Robolectric.buildActivity(Class.forName(lastStarted.getComponent().getClassName())
                        .asSubclass(Activity.class), lastStarted).setup().get();
                return;
            case "gcm":
                Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
                // The words become string extras of a RECEIVE intent, which is handed straight to
                // the receiver instead of being broadcast.
                putExtras(message, args);
                new GcmBroadcastReceiver().onReceive(activity, message);
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                // If the receiver started a service, it is built and started here by hand, since
                // Robolectric does not run started services on its own.
                if (service != null) {
                    android.app.IntentService handler = Robolectric.buildIntentService(
                            Class.forName(service.getComponent().getClassName()).asSubclass(android.app.IntentService.class),
                            service).create().get();
                    // The wait below is at most 200 × 50 ms, that is 10 s; if the service has not
                    // stopped by then, the command returns with no error.
                    handler.onStartCommand(service, 0, 1);
                    // its worker thread handles the message, then the service stops itself
                    for (int i = 0; i < 200 && !shadowOf(handler).isStoppedBySelf(); i++) {
                        Thread.sleep(50);
                    }
                }
                return;
            case "fire":
                ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
                // Walks a copy of the scheduled list, so changes made while an alarm fires do not
                // affect the walk. An alarm is due when its trigger time is at or before the real
                // wall clock, not the looper's clock.
                for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarmManager.getScheduledAlarms())) {
                    if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                        alarmManager.fireAlarm(alarm);
                    }
                }
                return;
            case "link":
                link(args.get(0));
                return;
            case "wait":
                // Seconds, which may be fractional. "wait 0.5" runs the looper for 500 ms in 60 ms
                // steps and does not stop early when quiet.
                settle((long) (Double.parseDouble(args.get(0)) * 1000), false);
                return;
            case "call":
                library(args.get(0), args.get(1), args.subList(2, args.size()));
                return;
            default:
                // Any other first word is treated as a game call.
                game(name, args);
        }
    }

    /** A public method of the activity by name, else a ClientToSDK call. */
    private void game(String name, List<String> args) throws Exception {
        // The share call takes the channel as an enum constant, not a string, so this case is
        // built by hand. The words after the function name go as an Object[].
        if (name.equals("callFunction") && args.size() >= 2 && args.get(0).equals("facebook")) {
            activity.callFunction(activity, ZenvovoShareChannelType.facebook, args.get(1), args.subList(2, args.size()).toArray());
            return;
        }
        // getMethods returns methods in no set order, so among same-named overloads that all
        // convert, the one found first wins.
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            Object[] values = m.getName().equals(name) ? convert(m.getParameterTypes(), args) : null;
            if (values != null) {
                print(m, m.invoke(activity, values));
                return;
            }
        }
        // Fallback when no public method fits. A word prefixed int: becomes an Integer and one
        // prefixed json: becomes a JSONObject; all others stay strings. For example, "buy int:3"
        // calls ClientToSDK("buy", [3]). JSON containing spaces has to be quoted.
        Object[] params = new Object[args.size()];
        for (int i = 0; i < params.length; i++) {
            String a = args.get(i);
            params[i] = a.startsWith("int:") ? Integer.valueOf(a.substring(4))
                    : a.startsWith("json:") ? new org.json.JSONObject(a.substring(5)) : a;
        }
        activity.ClientToSDK(name, params);
    }

    /** A library call by class and method name, with the activity as its context. */
    private void library(String cls, String name, List<String> args) throws Exception {
        for (String[] entry : LIBRARY) {
            if (!entry[0].equals(cls)) {
                continue;
            }
            Class<?> type = Class.forName(entry[1]);
            for (Method m : type.getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (!m.getName().equals(name)) {
                    continue;
                }
                // The first parameter is the activity, or made from it (PreferenceUtil), or an argument.
                Object first = p.length == 0 ? null : p[0].isAssignableFrom(UnityPlayerActivity.class) ? activity : made(p[0]);
                int skip = first == null ? 0 : 1;
                Object[] rest = convert(java.util.Arrays.copyOfRange(p, skip, p.length), args);
                // The wrong count or an unsupported type moves the search on to the next overload.
                if (rest == null) {
                    continue;
                }
                Object[] values = new Object[p.length];
                if (first != null) {
                    values[0] = first;
                }
                System.arraycopy(rest, 0, values, skip, rest.length);
                // Static methods get no receiver. An instance method is called on what made
                // returns; if that is null, invoke throws and run prints the error.
                Object target = Modifier.isStatic(m.getModifiers()) ? null : made(type);
                print(m, m.invoke(target, values));
                return;
            }
        }
        // Reached when no LIBRARY name matches or no overload fits the words.
        System.out.println("error: no " + cls + "." + name + " for these arguments");
    }

    /** The library's instance of type (getInstance()), or a new one made with the activity; null if neither. */
    private Object made(Class<?> type) throws Exception {
        try {
            // getInstance is tried first, so a class with both getInstance and a Context
            // constructor gives its shared instance.
            return type.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            try {
                return type.getConstructor(Context.class).newInstance(activity);
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }

    /**
     * Turns the words into arguments for types, or returns null when the count or a type does not
     * fit. A trailing String[] takes every word left over. For example, (int, String[]) with "3 a
     * b" gives [3, ["a", "b"]], and with no words gives null, since 0 is below the one fixed word.
     */
    private static Object[] convert(Class<?>[] types, List<String> args) {
        boolean varargs = types.length > 0 && types[types.length - 1] == String[].class;
        int fixed = varargs ? types.length - 1 : types.length;
        if (varargs ? args.size() < fixed : args.size() != fixed) {
            return null;
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < fixed; i++) {
            Class<?> t = types[i];
            String a = args.get(i);
            if (t == String.class || t == Object.class) {
                values[i] = a;
            } else if (t == int.class) {
                // A word that is not a number throws NumberFormatException. That ends the search
                // instead of moving on to the next method.
                values[i] = Integer.valueOf(a);
            } else if (t == long.class) {
                values[i] = Long.valueOf(a);
            } else if (t == boolean.class) {
                // Boolean.valueOf gives true only for "true" in any letter case, and false for
                // every other word.
                values[i] = Boolean.valueOf(a);
            } else if (t == Object[].class && i == types.length - 1) {
                values[i] = args.subList(i, args.size()).toArray();
                return values;
            } else {
                // Any other parameter type means this method cannot be called from words.
                return null;
            }
        }
        if (varargs) {
            values[fixed] = args.subList(fixed, args.size()).toArray(new String[0]);
        }
        return values;
    }

    private static void print(Method m, Object result) {
        // Void methods print nothing; any other method prints its result, even "returned: null".
        if (m.getReturnType() != void.class) {
            System.out.println("returned: " + result);
        }
    }

    private Dialog topDialog() {
        // Walks the list of shown dialogs from the last entry back and returns the first one still
        // showing, or null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View window() {
        Dialog top = topDialog();
        // The top showing dialog comes first. Next is the activity built by "open" while it is not
        // finishing, and last the game activity.
        return top != null ? top.getWindow().getDecorView()
                : (lastApp != null && !lastApp.isFinishing() ? lastApp : activity).getWindow().getDecorView();
    }

    private View view(String idName) {
        // The id name is resolved in the app's package; 0 means no such id, which gives the same
        // error as a view missing from the top window.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " in the top window");
        }
        return v;
    }

    /** Follows a link in the top window's web view, as a tap on it in the page would. */
    private void link(String url) {
        WebView web = find(window(), WebView.class);
        // The page only loads the URL itself when the web view's client does not take it, as on a
        // real tap.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
    }

    /**
     * Depth-first search that checks the view itself first and then its children in index order;
     * null if nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void permission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both cases are errors: no request at all, and a request that was already answered.
        if (request == null || request == answeredRequest) {
            System.out.println("error: no permission request waiting");
            return;
        }
        answeredRequest = request;
        // The array starts as zeros, and 0 is PERMISSION_GRANTED, so a grant needs no fill.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granted both in the shadow application and in the package info, so every way of
            // checking agrees.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            held(java.util.Arrays.asList(request.requestedPermissions), true);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Answered the way the system answers, so the activity takes a later request (while one is
        // open, it answers the next at once with no permissions).
        shadowOf(activity).internalCallDispatchActivityResult(
                ReflectionHelpers.<String>getStaticField(Activity.class, "REQUEST_PERMISSIONS_WHO_PREFIX"),
                request.requestCode, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        if (lastForResult != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(lastForResult.intent.getAction())) {
            lastForResult = null; // the permission screen has answered
        }
    }

    /**
     * Whether the package manager reports these permissions as granted. Robolectric's grants the app
     * every permission its package info lists, so the ones not granted are left out of that list.
     */
    private static void held(List<String> permissions, boolean granted) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A LinkedHashSet keeps the listed order and ignores a permission that is already listed.
        // For example, [A, B] with B removed leaves [A], flagged as granted.
        Set<String> listed = new LinkedHashSet<>(java.util.Arrays.asList(info.requestedPermissions));
        if (granted) {
            listed.addAll(permissions);
        } else {
            listed.removeAll(permissions);
        }
        info.requestedPermissions = listed.toArray(new String[0]);
        // Every permission left in the list is flagged as granted; being absent from the list is
        // what marks a permission as not held.
        info.requestedPermissionsFlags = new int[listed.size()];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    private void png(String file) throws Exception {
        View root = window();
        // Forces the top window to exactly 720 × 1280 before drawing. The class's native graphics
        // mode is what makes the drawing produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file);
    }

    /** Answers the last activity started for result, as the screen that was started would. */
    private void answer(int resultCode, List<String> extras) throws Exception {
        Intent data = new Intent();
        putExtras(data, extras);
        StandInScreenActivity.answered(lastForResult.intent, resultCode);
        // onActivityResult is protected on Activity, so it is reached by reflection with
        // setAccessible. The game activity gets the request code that report saved.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(activity, lastForResult.requestCode, resultCode, data);
    }

    private static void putExtras(Intent intent, List<String> pairs) {
        for (String pair : pairs) {
            // Split at the first '=', so "url=a=b" gives the key url and the value "a=b". A word
            // with no '=' throws, and run prints the error.
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
    }

    /**
     * Runs the main looper for up to millis while worker threads answer, then reports. The
     * looper's clock moves on with the time spent, so delayed work comes due as it would.
     */
    private void settle(long millis, boolean untilQuiet) throws InterruptedException {
        int quiet = 0;
        // With untilQuiet, the loop stops after five steps in a row that added no StandIn.LOG line
        // and left the looper idle, so at least 300 ms. 1500 ms allows at most 25 steps, and
        // without untilQuiet, 2000 ms runs 34 steps, rounded up to whole 60 ms steps.
        for (long spent = 0; spent < millis && (!untilQuiet || quiet < 5); spent += 60) {
            int before = StandIn.LOG.size();
            idle(60);
            // The real sleep gives worker threads time to answer, since idleFor only moves the
            // looper's clock.
            Thread.sleep(60);
            quiet = StandIn.LOG.size() == before && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        // A final run of whatever is due now, followed by one more report.
        idle(0);
    }

    /** Runs what the main looper holds; a fault of the program is printed, and the start goes on. */
    private void idle(long millis) {
        try {
            // Moves the looper's clock on by millis and runs every message that comes due by then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
            StackTraceElement[] at = e.getStackTrace();
            // Only the top stack frame is printed, to keep the output short.
            System.out.println("  at " + (at.length > 0 ? at[0] : "?"));
        }
        // Reports after every step, even after a failure, so nothing that happened is missed.
        report();
    }

    private void report() {
        if (!finishing && activity.isFinishing()) {
            finishing = true;
            System.out.println("activity finishing: " + activity.getClass().getSimpleName());
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast text is read from the shadow's private field by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // put returns the previous state: null for a new dialog, which is then printed as
            // shown.
            Boolean was = dialogs.put(d, d.isShowing());
            if (was == null || was != d.isShowing()) {
                System.out.println((d.isShowing() ? "dialog shown: " : "dialog dismissed: ") + d.getClass().getSimpleName());
            }
            // Only showing dialogs are searched for newly loaded pages.
            if (d.isShowing()) {
                webViews(d.getWindow().getDecorView());
            }
        }
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
            // A negative request code marks a plain start, which the loop over started activities
            // below reports.
            if (r.requestCode < 0) {
                continue; // a plain startActivity, reported below
            }
            // If several starts for result come in one pass, the last one is what "answer" replies
            // to.
            lastForResult = r;
            System.out.println("activity started for result " + r.requestCode + ": " + describe(r.intent));
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Skips only the intent already reported for the current lastForResult, comparing by
            // identity.
            if (lastForResult != null && i == lastForResult.intent) {
                continue; // reported above
            }
            lastStarted = i;
            System.out.println("activity started: " + describe(i));
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // A notification is printed once per object; posting the same Notification object
            // again prints nothing.
            if (notifications.add(n)) {
                Bundle extras = n.extras;
                System.out.println("notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (extras.get(Notification.EXTRA_PICTURE) != null ? " | big picture" : "")
                        + (extras.getCharSequence(Notification.EXTRA_BIG_TEXT) != null ? " | big text" : ""));
            }
        }
        Set<String> now = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The text holds both the trigger time and the intent. An alarm moved to a new time is
            // therefore reported as the old one removed and the new one set.
            String text = "at " + new java.util.Date(a.triggerAtTime) + " " + describe(shadowOf(a.operation).getSavedIntent());
            now.add(text);
            if (alarms.add(text)) {
                System.out.println("alarm set: " + text);
            }
        }
        // Walks a copy, because entries are removed from alarms during the walk.
        for (String gone : new ArrayList<>(alarms)) {
            if (!now.contains(gone)) {
                alarms.remove(gone);
                System.out.println("alarm removed: " + gone);
            }
        }
    }

    private void webViews(View v) {
        if (v instanceof WebView) {
            // Uses the last loaded URL, or else the data passed to loadDataWithBaseURL, prefixed
            // "data: ".
            String page = shadowOf((WebView) v).getLastLoadedUrl();
            if (page == null && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
                page = "data: " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
            }
            // put returns the page reported before for this view, so only a different page is
            // printed.
            if (page != null && !page.equals(pages.put((WebView) v, page))) {
                System.out.println("page loaded: " + page);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder();
        // The short class name of an explicit component if there is one, else the action, then the
        // data URI, then each extra as key=value. Array values are printed element by element.
        s.append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction());
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                s.append(' ').append(key).append('=')
                        .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
            }
        }
        return s.toString();
    }
}
