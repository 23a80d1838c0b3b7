/*
 * Shows a single image in a dialog and marks it as seen when it closes. The Builder writes its
 * settings straight into one GuideDialog's fields. These fields are also saved to and restored
 * from the instance bundle, so a recreated dialog keeps its image, size and position. onStart
 * applies gravity, offset and size to the window, a tap on the image dismisses it, and onDismiss
 * stores true under the key.
 */
package com.mm.android.playmodule.password;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.PreferenceStore;

/**
 * A one-time guide: one image over the screen, closed by a tap. On close, true is stored under
 * the builder's preference key, which the callers read before showing it again.
 */
public class GuideDialog extends DialogFragment {

    private int gravity = Gravity.CENTER;
    private int offset;
    private int imageRes;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String key;

    public GuideDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
        // Only set on recreation. The int fields fall back to their current values, while
        // scaleType and key are taken as saved.
        if (savedInstanceState != null) {
            gravity = savedInstanceState.getInt("gravity", gravity);
            offset = savedInstanceState.getInt("offset", offset);
            imageRes = savedInstanceState.getInt("imageRes", imageRes);
            scaleType = (ImageView.ScaleType) savedInstanceState.getSerializable("scaleType");
            width = savedInstanceState.getInt("width", width);
            height = savedInstanceState.getInt("height", height);
            key = savedInstanceState.getString("key");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("gravity", gravity);
        outState.putInt("offset", offset);
        outState.putInt("imageRes", imageRes);
        outState.putSerializable("scaleType", scaleType);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putString("key", key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(scaleType);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        // The image view gets the same width and height that onStart gives the window.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the image visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            // Offset in pixels from the gravity edge, e.g. gravity TOP with offset 100 puts the
            // window 100 px below the top.
            lp.y = offset;
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for a tap and also for a back-key cancel, since a cancelled dialog is dismissed
        // too. A null or empty key stores nothing, so the guide is not marked as seen.
        if (!TextUtils.isEmpty(key)) {
            PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putBoolean(key, true);
        }
    }

    /**
     * Each Builder holds one dialog, and build returns that same instance on every call.
     */
    public static class Builder {
        private final GuideDialog dialog = new GuideDialog();

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setOffset(int offset) {
            dialog.offset = offset;
            return this;
        }

        public Builder setImageResource(int res) {
            dialog.imageRes = res;
            return this;
        }

        /**
         * setImageRes and setImage are the same as setImageResource.
         */
        public Builder setImageRes(int res) {
            return setImageResource(res);
        }

        public Builder setImage(int res) {
            return setImageResource(res);
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            dialog.scaleType = scaleType;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setKey(String key) {
            dialog.key = key;
            return this;
        }

        /**
         * setPreferenceKey and setShownKey are the same as setKey.
         */
        public Builder setPreferenceKey(String key) {
            return setKey(key);
        }

        public Builder setShownKey(String key) {
            return setKey(key);
        }

        public GuideDialog build() {
            return dialog;
        }
    }
}
