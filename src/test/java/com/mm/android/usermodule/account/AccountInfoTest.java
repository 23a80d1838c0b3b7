/*
 * Exercises the account info screen reached by tapping the Me tab's nickname. It covers an album
 * photo becoming the avatar, including after the screen is rebuilt, a country chosen and saved to
 * the cloud, and a partly typed country that leaves save disabled. Logins and polling reuse
 * AccountJobsTest's meTabAs, within and confirm. No gallery runs: pickFromAlbum captures the
 * gallery request, albumPhoto writes a 400 x 300 JPEG and wraps its file URI, and each test
 * returns that pair to the screen with receiveResult.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.usermodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account info screen's avatar and country rows, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Logs in as the given account, opens the Me tab and taps the nickname; the returned activity
     * is the info screen that nextScreen reports as started from the main screen.
     */
    static Activity accountInfo(String account, String password) throws InterruptedException {
        Activity main = AccountJobsTest.meTabAs(account, password);
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_nick_name).performClick();
        return AppHost.nextScreen(main, 20000);
    }

    @Test
    public void anAlbumPhotoBecomesTheAvatarOnTheCloudAndTheLocalHead() throws Exception {
        Activity main = AccountJobsTest.meTabAs("demo@example.com", "demo1234");
        ImageView header = main.findViewById(com.mimo.android.aissmarthome.R.id.me_user_photo);
        // Before any upload, the header's drawable was created from the default head resource.
        assertEquals(R.drawable.mobile_common_default_user_head, Shadows.shadowOf(header.getDrawable()).getCreatedFromResId());
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_nick_name).performClick();
        Activity info = AppHost.nextScreen(main, 20000);
        ShadowActivity.IntentForResult pick = pickFromAlbum(info);
        // Answers the captured request as if the gallery had returned the photo.
        Shadows.shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, albumPhoto());
        // The kept avatar is looked for as 10001.jpg in MediaDirs' thumbnail directory, the same
        // file name the cloud's avatar URL must end with below.
        File head = new File(MediaDirs.getThumbDir(), "10001.jpg");
        assertTrue("the avatar was not kept", AccountJobsTest.within(head::exists));
        assertEquals(info.getString(R.string.user_account_info_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ProviderFactory.getAccountProvider().getUserInfo().getUserIcon().avatarUrl.endsWith("/10001.jpg"));
        ShadowLooper.idleMainLooper();                       // the Me tab's header shows it too
        // After idling, getCreatedFromResId returning -1 means the header's drawable no longer
        // comes from a resource, so it is no longer the default head.
        assertEquals(-1, Shadows.shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAlbumPhotoPickedWhileTheSystemRebuiltTheScreenStillBecomesTheAvatar() throws Exception {
        Activity info = accountInfo("demo@example.com", "demo1234");
        ShadowActivity.IntentForResult pick = pickFromAlbum(info);
        // Reads the private controller field of the activity's shadow to reach its
        // ActivityController, whose recreate rebuilds the screen.
        ActivityController<?> host = ReflectionHelpers.getField(Shadows.shadowOf(info), "controller");
        Activity again = host.recreate().get();            // the system rebuilt the screen while the gallery was in front
        // The result goes to the rebuilt activity, not the one that sent the request, so the
        // avatar must be handled without state from the first instance.
        Shadows.shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, albumPhoto());
        File head = new File(MediaDirs.getThumbDir(), "10001.jpg");
        assertTrue("the avatar was not kept", AccountJobsTest.within(head::exists));
        // The album photo is 400 x 300; a height of 200 shows the kept file is not the original
        // photo.
        assertEquals("not cropped to the avatar's 200 x 200", 200, BitmapFactory.decodeFile(head.getPath()).getHeight());
    }

    /** Taps the avatar, then its menu's album item; the gallery request. */
    private static ShadowActivity.IntentForResult pickFromAlbum(Activity info) {
        info.findViewById(R.id.head_img_layout).performClick();
        // Idles the main looper so the avatar menu fragment, tagged BottomMenuDialog, is committed
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        Fragment menu = ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("BottomMenuDialog");
        ViewGroup items = menu.getView().findViewById(R.id.comm);
        // Each menu row carries its CommonMenu4Lc as its tag; only the row whose string id is the
        // album item is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == R.string.user_account_info_select_from_album) {
                items.getChildAt(i).performClick();
            }
        }
        // getNextStartedActivityForResult removes the recorded request, unlike the peek calls
        // elsewhere; the request must be ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        return pick;
    }

    /** The gallery's answer: a 400 x 300 photo of the album. */
    private static Intent albumPhoto() throws Exception {
        // Writes the photo into the app's cache directory so Uri.fromFile yields a file URI for
        // the screen to open.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    @Test
    public void aCountryPickedForAnAccountWithoutOneReachesTheCloud() throws Exception {
        Activity info = accountInfo("wanderer@example.com", "wanderer1234");
        info.findViewById(R.id.country_layout).performClick();
        // Peeks the country request without removing it and keeps it, so the picker's result can
        // be handed back to the info screen later.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(info).peekNextStartedActivityForResult();
        Activity pick = AppHost.nextScreen(info, 3000);
        ListView list = pick.findViewById(com.mimo.android.aissmarthome.R.id.country_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each list item is a Map; the row whose "name" is France is clicked with a null view
            // and with position and id both i.
            if ("France".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                list.performItemClick(null, i, i);
            }
        }
        pick.findViewById(com.mimo.android.aissmarthome.R.id.title_right).performClick();
        AccountJobsTest.confirm(pick);
        // The picker finishing shows the save went through; its result code and intent are then
        // passed back to info by hand.
        assertTrue("the country was not saved", AccountJobsTest.within(pick::isFinishing));
        Shadows.shadowOf(info).receiveResult(request.intent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertEquals("France", ((TextView) info.findViewById(R.id.country_tv)).getText().toString());
        Object[] fetched = new Object[1];
        // Fetches the user again through the account provider; the handler on the main looper
        // stores msg.obj, and within waits until it is set.
        ProviderFactory.getAccountProvider().fetchUserInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetched[0] = msg.obj;
            }
        });
        assertTrue(AccountJobsTest.within(() -> fetched[0] != null));
        // The fetched user holds the code FR, while the screen above shows the name France.
        assertEquals("FR", ((UniUserInfo) fetched[0]).getCountry());
    }

    @Test
    public void aPartlyTypedCountryCannotBeSaved() throws Exception {
        Activity info = accountInfo("wanderer@example.com", "wanderer1234");
        info.findViewById(R.id.country_layout).performClick();
        Activity pick = AppHost.nextScreen(info, 3000);
        ((TextView) pick.findViewById(com.mimo.android.aissmarthome.R.id.country_input)).setText("Fra");   // no country's whole name
        assertFalse("save would store China", pick.findViewById(com.mimo.android.aissmarthome.R.id.title_right).isEnabled());
    }
}
