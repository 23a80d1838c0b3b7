/*
 * Builds and shows the device module's popups. showPopWindow dims the activity window for
 * non-loading types and inflates the layout for the requested type. It shows the popup at the
 * bottom of the decor view, then calls the popup's own show to bind its views.
 * showProgressPopWindow places a loading popup below an anchor instead. Both attach a dismiss
 * listener that restores full window alpha and clears the dim flag on the same attributes object
 * read before showing.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;

public class PopWindowFactory
{
    /**
     * LOADING has no case in showPopWindow, which then returns null; loading popups come from
     * showProgressPopWindow.
     */
    public static enum PopWindowType
    {
        LOADING,
        COVER,
        ThirdPartyChime
    }


    private BasePopupWindow createCoverPopWindow(Activity activity)
    {
        // Full screen width; the popup is attached to the decor view's bottom edge before show
        // binds its rows.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select_cover_layout, null);
        BasePopupWindow popupWindow = new CoverSelectPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, -2);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.show(activity);
        return popupWindow;
    }

    private BasePopupWindow createChimePopWindow(Activity activity)
    {
        View thirdChimeConotentView = LayoutInflater.from(activity).inflate(R.layout.pop_third_party_chime_view,null);
        BasePopupWindow chimePopWindow = new ThirdPartyChimePopWindow(thirdChimeConotentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        chimePopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        chimePopWindow.show(activity);

        return chimePopWindow;
    }

    /**
     * The popup fills from the anchor's bottom edge to the bottom of the decor view: with a decor
     * height of 1920, an anchor top at screen y 200 and an anchor height of 100, the height is
     * 1620. Both heights are measured values, so the anchor and decor must already be laid out.
     */
    private BasePopupWindow createProgressPopWindow(Activity activity,View anchorView)
    {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_progress, null);
        BasePopupWindow popupWindow = new LoadingPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int location[] = new int[2];
        View windowView = activity.getWindow().getDecorView();

        Rect visibleRect = new Rect();
        windowView.getWindowVisibleDisplayFrame(visibleRect);

        anchorView.getLocationOnScreen(location);
        popupWindow.setHeight(windowView.getMeasuredHeight() - location[1] - anchorView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchorView);
        popupWindow.show(activity);
        return popupWindow;
    }

    public BasePopupWindow showProgressPopWindow(final Activity activity, View anchorView)
    {
        // No dimming is added here, but the dismiss listener still resets alpha to 1 and clears
        // the dim flag.
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        BasePopupWindow popupWindow = createProgressPopWindow(activity,anchorView);

        if (popupWindow != null)
        {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    attrs.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(attrs);
                }
            });
        }
        return popupWindow;
    }

    public BasePopupWindow showPopWindow(final Activity activity,PopWindowType popWindowType)
    {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

        // Loading popups leave the window as it is; other types halve the activity window's alpha
        // and add FLAG_DIM_BEHIND before the popup appears.
        if (popWindowType != PopWindowType.LOADING)
        {
            attrs.alpha = 0.5f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(attrs);
        }

        BasePopupWindow popupWindow = null;
        switch (popWindowType)
        {
            case COVER:
                popupWindow = createCoverPopWindow(activity);
                break;

            case ThirdPartyChime:
                popupWindow = createChimePopWindow(activity);
                break;
        }


        // The listener writes the reset into the same attrs object captured above and applies it,
        // undoing the dimming however the popup is closed.
        if (popupWindow != null)
        {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    attrs.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(attrs);
                }
            });
        }
        return popupWindow;
    }

}
