// Stand-in for the Unity engine's UnityPlayer view: an empty FrameLayout that records every
// message sent to the game, takes no input and runs no game.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, in order, as {gameObject, methodName, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        MESSAGES.add(new String[]{gameObject, methodName, message});
        StandIn.log("unity", gameObject + " " + methodName + " " + message);
    }

    /** No game takes the event, so it is never consumed. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void quit() {
        StandIn.log("unity", "quit");
    }

    public void lowMemory() {
    }

    public void pause() {
        StandIn.log("unity", "pause");
    }

    public void resume() {
        StandIn.log("unity", "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
