/*
 * Runs the app's startup sequence before the main screen. onCreate records the fingerprint flag,
 * clears stored user info once behind a stored flag, starts CheckUpgradeService and begins a
 * permission chain that asks for storage first and then coarse location. Whatever the location
 * answer, initUserData migrates user info once, passing a position only when location was granted.
 * A three-second timer then routes to MainActivity through ARouter, where RouteInterceptor may
 * redirect to login or to the fingerprint screen, and the splash finishes on arrival or on
 * interruption. The timer is kept in a field so onDestroy can cancel it.
 */
package com.mm.android.easy4ip;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.services.CheckUpgradeService;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.utils.ImageFileSaver;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.SignatureChecker;
import com.mm.android.usermodule.handler.MessageHandler;
import com.mm.easy4ip.dhcommonlib.timer.FinishNotifyTimer;

public class SplashActivity extends BaseFragmentActivity {
    private static final int SPLASH_DELAY_MS = 3000;

    private PermissionRequester permissionHelper;
    com.c.a.a.a.b_2 fingerprintHelper;
    private boolean fingerprintAvailable;
    /**
     * Kept so onDestroy can cancel a pending countdown and stop navigation from a closed splash.
     */
    private FinishNotifyTimer splashCountDown;

    /**
     * This is the first step of the permission chain. Storage
     * permission is required: refusing it closes the splash screen, and granting it moves on to
     * the location request.
     */
    private void requestStoragePermission() {
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BaseCallback() {
            @Override
            public void onGranted() {
                requestLocationPermission();
            }

            @Override
            public void onIgnored() {
                finish();
            }
        });
    }

    /**
     * Second step of the chain: grant and denial both continue, and the only difference is whether
     * location can be read.
     */
    private void requestLocationPermission() {
        permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new BaseCallback() {
            @Override
            public void onGranted() {
                initUserData(true);
            }

            @Override
            public boolean onDenied() {
                initUserData(false);
                return true;
            }
        });
    }

    private void initUserData(boolean locationGranted) {
        Logger2.log("20190938", "here is run1");
        if (!PreferenceStore.getInstance(this).getBoolean("ACCOUNT_USERINFO_MOVE", false)) {
            // Stays {0.0, 0.0} when location was refused, so moveUserInfo then receives latitude 0
            // and longitude 0.
            double[] pos = new double[2];
            if (locationGranted) {
                pos = ImageFileSaver.getLocation(this);
            }
            double latitude = pos[0];
            double longitude = pos[1];
            ProviderFactory.getAccountProvider().moveUserInfo(latitude, longitude, new MessageHandler() {
                @Override
                public void onResult(Message msg) {
                    // A result that arrives after the splash has begun finishing is dropped, so no
                    // navigation starts from a closing screen.
                    if (!isFinishing()) {
                        // Any result code other than 1 clears the local user info before it is
                        // reloaded; the move flag is set either way, so the migration is never
                        // retried.
                        if (msg.what != 1) {
                            ProviderFactory.getAccountProvider().clearUserInfo();
                        }
                        ProviderFactory.getAccountProvider().reloadUserInfo();
                        PreferenceStore.getInstance(SplashActivity.this).putBoolean("ACCOUNT_USERINFO_MOVE", true);
                        startMainWithDelay();
                    }
                }
            });
        } else {
            startMainWithDelay();
        }
    }

    private void startMainWithDelay() {
        Logger2.log("20190938", "here is run2");
        // Counts down SPLASH_DELAY_MS (3000 ms) in 1000 ms steps, so the main screen is opened
        // about three seconds after this call.
        splashCountDown = new FinishNotifyTimer(SPLASH_DELAY_MS, 1000, new FinishNotifyTimer.OnFinishListener() {
            @Override
            public void onTimerFinished() {
                // finish runs in both onArrival and onInterrupt. The interrupt case is what
                // RouteInterceptor triggers after it redirects to login or fingerprint unlock, so
                // the splash closes either way.
                ARouter.getInstance().build("/app/activity/MainActivity").withBoolean("splash2Main", true).navigation(SplashActivity.this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        finish();
                    }

                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            }
        });
        splashCountDown.start();
    }

    private void checkAppSign() {
        SignatureChecker signCheck = new SignatureChecker(this);
        if (!signCheck.verifySignature()) {
            Toast.makeText(this, this.getResources().getString(R.string.app_sign_failed_tip), Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    System.exit(0);
                    finish();
                }
            };
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The permission settings' request code restarts the chain from the storage request.
            case PermissionRequester.SETTINGS_REQUEST_CODE:
                requestStoragePermission();
                break;
        }
    }

    /**
     * Stores the boolean from d() under FingerprintAbility, which RouteInterceptor reads before it
     * shows the fingerprint unlock.
     */
    private void initFingerprint() {
        fingerprintHelper = new com.c.a.a.a.b_2(this);
        fingerprintAvailable = fingerprintHelper.d();
        PreferenceStore.getInstance(SplashActivity.this).putBoolean("FingerprintAbility", fingerprintAvailable);
        if (fingerprintAvailable) {
            resetFingerprintSwitch();
        }
    }

    private void resetFingerprintSwitch() {
        String r = PreferenceStore.getInstance(this).getString("fpSwitchStatus");
        // Only the exact value "false" is rewritten to "close"; "open", null or any other value is
        // left as it is.
        if ("false".equals(r)) {
            PreferenceStore.getInstance(this).putString("fpSwitchStatus", "close");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A launch that only brought an existing task to the front closes at once, before any
        // setup, so the permission chain and the timer do not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        initFingerprint();
        // The ACCOUNT_SUIT flag makes this clear happen once; after it is set, later launches keep
        // the stored user info.
        if (!PreferenceStore.getInstance(this).getBoolean("ACCOUNT_SUIT", false)) {
            Logger2.log("20190938", "here is run");
            ProviderFactory.getAccountProvider().clearUserInfo();
            PreferenceStore.getInstance(this).putBoolean("ACCOUNT_SUIT", true);
        }
        startService(new Intent(this, CheckUpgradeService.class));
        // Must be created before requestStoragePermission, which uses it immediately.
        permissionHelper = new PermissionRequester(SplashActivity.this);
        requestStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from routing to MainActivity after the splash is gone.
        fingerprintHelper = null;
        if (splashCountDown != null) {
            splashCountDown.cancel();
        }
    }
}
