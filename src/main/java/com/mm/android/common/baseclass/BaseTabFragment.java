/*
 * Base fragment for a screen with a primary button, a secondary button and two tabs. Subclasses
 * build the layout in createContentView and must assign all four buttons there, because createView
 * attaches one shared click listener to them right after that call. Clicks go to abstract hooks,
 * and a tab switch updates selection state before its hook runs.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.common.util.ClickGuard;

public abstract class BaseTabFragment extends BaseFragment {

    protected Button primaryButton;
    protected Button secondaryButton;
    protected Button leftTabButton;
    protected Button rightTabButton;

    /**
     * True while the left tab is selected; the listener uses it to ignore a click on the tab that
     * is already selected.
     */
    protected boolean leftSelected = true;

    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);

        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);
        leftTabButton.setOnClickListener(clickListener);
        rightTabButton.setOnClickListener(clickListener);

        // Each new view starts on the left tab, so onLeftTabSelected runs once per view creation.
        selectLeftTab(leftTabButton);

        return contentView;
    }

    /**
     * Both button states and the flag are set before the hook, so the subclass already sees the
     * new selection.
     */
    private void selectLeftTab(View view) {
        leftTabButton.setSelected(true);
        rightTabButton.setSelected(false);
        leftSelected = true;
        onLeftTabSelected(view);
    }

    private void selectRightTab(View view) {
        leftTabButton.setSelected(false);
        rightTabButton.setSelected(true);
        leftSelected = false;
        onRightTabSelected(view);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (primaryButton == v) {
                onPrimaryClick(v);
            } else if (secondaryButton == v) {
                onSecondaryClick(v);
            } else if (leftTabButton == v && !leftSelected) {
                if (!ClickGuard.isFastClick()) {
                    selectLeftTab(v);
                }
            } else if (rightTabButton == v && leftSelected) {
                if (!ClickGuard.isFastClick()) {
                    selectRightTab(v);
                }

            }
        }
    };

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onPrimaryClick(View view);

    protected abstract void onSecondaryClick(View view);

    protected abstract void onLeftTabSelected(View view);

    protected abstract void onRightTabSelected(View view);

}
