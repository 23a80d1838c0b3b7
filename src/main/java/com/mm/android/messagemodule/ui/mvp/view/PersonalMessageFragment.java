/*
 * Shows one personal push message (title, time and content) read from the serialized arguments,
 * and a buy link for cloud storage or a share plan. onCreate parses the message, initData fills
 * the text views, and onViewCreated passes the root view to the presenter's bindBuyLink. The
 * presenter answers through showCloudStorageLink, showSharePlanLink or hideBuyLink.
 * bindBuyStrategy stores the route and params as tags on the link view, and onClick reads them
 * back to ask the presenter to open that page.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.mvp.contract.UserPushContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageActionPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

public class PersonalMessageFragment<T extends UserPushContract.UserPushPresenter>
        extends MvpFragment<T> implements View.OnClickListener, UserPushContract.UserPushView {

    public static String ARG_MESSAGE_INFO = "userPushMessageInfo";
    protected UniUserPushMessageInfo messageInfo;
    protected TextView titleView;
    protected TextView timeView;
    protected TextView contentView;

    /**
     * Tags keyed by resource ids, so route and params can sit on one view without clashing.
     */
    protected final int TAG_ROUTE_PATH = R.id.message_module_hyperlink_route_path;
    protected final int TAG_ROUTE_PARAMS = R.id.message_module_hyperlink_route_params;

    @Override
    public void openChannelDetail() {
        // Requires messageInfo to be set, which depends on the arguments parsed in onCreate.
        ProviderFactory.getAppProvider().openChannelDetail(this.getActivity(), messageInfo.getDeviceId(), messageInfo.getChannelId());
    }

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    @Override
    public void showCloudStorageLink(View view, String route, Bundle bundle) {
        bindBuyStrategy(true, view, route, bundle);
    }

    /**
     * true selects the cloud-storage text, false the share-plan text, parsed as HTML. For app type
     * 1 the text view is hidden although its layout is shown and its listener set.
     */
    protected void bindBuyStrategy(boolean cloudOrShare, View rootView, String route, Bundle params) {
        View buyStrategyLayout = rootView.findViewById(R.id.buy_strategy_lv);
        TextView buyStrategyTextView = (TextView) rootView.findViewById(R.id.buy_strategy_tv);

        boolean isNewUI = ProviderFactory.getAppProvider().getAppType() == 1;
        buyStrategyTextView.setVisibility(isNewUI ? View.GONE : View.VISIBLE);

        buyStrategyLayout.setVisibility(View.VISIBLE);
        int strategyId = cloudOrShare ? R.string.message_personalpush_clickbuycloudstorage : R.string.message_personalpush_clickbuyshareplan;
        buyStrategyTextView.setText(Html.fromHtml(getString(strategyId)));
        buyStrategyTextView.setOnClickListener(this);
        buyStrategyTextView.setTag(TAG_ROUTE_PATH, route);
        buyStrategyTextView.setTag(TAG_ROUTE_PARAMS, params);
    }


    protected void parseArguments() {
        if (getArguments() != null) {
            // Without arguments, messageInfo stays null and bindMessageData leaves the views
            // untouched.
            messageInfo = (UniUserPushMessageInfo) getArguments().getSerializable(ARG_MESSAGE_INFO);
        }
    }

    @Override
    public void hideBuyLink(View view) {
        view.findViewById(R.id.buy_strategy_lv).setVisibility(View.GONE);
    }

    @Override
    public void showSharePlanLink(View view, String route, Bundle params) {
        bindBuyStrategy(false, view, route, params);
    }

    protected void initViews(View rootView) {
        bindTextViews(rootView);
    }

    protected void bindTextViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_content_title);
        timeView = (TextView) rootView.findViewById(R.id.tv_content_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
    }

    protected void loadBuyStrategy(View view) {
        presenter.bindBuyLink(messageInfo, view);
    }

    protected void bindMessageData() {
        if (messageInfo != null) {
            titleView.setText(messageInfo.getTitle());
            // Uses slashes ("yyyy/MM/dd HH:mm:ss"), unlike the dashed format in the alarm detail.
            timeView.setText(TimeUtils.formatTime(messageInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
            contentView.setText(messageInfo.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_strategy_tv) {
            // Both values come from the tags set in bindBuyStrategy; they are null if no link was
            // bound.
            String path = (String) v.getTag(TAG_ROUTE_PATH);
            Bundle params = (Bundle) v.getTag(TAG_ROUTE_PARAMS);
            presenter.openPage(path, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is passed so the presenter can call back with it to show or hide the buy
        // link.
        loadBuyStrategy(view);
    }

    @Override
    protected void initData() {
        bindMessageData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPrepare() {
        presenter = (T) new MessageActionPresenter<>(this);
    }
}
