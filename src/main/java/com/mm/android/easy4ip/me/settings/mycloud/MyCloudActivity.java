/*
 * Screen with two entries, plan and order. Each opens MyCloudWebViewActivity with a URL built from
 * the login entry URL, the OEM cloud path, and language, app and project query parameters. Both
 * entries pass an empty title and set the isTitleFollowHTML extra to true. The title bar's left
 * button closes the screen.
 */
package com.mm.android.easy4ip.me.settings.mycloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

public class MyCloudActivity
        extends BaseFragmentActivity
        implements CommonTitle.OnTitleClickListener {
    /**
     * The suffix must end with "?" because lan is appended with no separator. For example,
     * "/myPlan?" gives entryUrl + "/" + cloudPath + "/myPlan?lan=…&appId=…&projectId=…". Values
     * are concatenated without URL encoding.
     */
    private String buildUrl(String paramString) {
        String url = ProviderFactory.getAccountProvider().getLoginInfo().getEntryUrl() + "/" + OEMMoudle.getInstance().getCloudPath() + paramString;

        url += "lan=" + ProviderFactory.getAppProvider().getLanguage();
        url += "&appId=" + OEMMoudle.getInstance().getAppId();
        url += "&projectId=" + OEMMoudle.getInstance().getProjectId();

        return url;
    }

    private void initViews() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.initView(R.drawable.common_title_back, 0, R.string.me_my_cloud);
        commonTitle.setVisibleRight(View.GONE);
        commonTitle.setOnTitleClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_my_plan);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The URL is built at click time, so it uses the entry URL and language current
                // then, not those from onCreate.
                Intent localIntent = MyCloudWebViewActivity.createIntent(MyCloudActivity.this.context, "", MyCloudActivity.this.buildUrl("/myPlan?"));
                localIntent.putExtra("isTitleFollowHTML", true);
                MyCloudActivity.this.context.startActivity(localIntent);
            }
        });
        textView = (TextView) findViewById(R.id.tv_my_order);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                Intent localIntent = MyCloudWebViewActivity.createIntent(MyCloudActivity.this.context, "", MyCloudActivity.this.buildUrl("/myOrder?"));
                localIntent.putExtra("isTitleFollowHTML", true);
                MyCloudActivity.this.context.startActivity(localIntent);
            }
        });
    }

    @Override
    public void onTitleClick(int paramInt) {
        if (paramInt == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.me_mycloud_layout);
        initViews();
    }
}
