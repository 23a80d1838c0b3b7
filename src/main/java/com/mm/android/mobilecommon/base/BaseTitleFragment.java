/*
 * Fragment base whose layout holds a CommonTitle bar. Subclasses supply the layout, the title view
 * id, the icons, the title text and the click handlers through abstract methods. onCreateView
 * inflates the layout, wires and configures the bar, then hands the root to initViews. Every title
 * click runs onBeforeTitleClick, then one handler chosen by the button id, then onAfterTitleClick.
 */
package com.mm.android.mobilecommon.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseTitleFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // getTitleViewId must name a CommonTitle in the layout. A missing id gives null and the
        // next line throws; a view of another type fails the cast.
        titleBar = (CommonTitle) view.findViewById(getTitleViewId());
        titleBar.setOnTitleClickListener(this);
        titleBar.initView(getLeftIconRes(), getRightIconRes(), getTitleRes());
        titleBar.setVisibleBottom(isBottomVisible() ? View.VISIBLE : View.GONE);
        // Runs after the bar is set up, so a subclass may adjust titleBar here.
        initViews(view);
        return view;
    }

    @Override
    public void onTitleClick(int buttonType) {
        onBeforeTitleClick();

        // An id that matches none of the five buttons still runs both hooks.
        if (buttonType == CommonTitle.ID_LEFT) {
            onClickBack();
        } else if (buttonType == CommonTitle.ID_RIGHT) {
            onClickRight();
        } else if (buttonType == CommonTitle.ID_CENTER) {
            onClickTitle();
        } else if (buttonType == CommonTitle.ID_RIGHT_2) {
            onClickMore();
        } else if (buttonType == CommonTitle.ID_LEFT_2) {
            onClickSettings();
        }

        onAfterTitleClick();
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleViewId();

    protected abstract int getLeftIconRes();

    protected abstract int getTitleRes();

    protected abstract int getRightIconRes();

    protected abstract void initViews(View rootView);

    protected abstract boolean isBottomVisible();

    protected abstract void onBeforeTitleClick();

    protected abstract void onAfterTitleClick();

    protected abstract void onClickRight();

    protected abstract void onClickBack();

    protected abstract void onClickMore();

    protected abstract void onClickTitle();

    protected abstract void onClickSettings();

    protected CommonTitle getTitleBar() {
        return titleBar;
    }
}
