/*
 * Builds and shows an image-code dialog: an image above a text field. The image code is loaded
 * through the account provider into a main-looper handler, which keeps the latest code info in a
 * one-element array and draws its Base64 image. On confirm, the code id of that image and the
 * trimmed typed text go to the SaaS provider's checkImageValidCode on the fixed thread pool. Only
 * a BusinessException is reported back, as a toast on the UI thread; a passing check shows
 * nothing.
 */
package com.mm.android.usermodule.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.usermodule.R;

/**
 * Image verification code, asked for when the platform answers 2026 to a request for a phone or
 * e-mail code: shows the platform's image code and checks what the user types for the given
 * usage ("GetValidCodeToPhone" / "GetValidCodeToEmail"). The user then asks for the code again.
 */
public class ValidCodeDialog {
    /**
     * Passed to loadPageData as the width and height of the requested image.
     */
    private static final int IMAGE_WIDTH = 240;
    private static final int IMAGE_HEIGHT = 80;

    public static void show(final Activity activity, final String usage) {
        final ImageView imageView = new ImageView(activity);
        final EditText codeInput = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView);
        layout.addView(codeInput);
        // A one-element array lets the anonymous handler and click listener share and replace the
        // latest image info; it stays null until an image arrives.
        final UniImageValidCodeInfo[] current = new UniImageValidCodeInfo[1];

        // Bound to the main looper, so the image view and toasts are touched on the UI thread
        // whichever thread posts the reply.
        final Handler imageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a what of 1 carrying a code info counts as a loaded image. Each later one
                // replaces the stored info, so confirm checks against the image last shown.
                if (msg.what == 1 && msg.obj instanceof UniImageValidCodeInfo) {
                    current[0] = (UniImageValidCodeInfo) msg.obj;
                    // The image comes as Base64 text; the decoded bytes go to BitmapFactory, and
                    // the resulting bitmap is set on the view.
                    byte[] data = Base64.decode(current[0].getImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    imageView.setImageBitmap(bitmap);
                } else if (msg.obj instanceof BusinessException) {
                    Toast.makeText(activity, ErrorCodes.getErrorMessage(((BusinessException) msg.obj).errorCode, activity), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The request starts before the dialog is shown; its answer fills the image view whenever
        // it comes.
        ProviderFactory.getAccountProvider().loadPageData(IMAGE_WIDTH, IMAGE_HEIGHT, imageHandler);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.user_valid_code_image_title)
                .setView(layout)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a loaded image there is no code id to check against, so confirm
                        // only closes the dialog.
                        if (current[0] == null) {
                            return;
                        }
                        final String codeId = current[0].getCodeId();
                        final String code = codeInput.getText().toString().trim();
                        // checkImageValidCode is called synchronously and reports failure by
                        // throwing, so it runs on the pool rather than the UI thread.
                        FixedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ProviderFactory.getSaasProvider().checkImageValidCode(codeId, code, usage, 10000);
                                } catch (final BusinessException e) {
                                    // Toasts need the UI thread, so the error text is posted back
                                    // to it.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, ErrorCodes.getErrorMessage(e.errorCode, activity), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Same as show.
     */
    public static void showDialog(Activity activity, String usage) {
        show(activity, usage);
    }
}
