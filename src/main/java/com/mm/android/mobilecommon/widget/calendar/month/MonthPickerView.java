/*
 * A vertical RecyclerView that reads the DayPickerView style attributes and hosts a
 * MonthPickerAdapter. The adapter is created only in refreshAdapter, so callers must call it
 * before reading or presetting the selection. After binding, the list jumps to its last row, the
 * current year.
 */
package com.mm.android.mobilecommon.widget.calendar.month;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

/**
 * 文件描述：日历月份控件
 */
public class MonthPickerView extends RecyclerView {
    protected Context context;
    /**
     * Stays null until bindAdapter runs, so getSelectedMonthList and setSelectedMonthList depend
     * on refreshAdapter having been called.
     */
    protected MonthPickerAdapter adapter;
    protected int currentPosition = 0;
    protected int lastPosition = 0;
    protected long scrollOffset;
    private TypedArray typedArray;
    private RecyclerView.OnScrollListener scrollListener;


    public MonthPickerView(Context context) {
        this(context, null);
    }

    public MonthPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MonthPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor, no attributes are read and no layout manager is set.
        if (isInEditMode())
            return;

        this.typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);

        initialize(context);
    }


    /**
     * Builds the adapter or notifies the existing one, then attaches it.
     */
    public void refreshAdapter() {
        bindAdapter();
        setAdapter(adapter);
    }

    public void initialize(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        this.context = context;
        configureScrollView();
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stops while the list has no child yet; otherwise keeps only the latest vertical
                // delta.
                MonthSelectView child = (MonthSelectView) recyclerView.getChildAt(0);
                if (child == null) {
                    return;
                }

                scrollOffset = dy;
                lastPosition = currentPosition;
            }
        };
    }

    protected void bindAdapter() {
        if (adapter == null) {
            adapter = new MonthPickerAdapter(getContext(), typedArray);
        }
        adapter.notifyDataSetChanged();
        // The last position is the current year, so the picker opens on it.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    protected void configureScrollView() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
        // Keeps up to 15 year rows cached off screen, more than the four rows built at start.
        setItemViewCacheSize(15);
    }

    public Map<String, SelectedMonth> getSelectedMonthList() {
        return adapter.getSelectedMonths();
    }


    protected TypedArray getTypedArray() {
        return typedArray;
    }

    /**
     * A null list or one longer than the cap is ignored entirely; otherwise the adapter adds
     * entries until it holds five.
     */
    public void setSelectedMonthList(List<SelectedMonth> selectedMonthList) {
        if (selectedMonthList != null && selectedMonthList.size() <= MonthPickerAdapter.MAX_SELECTED_MONTHS) {
            adapter.addSelectedMonths(selectedMonthList);
        }
    }
}
