/*
 * Launches the app as the home screen does and waits up to 10 seconds for the screen the splash
 * starts. It then prints that screen's class name and the visible text of its view tree. It
 * asserts nothing, so the printed output is its only result.
 */
package com.mm.android.easy4ip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the host's part of launching the app and no more. Robolectric builds the launcher
 * activity with the stand-ins running, and this prints the screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void start() throws Exception {
        AppHost.grantPermissions();
        // Permissions are granted before the launch so the splash does not stop at its storage
        // request.
        Activity screen = AppHost.nextScreen(AppHost.launch().get(), 10000);
        StringBuilder out = new StringBuilder("\n=== The app landed on: ")
                .append(screen == null ? "(no screen)" : screen.getClass().getName()).append('\n');
        if (screen != null) {
            describe(screen.getWindow().getDecorView(), out);
        }
        System.out.println(out);
    }

    /**
     * Walks the tree depth first and skips a view that is not VISIBLE together with its whole
     * subtree. A TextView prints its text, or its hint when the text is empty, and is left out
     * when both are empty.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  [").append(view.getClass().getSimpleName()).append("] ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
