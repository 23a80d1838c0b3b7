/*
 * Base for the push handlers. handlePushMessage initializes local storage for the current user,
 * asks the subclass to parse the payload and build a Bundle, and showIfAlert posts one system
 * notification under id 2001 when the bundle's hasAlert is set. pendingBundle, messageId and
 * retryCount live on the instance across calls: showIfAlert stores the bundle before createBuilder
 * reads it, and loadBigPicture starts an image load whose callbacks repost the notification with a
 * large icon or retry. Because id 2001 is cancelled and reused, each new notification replaces the
 * previous one.
 */
package com.mm.android.easy4ip.message.alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.receiver.NotificationClickReceiver;
import com.mm.android.easy4ip.share.ImageLoadHelper;
import com.mm.android.logic.easy4ip.Easy4ipInitializer;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.Logger2;

public abstract class PushMessageHandler implements MessageListener, ImageLoadHelper.ImageLoadCallback {

    /**
     * Three channel ids, each paired with the name below: plain, ring, and SOS ring.
     */
    public static final String CHANNEL_ID = "msg_channel_id";
    public static final String RING_CHANNEL_ID = "msg_ring_channel_id";
    public static final String SOS_RING_CHANNEL_ID = "msg_sos_ring_channel_id";

    public static final String PUSH_CHANNEL_NAME = "Push";
    public static final String RING_CHANNEL_NAME = "RingPush";
    public static final String SOS_RING_CHANNEL_NAME = "SosRingPush";

    /**
     * Failures for the current image load; reset whenever loadBigPicture starts a new load.
     */
    private int retryCount = 0;

    /**
     * Bundle of the latest shown message; fillBuilder and loadBigPicture read it, so createBuilder
     * must not run before the first showIfAlert.
     */
    private Bundle pendingBundle;
    /**
     * Message id of the image load being waited on; callbacks carrying any other id are ignored.
     */
    private long messageId;

    /**
     * On API 26 and above the builder is bound to the channel picked by ring and sos (sos only
     * counts when ring is set), matching createChannel's choice; below 26 vibration is set on the
     * builder instead.
     */
    private Notification.Builder createBuilder(Context context, boolean ring, boolean sos) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = CHANNEL_ID;
            if (ring) {
                if (sos) {
                    channelId = SOS_RING_CHANNEL_ID;
                } else {
                    channelId = RING_CHANNEL_ID;
                }
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            // Android vibrate pattern in ms: wait 100, vibrate 250, wait 100, vibrate 500.
            builder = new Notification.Builder(context).setVibrate(new long[]{100, 250, 100, 500});
        }

        fillBuilder(context, builder);
        return builder;
    }

    @TargetApi(26)
    private NotificationChannel createChannel(boolean ring, boolean sos) {
        String id = CHANNEL_ID;
        String name = PUSH_CHANNEL_NAME;

        if (ring) {
            if (sos) {
                id = SOS_RING_CHANNEL_ID;
                name = SOS_RING_CHANNEL_NAME;
            } else {
                id = RING_CHANNEL_ID;
                name = RING_CHANNEL_NAME;
            }
        }

        NotificationChannel c = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        c.enableLights(true);
        c.setLightColor(Color.RED);
        c.setShowBadge(true);
        c.setVibrationPattern(new long[]{100, 250, 100, 500});
        return c;
    }

    private String getTitle(Bundle bundle) {
        // Returns "" when the key is missing or null.
        return bundle.getString("notificationTitle", "");
    }

    private String getNotificationTime(Bundle bundle) {
        return bundle.getString("notificationTime", "");
    }

    /**
     * "A\nB" gives ["A","B"]; text without a newline gives a one-element array. String.split drops
     * trailing empty strings, so "\n" alone gives an empty array, which the callers below map to
     * "".
     */
    private String[] splitLines(String content) {
        String[] lines = {content};
        if (content.contains("\n")) {
            lines = content.split("\n");
        }
        return lines;
    }

    /**
     * Used as ticker and content title; the last line becomes content text. "Motion\nFront door"
     * gives title "Motion" and text "Front door"; a single line fills both.
     */
    private String getFirstTitleLine(Bundle bundle) {
        String[] lines = splitLines(getTitle(bundle));
        return lines.length > 0 ? lines[0] : "";
    }

    private String getLastTitleLine(Bundle bundle) {
        String[] lines = splitLines(getTitle(bundle));
        return lines.length > 0 ? lines[lines.length - 1] : "";
    }

    /**
     * Runs only when launchImage is non-empty: resets retryCount, sleeps one second on the calling
     * thread, records the message id (0 if absent) and starts the load with this handler as
     * callback.
     */
    private void loadBigPicture(Context context) {
        String launchImage = pendingBundle.getString("launchImage", "");

        if (!TextUtils.isEmpty(launchImage)) {
            retryCount = 0;

            try {
                Thread.sleep(1000);
            } catch (Exception ex) {

            }
            messageId = pendingBundle.getLong("messageID", 0);
            ImageLoadHelper.loadImage(this, launchImage, context, messageId);
        }
    }


    private void fillBuilder(Context context, Notification.Builder nBuilder) {
        // Current millis truncated to int gives a request code that differs from call to call, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier PendingIntent.
        int requestCode = (int) System.currentTimeMillis();
        Intent bIntent = new Intent(context, NotificationClickReceiver.class);
        // The click broadcast to NotificationClickReceiver receives every key the subclass wrote.
        bIntent.putExtras(pendingBundle);
        PendingIntent tmpPendingIntent = PendingIntent.getBroadcast(context, requestCode, bIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        // The big-text title is the first line only on API 26 and above; older versions get an
        // empty title.
        String no = Build.VERSION.SDK_INT >= 26 ? getFirstTitleLine(pendingBundle) : "";
        bigTextStyle.setBigContentTitle(no);
        bigTextStyle.bigText(getTitle(pendingBundle));
        bigTextStyle.setSummaryText("");

        nBuilder.setTicker(getFirstTitleLine(pendingBundle)).setContentIntent(tmpPendingIntent)
                .setSmallIcon(R.drawable.small_icon).setAutoCancel(true);

        //系统消息不使用大文本样式
        UniMessageInfo info = (UniMessageInfo) pendingBundle.getSerializable("message");
        // UniSystemMessageInfo messages get the whole title plus the time; all others get big-text
        // style with first and last lines.
        if (info != null && (info instanceof UniSystemMessageInfo)) {
            nBuilder.setContentTitle(getTitle(pendingBundle));
            nBuilder.setContentText(getNotificationTime(pendingBundle));
        } else {
            nBuilder.setStyle(bigTextStyle).setContentTitle(getFirstTitleLine(pendingBundle))
                    .setContentText(getLastTitleLine(pendingBundle));
        }
    }

    private void postNotification(Context context, Notification.Builder nBuilder, boolean ring, boolean sos) {
        // Ringing uses a packaged sound resource (one for SOS, one otherwise); non-ringing uses
        // the default sound. On API 26 and above the channel's sound applies instead.
        if (ring) {
            if (sos) {
                nBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230730"));
            } else {
                nBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230732"));
            }
        } else {
            nBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        // build() exists from API 16; older versions use getNotification().
        Notification notification = Build.VERSION.SDK_INT >= 16 ? nBuilder.build() : nBuilder.getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel is created on every post; only ringing channels get an explicit
                // sound.
                NotificationChannel channel = createChannel(ring, sos);
                if (ring) {
                    if (sos) {
                        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230730"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    } else {
                        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230732"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                }
                manager.createNotificationChannel(channel);
            }
            // Cancelling and reusing id 2001 keeps at most one notification from this code on
            // screen.
            manager.cancel(2001);
            manager.notify(2001, notification);
        }
    }

    /**
     * A null bundle or hasAlert false shows nothing. pendingBundle is set first because
     * createBuilder reads it, and the image load runs after posting, so the text notification
     * appears before the one-second wait.
     */
    private void showIfAlert(Context context, Bundle bundle) {
        if (bundle != null && bundle.getBoolean("hasAlert", false)) {
            pendingBundle = bundle;
            boolean ring = bundle.getBoolean("isNeedRing", false);
            boolean sos = bundle.getBoolean("sosAlarm", false);
            Notification.Builder builder = createBuilder(context, ring, sos);
            postNotification(context, builder, ring, sos);
            loadBigPicture(context);
        }
    }

    protected abstract Bundle buildBundle(Context context, String title, UniMessageInfo msg);

    protected abstract UniMessageInfo parseMessage(Context context, String payload);

    @Override
    public void handlePushMessage(Context context, String title, String payload) {
        // Runs on every message, with the account's user id as text, before the subclass parses
        // the payload.
        Easy4ipInitializer.getInstance().initLocalStorage(context, String.valueOf(ProviderFactory.getAccountProvider().getUserId()));
        UniMessageInfo msg = parseMessage(context, payload);
        // null from parseMessage means no bundle and no notification.
        if (msg != null) {
            Bundle bundle = buildBundle(context, title, msg);
            showIfAlert(context, bundle);
        }
    }

    @Override
    public void onLoadComplete(Bitmap loadedImage, Context context, long messageID) {
        // Only the awaited message's image is used; the notification is reposted on the plain
        // channel with the default sound, even if the first post rang.
        if (messageId == messageID) {
            Notification.Builder builder = createBuilder(context, false, false);
            builder.setLargeIcon(loadedImage);
            postNotification(context, builder, false, false);
        }
    }

    @Override
    public void onLoadFailed(Context context, String imageUri, long messageID) {
        // Each failure for the awaited message waits one second and reloads while retryCount stays
        // below 15: failures 1 to 14 reload, the 15th stops, so there are at most 15 attempts in
        // all.
        if ((!TextUtils.isEmpty(imageUri)) && (messageId == messageID)) {
            retryCount++;
            if (retryCount < 15) {
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {

                }
                Logger2.debug("32752", "downloadFailedTimes->" + retryCount + "  onLoadingFailed continue load image s->" + imageUri);
                ImageLoadHelper.loadImage(this, imageUri, context, messageID);
            }
        }
    }

}
