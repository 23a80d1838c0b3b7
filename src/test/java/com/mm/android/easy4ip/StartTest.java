/*
 * Checks the three ways a launch can go. With no saved session the splash leads to the login
 * screen. After an earlier login the saved session leads to the main screen, with tabs tagged 0, 1
 * and 2 and no tag 3. When the storage permission is refused, the splash finishes once the
 * settings dialog's negative button is pressed.
 */
package com.mm.android.easy4ip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start: launcher → permissions → login gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void launchWithoutSessionLandsOnTheLoginScreen() throws Exception {
        AppHost.grantPermissions();
        Activity screen = AppHost.nextScreen(AppHost.launch().get(), 10000);
        assertNotNull("the splash went nowhere", screen);
        assertEquals(UserLoginActivity.class, screen.getClass());
    }

    @Test
    public void savedSessionSkipsTheLoginAndShowsTheThreeTabs() throws Exception {
        AppHost.grantPermissions();
        // A direct login saves the session, and the login activity finishing shows it went
        // through. The launch that follows must then skip the login screen.
        assertTrue("login failed", AppHost.await(AppHost.login("demo@example.com", "demo1234")::isFinishing));
        Activity screen = AppHost.nextScreen(AppHost.launch().get(), 10000);
        assertNotNull("the splash went nowhere", screen);
        assertEquals(MainActivity.class, screen.getClass());
        ShadowTabHost tabs = Shadows.shadowOf((TabHost) screen.findViewById(android.R.id.tabhost));
        for (String tag : new String[]{"0", "1", "2"}) {   // devices, messages, me
            assertNotNull("no tab " + tag, tabs.getSpecByTag(tag));
        }
        // Only tags 0 to 2 exist, so a fourth tab would fail here.
        assertNull(tabs.getSpecByTag("3"));
    }

    @Test
    public void refusingStoragePermissionClosesTheSplash() {
        // No permissions are granted in this test, so the splash has to ask for them, with storage
        // write as the first permission requested.
        ActivityController<SplashActivity> splash = AppHost.launch();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash.get()).getLastRequestedPermission();
        assertNotNull("storage permission was not asked for", request);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The refusal is delivered by calling the result callback directly with PERMISSION_DENIED.
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // the settings dialog offers "ignore", which leaves the app
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no settings dialog after the refusal", dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.get().isFinishing());
    }
}
