/*
 * Data for one guide step: the view to highlight, the title shown as the tip text, and the
 * description, which GuidanceDialog joins with the user id to form the preference key that marks
 * the step as seen.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.view.View;

public class GuideItem
{
    String title;
    String description;

    /**
     * Must be set before the step is shown, since the dialog reads its window location and
     * captures it as a bitmap.
     */
    View targetView;

    public GuideItem(String title, String description)
    {
        this.title = title;
        this.description = description;
    }

    public View getTargetView()
    {
        return targetView;
    }

    public void setTargetView(View targetView)
    {
        this.targetView = targetView;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

}
