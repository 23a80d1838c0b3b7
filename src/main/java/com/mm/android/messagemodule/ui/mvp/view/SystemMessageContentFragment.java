/*
 * Displays one system message's title, formatted time, content and optional image, with
 * SystemMessagePresenter supplying the data. onPrepare creates the presenter, and initData passes
 * it the fragment arguments. Once the view exists, the presenter is asked to load the content and
 * then the image. The image view starts hidden and becomes visible only when the presenter calls
 * showImage.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.mvp.contract.SystemMessageContentContract;
import com.mm.android.messagemodule.ui.mvp.presenter.SystemMessagePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemMessageContentFragment<T extends SystemMessageContentContract.SystemMessageContentPresenter>
        extends MvpFragment<T> implements SystemMessageContentContract.SystemMessageContentView {
    /**
     * 前一个页面通过intent
     * {@linkplain Intent#putExtra(String, Serializable)}传进来
     */
    public static String SYSTEM_MESSAGE_INFO = "systemMessageInfo";

    protected TextView titleView;
    protected TextView timeView;
    protected TextView contentView;
    protected ImageView contentImageView;

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    @Override
    public void showContent(String title, long time, String content) {
        titleView.setText(title);
        // Formats the timestamp as four-digit year, month and day, followed by 24-hour hours,
        // minutes and seconds.
        timeView.setText(TimeUtils.formatTime(time, "yyyy/MM/dd HH:mm:ss"));
        contentView.setText(content);
    }

    @Override
    protected void initData() {
        presenter.parseArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is requested before the image setup. Both calls rely on the views that initView
        // bound.
        notifyContentReady();
        hideContentImage();
    }

    @Override
    public void onPrepare() {
        // Always builds a SystemMessagePresenter, so the type parameter T only changes the
        // compile-time view of it.
        presenter = (T) new SystemMessagePresenter(this);
    }

    protected void notifyContentReady() {
        presenter.loadContent();
    }

    protected void initViews(View rootView) {
        bindViews(rootView);
    }

    protected void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_content_title);
        timeView = (TextView) rootView.findViewById(R.id.tv_content_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentImageView = (ImageView) rootView.findViewById(R.id.tv_content_img);
    }

    @Override
    public void showImage(String url) {
        // The view is made visible before loading starts. The placeholder drawable shows during
        // the load and stays if the load fails, and loaded images are cached in memory.
        contentImageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, contentImageView,
                new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_body_picture)
                .showImageOnFail(R.drawable.message_module_body_picture)
                .cacheInMemory(true)
                .build());
    }

    protected void hideContentImage() {
        contentImageView.setVisibility(View.GONE);
        // 图片先隐藏，由presenter决定是否加载
        presenter.loadImage();
    }
}
