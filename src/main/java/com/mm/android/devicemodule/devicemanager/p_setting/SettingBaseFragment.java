/*
 * Shared base for settings screens built from ViewStub rows, each bound through data binding to
 * its own row presenter. onCreateView keeps the root view. initData then runs the subclass's
 * setupViews, tidies dividers in device_settings_layout, and calls onContentReady, which shows
 * guides by default. settingViews is the single row list used for guides, loading, activity
 * results, lookup and release. It is null until a row is inflated and is nulled in onDestroyView,
 * after which the methods that check it return early.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideItem;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuidanceDialog;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.mobilecommon.base.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingBaseFragment<T extends Presenter> extends PopWindowBaseFragment<T> {

    /**
     * This is created on the constructing thread's looper. showGuides posts its delayed guide
     * start here.
     */
    protected Handler handler = new Handler();
    /**
     * Keyed by the ViewStub id passed to inflateItem. It is null until the first visible row is
     * inflated.
     */
    protected SparseArray<View> settingViews;
    private View rootView;

    // Hides trailing or repeated "divider" views and inserts a divider between adjacent untagged items
    private void addDividers(ViewGroup root) {
        // Example: the visible children are A, B, divider, C, divider, and the final divider is
        // the last child. That final divider is hidden and the first divider is kept. The valid
        // list is then A, B, divider, C. Only A and B are both untagged, so one new divider is
        // inserted before B.
        final int count = root.getChildCount();

        String lastDivider = "";
        List<View> validViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            // Hidden children and uninflated stubs are skipped without resetting lastDivider. Two
            // dividers separated only by hidden rows therefore still count as repeated.
            if (child.getVisibility() != View.VISIBLE || child instanceof ViewStub) continue;

            String tag = "";
            if(child.getTag() != null && child.getTag() instanceof String) {
                tag = (String) child.getTag();
            }

            if ("divider".equalsIgnoreCase(tag)){
                // A divider in the last child slot is hidden here; one followed only by hidden
                // children is hidden after the loop.
                if (i == count - 1 || tag.equals(lastDivider)){
                    child.setVisibility(View.GONE);
                } else {
                    validViews.add(child);
                }
            } else {
                validViews.add(child);
            }
            lastDivider = tag;
        }

        if (!validViews.isEmpty()) {
            View last = validViews.get(validViews.size() - 1);
            if (last.getTag() instanceof String && "divider".equalsIgnoreCase((String) last.getTag())) {
                last.setVisibility(View.GONE);
                validViews.remove(validViews.size() - 1);
            }
        }

        if (validViews.size() > 1){
            for(int i = 1; i < validViews.size(); i++){
                View view = validViews.get(i);
                View pre = validViews.get(i - 1);
                // The index is looked up again for each pair because every insertion shifts the
                // later children by one.
                int position = root.indexOfChild(view);
                // Only rows with no tag at all get a divider between them. A row with any tag,
                // whether a divider or not, blocks insertion on both of its sides.
                if (view.getTag() == null && pre.getTag() == null){
                    root.addView(LayoutInflater.from(getActivity()).inflate(R.layout.include_device_setting_horizontal_divider,null),position);
                }
            }
        }
    }

    protected void onContentReady() {
        showGuides();
    }

    protected void showGuides() {
        // With no row inflated there are no guides to collect and no rows to load.
        if (settingViews == null) return;
        final GuidanceDialog guidanceDialog = new GuidanceDialog(getActivity());
        for (int i = 0; i < settingViews.size(); i++) {
            View view = settingViews.valueAt(i);
            BasePresenter presenter = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(view)).getPresenter();
            if (presenter.hasGuide()) {
                GuideItem guideItem = presenter.getGuide();
                guideItem.setTargetView(view);
                guidanceDialog.addGuideItem(guideItem);
            }
        }

        // The guide starts 100 ms later and only if isViewAlive still holds. Row loading is held
        // back until the guide reports it has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isViewAlive())
                    return;
                guidanceDialog.startGuide(new GuidanceDialog.OnGuideFinishListener() {
                    @Override
                    public void onGuideFinished() {
                        if(!isViewAlive())
                            return;
                        for (int i = 0; i < settingViews.size(); i++) {
                            View view = settingViews.valueAt(i);
                            BasePresenter presenter = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(view)).getPresenter();
                            // Only visible rows that are not yet loaded start loading, so rows
                            // already marked loaded are not loaded again.
                            if (presenter.getState().isVisible() && !presenter.getState().isLoaded()) {
                                // A row that loads nothing stays loaded; a row that sends a query is
                                // marked unloaded by its handler until the reply is handled.
                                presenter.startLoading();
                                presenter.load();
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void setupViews(View rootView);

    public void inflateItem(int id, BasePresenter presenter) {
        // An invisible row stays a ViewStub, which addDividers skips. It is never added to
        // settingViews, so it gets no guide, no loading, no results and no release.
        if (presenter.getState().isVisible()) {
            ViewStub stub = (ViewStub) rootView.findViewById(id);
            View item = stub.inflate();
            if (settingViews == null)
                settingViews = new SparseArray<>();
            settingViews.put(id, item);
            ((DeviceSettingItemBinding) DataBindingUtil.bind(item)).setPresenter(presenter);
        }
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Returns null before the view exists, when no row is inflated, when this id was never
     * inflated, or when the row has no binding.
     */
    public BasePresenter getSettingItem(int id) {
        if (rootView == null) {
            return null;
        } else if (settingViews == null || settingViews.size() == 0) {
            return null;
        } else {
            View view = settingViews.get(id);
            if (view == null) return null;
            DeviceSettingItemBinding binding = (DeviceSettingItemBinding) DataBindingUtil.getBinding(view);
            return binding == null ? null : binding.getPresenter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingViews == null) return;
        // Every row presenter receives every result; nothing here filters by requestCode.
        for (int i = 0; i < settingViews.size(); i++) {
            View view = settingViews.valueAt(i);
            BasePresenter presenter = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(view)).getPresenter();
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (settingViews != null) {
            for (int i = 0; i < settingViews.size(); i++) {
                DeviceSettingItemBinding binding = (DeviceSettingItemBinding) DataBindingUtil.getBinding(settingViews.valueAt(i));
                // Each presenter is released before its binding is undone. Nulling settingViews
                // afterwards makes showGuides, onActivityResult and getSettingItem return early.
                binding.getPresenter().release();
                binding.unbind();
            }
            settingViews.clear();
            settingViews = null;
        }
    }

    @Override
    protected void initData() {
        // Without an attached activity nothing is set up, and the divider and guide steps are
        // skipped as well.
        if (getActivity() == null) return;
        setupViews(rootView);
        addDividers((ViewGroup) rootView.findViewById(R.id.device_settings_layout));
        onContentReady();
    }
}
