package com.mm.android.devicemodule.devicemanager.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the image verification code the cloud asks for before sending an SMS / e-mail code. The
 * image comes from the given URL; ImageValidCodeDialogHelper keeps one instance per tag.
 */
public class ImageValidCodeDialog extends BaseDialogFragment {

    private String imageUrl;
    private ImageView imageView;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (imageView != null) {
            showImage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        imageView = new ImageView(getActivity());
        root.addView(imageView);
        showImage();
        return root;
    }

    private void showImage() {
        if (!TextUtils.isEmpty(imageUrl) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }
}
