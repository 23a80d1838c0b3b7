/*
 * Runs a one-time, step-by-step guide overlay. Callers queue GuideItems with addGuideItem, which
 * skips any already marked as seen for the current user. startGuide then shows the full-screen
 * dialog and highlights the first item through a GuidanceLayout. Each finger lift moves to the
 * next item, and after the last one the finish listener fires and the dialog dismisses itself.
 * Showing an item writes a per-user preference flag so later dialogs drop it. Detaching from the
 * window releases the layout and clears the queue.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class GuidanceDialog extends AppCompatDialog
{

    private List<GuideItem>         guideItems;
    private GuidanceLayout          guidanceLayout;
    /**
     * Pixel height of the system status bar, left at 0 when the platform dimension is not found;
     * it is subtracted from window y coordinates.
     */
    private int                         statusBarHeight;
    private OnGuideFinishListener             finishListener;
    private int[] location = new int[2];
    /**
     * Index into guideItems of the item now highlighted; startGuide resets it to 0 and
     * onTouchEvent advances it.
     */
    private int currentIndex = 0;
    private PreferenceStore guideStore;

    public interface OnGuideFinishListener
    {
        void onGuideFinished();
    }

    public GuidanceDialog(@NonNull Context context)
    {
        super(context);
        initDialog(context);
    }

    public GuidanceDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * Marks the item as seen under the key description plus user id before drawing it. It then
     * passes the target's window position to the layout with the status bar height removed, e.g. a
     * target at window y 300 with a 72 px status bar is drawn at y 228.
     */
    private void showGuideAt(int position)
    {
        GuideItem item = guideItems.get(position);
        if(item == null)    return;

        View targetView = item.getTargetView();


        guideStore.putBoolean(item.getDescription()+ ProviderFactory.getUserProvider().getUserId(),true);

        targetView.getLocationInWindow(location);
        guidanceLayout.showGuide(targetView
                ,item.getTitle()
                ,location[0]
                ,location[1] - statusBarHeight);
    }

    private void initDialog(Context context)
    {
        // The guide can only be left by tapping through every item, so back-press and
        // outside-touch cancelling are both turned off.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId > 0)
        {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        guideStore = PreferenceStore.getInstance(context);
    }

    /**
     * With no queued items the listener is told at once and no dialog appears. show() must run
     * before showGuideAt because it triggers onCreate, which builds guidanceLayout.
     */
    public void startGuide(OnGuideFinishListener listener)
    {
        finishListener = listener;
        if(guideItems == null || guideItems.isEmpty())
        {
            if(finishListener != null)
                finishListener.onGuideFinished();
            return;
        }
        show();
        currentIndex = 0;
        showGuideAt(currentIndex);
    }

    public void addGuideItem(GuideItem item)
    {
        if(item == null)
            return;

        // 已经显示过的引导不再添加
        if(guideStore.getBooleanOrFalse(item.getDescription()+ ProviderFactory.getUserProvider().getUserId()))
            return;

        // The list is created with the first accepted item; startGuide and onTouchEvent treat null
        // the same as empty. Items with the same description share one seen-flag key, so both are
        // queued if neither has been shown yet.
        if(guideItems == null)
            guideItems = new ArrayList<>();

        guideItems.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        guidanceLayout = new GuidanceLayout(getContext());
        // Not clickable, so taps are not consumed by the layout and fall through to the dialog's
        // onTouchEvent, which drives each step.
        guidanceLayout.setClickable(false);
        setContentView(guidanceLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        if(getWindow() != null)
        {
            // A transparent, full-size window lets the overlay cover the whole screen area around
            // the highlight.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Afterwards the dialog holds no items, so a later startGuide without fresh addGuideItem
        // calls reports finished at once.
        super.onDetachedFromWindow();
        if(guidanceLayout != null)
        {
            guidanceLayout.release();
            guidanceLayout = null;

        }

        if(guideItems != null)
        {
            guideItems.clear();
            guideItems = null;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event)
    {
        // Example with two items: startGuide shows index 0, the first lift moves to 1 and shows
        // it, and the second lift makes the index 2. That equals the size, so the listener runs
        // and the dialog closes, and returning true ends handling of that touch.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            currentIndex += 1;
            if(guideItems == null || guideItems.isEmpty() || currentIndex >= guideItems.size())
            {
                if(finishListener != null)
                    finishListener.onGuideFinished();
                dismiss();
                return true;
            }
            showGuideAt(currentIndex);
        }
        return super.onTouchEvent(event);
    }
}
