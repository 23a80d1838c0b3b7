/*
 * Edits a PIR detection area made of on/off zones plus a range percentage set on a vertical seek
 * bar. `initViews` binds the views and sizes the zone maps from the presenter: 3 zones for a
 * simple area, otherwise 5. It then asks the presenter to load the stored configuration 100 ms
 * later. `showAreaStates` applies the loaded values and records them as the saved baseline, which
 * `shouldConfirmExit` compares against the current seek bar and zones. Save passes the area view's
 * states and the progress to the presenter, and `closePage` finishes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.PIRAreaContract;
import com.mm.android.devicemodule.devicemanager.presenter.PIRAreaPresenterImpl;
import com.mm.android.devicemodule.devicemanager.views.PIRAreaView;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;

/**
 * 类说明：PIR区域
 */
public class PIRAreaActivity<T extends PIRAreaContract.PIRAreaPresenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PIRAreaContract.PIRAreaContractView, PIRAreaView.PIRAreaListener {
    PIRAreaView areaView;
    VerticalSeekBar rangeSeekBar;
    TextView progressText;

    /**
     * When false, taps on both the back and save buttons are ignored.
     */
    protected boolean editable = true;;
    /**
     * `currentStates` is handed to `areaView` and holds the edited zones; `savedStates` is the
     * baseline last loaded from the presenter.
     */
    private SparseBooleanArray currentStates;
    private SparseBooleanArray savedStates;
    private int savedProgress;
    private static final int SIMPLE_AREA_COUNT = 3;
    private static final int FULL_AREA_COUNT = 5;

    private void initStates() {
        // All zones start off, keyed 0 to size-1; every comparison and copy below indexes them in
        // that way.
        int size = ((PIRAreaContract.PIRAreaPresenter) presenter).isSimpleArea() ? SIMPLE_AREA_COUNT : FULL_AREA_COUNT;
        currentStates = new SparseBooleanArray();
        savedStates = new SparseBooleanArray();
        for (int i = 0; i < size; i++) {
            currentStates.put(i, false);
            savedStates.put(i, false);
        }

        areaView.setStates(currentStates);
    }

    private void loadAreaDataDelayed() {
        Handler handler = new Handler();
        // The load is posted on the current thread's looper after the views and listeners are
        // bound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PIRAreaContract.PIRAreaPresenter) presenter).loadAreaConfig();
            }
        }, 100);
    }

    @Override
    protected boolean shouldConfirmExit() {
        // Example: with the range unchanged and every zone equal, this returns false; a moved
        // range or any flipped zone returns true.
        if (savedProgress == rangeSeekBar.getProgress()) {
            for (int i = 0; i < currentStates.size(); i++) {
                if (currentStates.get(i) != savedStates.get(i)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pir_area);
    }

    @Override
    public void clearRangeIfNoneSelected(SparseBooleanArray newStates) {
        // This acts only when there is at least one zone and every zone is off; for example
        // {false, false, false} sets the range to 0.
        if (newStates.size() > 0 && newStates.indexOfValue(true) == -1) {
            rangeSeekBar.setProgress(0);
        }
    }

    @Override
    public void showAreaStates(SparseBooleanArray states, int rangeProgress) {
        // Empty results are ignored, so the current baseline and display stay as they were.
        if (states.size() == 0) {
            return;
        }
        // `savedStates` keeps the presenter's array, while `currentStates` is refilled in place by
        // index so the edits start equal to the baseline.
        savedStates = states;
        currentStates.clear();
        for (int i = 0; i < states.size(); i++) {
            currentStates.put(i, states.get(i));
        }
        savedProgress = rangeProgress;
        areaView.setStates(currentStates);
        areaView.setRadius(rangeProgress);
        rangeSeekBar.setProgress(rangeProgress);
        areaView.updateRange(rangeProgress);
        progressText.setText(rangeProgress + "%");
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void initViews() {
        super.initViews();

        areaView = (PIRAreaView) findViewById(R.id.pir_area_view);
        rangeSeekBar = (VerticalSeekBar) findViewById(R.id.pir_area_range);
        progressText = (TextView) findViewById(R.id.pir_current_progress);

        rangeSeekBar.setOnSeekBarChangeListener(this);
        areaView.setListener(this);
        initStates();

        loadAreaDataDelayed();
    }

    @Override
    protected void initListener() {
        ((PIRAreaContract.PIRAreaPresenter) presenter).initAreaData(getIntent());
    }

    @Override
    protected View createContentView() {
        findViewById(R.id.pir_area_setting_back_btn).setOnClickListener(this);
        findViewById(R.id.pir_area_setting_save_btn).setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.pir_area_title);
        // A null channel gives an empty title.
        titleText.setText(((PIRAreaContract.PIRAreaPresenter) presenter).getChannelInfo() == null ? "" : ((PIRAreaContract.PIRAreaPresenter) presenter).getChannelInfo().getName());

        // No title bar view is returned, because the layout's own back button, save button and
        // title text are used instead.
        return null;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (!editable) {
            return;
        }
        if (view.getId() == R.id.pir_area_setting_save_btn) {
            // The states are read back from the view so that taps on zones are included in the
            // save.
            currentStates = areaView.getStates();
            ((PIRAreaContract.PIRAreaPresenter) presenter).saveAreaConfig(rangeSeekBar.getProgress(), currentStates);
        } else if (view.getId() == R.id.pir_area_setting_back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // `fromUser` is ignored, so calls to `setProgress` from `showAreaStates` and
        // `clearRangeIfNoneSelected` also redraw the range and update the text.
        areaView.updateRange(progress);
        progressText.setText(progress + "%");
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The presenter is assigned here because `initViews`, `initListener` and
        // `createContentView` all cast and call it.
        presenter = (T) new PIRAreaPresenterImpl<>(this);
    }
}
