/*
 * Builds the user's "Me" tab: it shows a nickname that falls back to the email, an avatar and a
 * set of entry rows whose clicks all go to one MePresenter. initViews runs from onActivityCreated.
 * It creates the presenter, draws the avatar from a cached JPEG, and asks the presenter for the
 * remote avatar when ShareHelper reports a change and the URL starts with "http". The presenter
 * hands the downloaded bitmap back through setUserPhoto. EventBus string actions reload or reset
 * the avatar, and a BaseEvent keyed "userExperiencePlan" toggles the settings badge.
 */
package com.mm.android.easy4ip.me;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.easy4ip.me.presenter.MePresenter;
import com.mm.android.easy4ip.me.presenter.MeView;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.logic.media.LocalFileManager;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements MeView {
    @BindView(viewId = R.id.me_tab_title_layout)
    private View titleLayout;
    @BindView(viewId = R.id.me_nick_name)
    private TextView nickName;
    @BindView(viewId = R.id.me_user_photo)
    private MLImageView userPhoto;
    @BindView(viewId = R.id.me_local_file)
    private TextView localFile;
    @BindView(viewId = R.id.me_download_list)
    private TextView downloadList;
    @BindView(viewId = R.id.me_settings)
    private RelativeLayout settings;
    @BindView(viewId = R.id.me_my_order)
    private TextView myOrder;
    @BindView(viewId = R.id.me_my_devices)
    private TextView myDevices;
    @BindView(viewId = R.id.me_ifttt)
    private TextView ifttt;
    @BindView(viewId = R.id.me_settings_state)
    private ImageView settingsState;
    /**
     * Created in initViews, so it stays null until onActivityCreated has run.
     */
    private MePresenter presenter;
    /**
     * Cached avatar file. A user id of 12345 gives "<thumbDir>/12345.jpg".
     */
    private File photoFile;

    private void initViews() {
        String thumbDir = MediaDirs.getThumbDir();
        String userId = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        // The user id is lowercased so the file name does not depend on the case the account
        // provider returns.
        photoFile = new File(thumbDir,
                userId.toLowerCase() + ".jpg");
        presenter = new MePresenter(getActivity(), this);
        // One presenter instance handles every row and tells them apart by view id in its onClick.
        userPhoto.setOnClickListener(presenter);
        localFile.setOnClickListener(presenter);
        downloadList.setOnClickListener(presenter);
        settings.setOnClickListener(presenter);
        nickName.setOnClickListener(presenter);
        myOrder.setOnClickListener(presenter);
        myDevices.setOnClickListener(presenter);
        titleLayout.setOnClickListener(presenter);
        ifttt.setOnClickListener(presenter);
        // The local file is drawn first, and a later remote load may replace it through
        // setUserPhoto.
        loadUserPhoto();
        String headIconUrl = ProviderFactory.getAccountProvider().getUserInfo().getHeadIconUrl();
        if (ShareHelper.hasAvatarChanged() && headIconUrl.startsWith("http")) {
            presenter.loadHeadIcon(headIconUrl);
        }
        updateExperienceState();
        // These three rows are hidden even though their click listeners were registered above.
        ifttt.setVisibility(View.GONE);
        downloadList.setVisibility(View.GONE);
        myOrder.setVisibility(View.GONE);
    }

    private void showNickName() {
        UniUserInfo userInfo = ProviderFactory.getAccountProvider().getUserInfo();
        String userNickName = userInfo.getNickName();
        // TextUtils.isEmpty covers both null and "", so either case falls back to the email.
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = userInfo.getEmail();
        }
        nickName.setText(userNickName);
    }

    private void loadUserPhoto() {
        if (userPhoto != null) {
            // The default head is set first so it remains when permission is missing or no cached
            // file exists.
            userPhoto.setImageResource(R.drawable.mobile_common_default_user_head);
            if (ShareHelper.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (photoFile.exists()) {
                    // The wrapped URL is only checked for emptiness; the bitmap itself is decoded
                    // straight from the file path.
                    String url = ImageDownloader.Scheme.FILE.wrap(photoFile.getPath());
                    if (!TextUtils.isEmpty(url)) {
                        Bitmap bitmap = BitmapUtils.loadSampledBitmap(photoFile.getPath());
                        userPhoto.setImageBitmap(bitmap);
                    }
                } else {
                    // When the cached file is missing, the stored head icon path is cleared.
                    ProviderFactory.getAccountProvider().setHeadIconPath("");
                }
            }
        }

    }

    private void updateExperienceState() {
        boolean userExperiencePlan = ShareHelper.isGuideTabShown("userExperiencePlan");
        // The settings badge shows until the "userExperiencePlan" guide is recorded as shown.
        settingsState.setVisibility(userExperiencePlan ? View.GONE : View.VISIBLE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_tab, group, false);
    }

    @Override
    public void setUserPhoto(Bitmap bitMap) {
        if (userPhoto != null) {
            userPhoto.setImageBitmap(bitMap);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessage(String msg, int spanTime) {
        showToast(msg, spanTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String action) {
        // An update action re-reads the cached file. A reset action shows the default head and
        // fetches the remote icon again when its URL is http(s).
        if (action.equals(LCConfiguration.updatePhotoAction)) {
            loadUserPhoto();
        } else if (action.equals(LCConfiguration.resetPhotoAction)) {
            if (userPhoto != null) {
                userPhoto.setImageResource(R.drawable.mobile_common_default_user_head);
                String headIconUrl = ProviderFactory.getAccountProvider().getUserInfo().getHeadIconUrl();
                if (headIconUrl.startsWith("http")) {
                    presenter.loadHeadIcon(headIconUrl);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // The key comparison ignores case.
        if ("userExperiencePlan".equalsIgnoreCase(event.getKey())) {
            updateExperienceState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nickname is refreshed on every resume, so a name edited in another screen shows up
        // on return.
        showNickName();
    }


    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, a new background thread reloads the local photo
            // list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalFileManager.getInstance(getActivity()).loadPhotos();
                }
            }).start();
        }
        String headIconUrl = ProviderFactory.getAccountProvider().getUserInfo().getHeadIconUrl();
        // The presenter null check matters because this hint can arrive before initViews has
        // created the presenter.
        if (isVisibleToUser && presenter != null && ShareHelper.hasAvatarChanged() && headIconUrl.startsWith("http")) {
            presenter.loadHeadIcon(headIconUrl);
        }
    }

}
