/*
 * Shows one air-quality alarm as a single line of text. initData takes the serialized message from
 * the fragment arguments under "MESSAGE_INFO". updateContent then fills a format string from the
 * message's JSON remark, turning the quality type into localized text through resolveText.
 * bindViews must have set contentText before updateContent runs, because updateContent writes
 * straight into it.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class AirQualityMessageFragment extends MvpFragment {
    protected UniAlarmMessageInfo alarmInfo;
    protected TextView contentText;
    /**
     * Looks up a string resource named by the key in the activity's package and returns its text.
     * If no resource matches, getIdentifier returns 0 and the key itself is returned. A null or
     * empty key yields "". For example, quality type "x" becomes key "pollution_x": its resource
     * text is shown if that resource exists, otherwise "pollution_x" itself.
     */
    protected String resolveText(String languageUnique) {
        String result = "";
        if (!TextUtils.isEmpty(languageUnique)) {
            Context context = ProviderFactory.getAppProvider().getContext();
            int id = context.getResources().getIdentifier(languageUnique, "string", getActivity().getPackageName());
            if (id > 0) {
                result = context.getString(id);
            } else {
                result = languageUnique;
            }
        }
        return result;
    }
    protected void updateContent() {
        if (alarmInfo != null) {
            // The template is formatted below with three arguments in order: the pollutant label,
            // the measured value and the resolved quality text.
            String content = getString(R.string.ad2_abnormal_airquality_message_detail);
            if (alarmInfo.getRemark() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(alarmInfo.getRemark());
                    // optString gives "" for a missing key, so an absent field leaves a blank in
                    // the sentence rather than throwing.
                    String value = jsonObject.optString("value");
                    String qualityType = jsonObject.optString("qualityType");
                    // Only the vocAbnormal type gets the VOC label; every other type is labelled
                    // PM2.5.
                    if (alarmInfo.getAlarmMessageType().equalsIgnoreCase(UniAlarmMessageType.vocAbnormal.name())) {

                        content = String.format(content, "VOC", value, resolveText("pollution_" + qualityType));
                    } else {

                        content = String.format(content, "PM2.5", value, resolveText("pollution_" + qualityType));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            contentText.setText(content);
        }
    }
    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }
    protected void initViews(View rootView) {
        bindViews(rootView);
    }
    protected void bindViews(View rootView) {
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_fragment_ad2_message_content, container, false);
    }
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            alarmInfo = (UniAlarmMessageInfo) bundle.getSerializable("MESSAGE_INFO");
            updateContent();
        }
    }
}
