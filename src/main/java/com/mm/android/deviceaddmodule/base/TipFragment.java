package com.mm.android.deviceaddmodule.base;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Template for a tip step built on the shared fragment_base_tip layout, with an image, two text
 * lines, a help link, a confirm checkbox and a next button. Subclasses fill the content in
 * initContent and handle onNextClick and onHelpClick. The next button is enabled only while the
 * checkbox is checked.
 */
public abstract class TipFragment extends BaseFragment implements View.OnClickListener {

    protected ImageView tipImage;
    protected TextView tipText;
    protected TextView tipText2;
    protected TextView helpTip;
    protected TextView nextButton;
    protected CheckBox confirmCheckBox;

    protected View rootView;

    @Override
    protected void initViews(View rootView) {
        tipImage = (ImageView) rootView.findViewById(R.id.tip_img);
        tipText = (TextView) rootView.findViewById(R.id.tip_txt);
        tipText2 = (TextView) rootView.findViewById(R.id.tip_txt2);
        helpTip = (TextView) rootView.findViewById(R.id.help_tip);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        confirmCheckBox = (CheckBox) rootView.findViewById(R.id.cb_confirm);

        nextButton.setOnClickListener(this);
        confirmCheckBox.setOnClickListener(this);
        helpTip.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_next) {
            onNextClick();
        } else if (viewId == R.id.cb_confirm) {
            // Keeps the next button enabled only while the confirmation checkbox is checked.
            nextButton.setEnabled(confirmCheckBox.isChecked());
        } else if (viewId == R.id.help_tip) {
            onHelpClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view must be removed from its old parent before it is returned, because a view
        // with a parent cannot be added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_base_tip, container, false);
            // Runs only on the first inflation, so the content is not rebuilt when the cached view
            // is reused.
            initContent();
        }
        return rootView;
    }

    /**
     * Overrides the base method without calling it, so the viewDestroyed reset and the initViews
     * and initData calls from BaseFragment do not run from here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    protected abstract void initContent();

    protected abstract void onNextClick();

    protected abstract void onHelpClick();

    protected void resetTipImageLayout() {
        // Changes the image's existing params object in place to full width, wrapped height and no
        // margins.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.setMargins(0, 0, 0, 0);
    }
}
