/*
 * Bottom sheet for choosing the chime type for a device, electronic or mechanical. show looks up
 * the two option rows, their check icons and the OK button. Tapping a row checks its icon,
 * unchecks the other and records the choice in selectedChime, and OK reports that value to the
 * listener and closes the popup. selectChime lets callers preset the choice and icons, but show
 * must run first because the icon fields are assigned there.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;

public class ThirdPartyChimePopWindow extends BasePopupWindow
{

    private RelativeLayout electronicChimeLayout;
    private RelativeLayout mechanicalChimeLayout;

    private ImageView      electronicCheckedIcon;
    private ImageView      mechanicalCheckedIcon;

    /**
     * Chime codes shared by selectedChime, selectChime and the listener callback.
     */
    private final static int STATE_NONE       = 0x00;
    private final static int STATE_MECHANICAL = 0x01;
    private final static int STATE_ELECTRONIC = 0x02;

    /**
     * -1 means nothing has been picked yet, and OK does nothing while it holds this value.
     */
    private int selectedChime = -1;

    private OnChimeSelectedListener listener;

    protected ThirdPartyChimePopWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    /**
     * Hides both icons first, then shows the one for the given code. Any other code, such as
     * STATE_NONE, leaves both hidden but is still stored, so a later OK reports it, e.g.
     * selectChime(0) followed by OK calls onChimeSelected(0).
     */
    public void selectChime(int chimeType)
    {
        selectedChime = chimeType;
        electronicCheckedIcon.setVisibility(View.INVISIBLE);
        mechanicalCheckedIcon.setVisibility(View.INVISIBLE);

        if (chimeType == STATE_MECHANICAL)
        {
            mechanicalCheckedIcon.setVisibility(View.VISIBLE);
        }
        else if (chimeType == STATE_ELECTRONIC)
        {
            electronicCheckedIcon.setVisibility(View.VISIBLE);
        }
    }


    public interface OnChimeSelectedListener
    {
        void onChimeSelected(int chime);
    }


    public void setOnChimeSelectedListener(OnChimeSelectedListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void show(Activity activity)
    {
        View contentView = getContentView();

        electronicChimeLayout = (RelativeLayout) contentView.findViewById(R.id.ll_electronic_chime);
        mechanicalChimeLayout = (RelativeLayout) contentView.findViewById(R.id.ll_mechanical_chime);

        electronicCheckedIcon = (ImageView) contentView.findViewById(R.id.iv_electronic_chime_checked);
        mechanicalCheckedIcon = (ImageView) contentView.findViewById(R.id.iv_mechanical_chime_checked);

        TextView okButton     = (TextView) contentView.findViewById(R.id.third_party_chime_ok);

        electronicChimeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                electronicCheckedIcon.setVisibility(View.VISIBLE);
                mechanicalCheckedIcon.setVisibility(View.INVISIBLE);
                selectedChime = STATE_ELECTRONIC;
            }
        });

        mechanicalChimeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mechanicalCheckedIcon.setVisibility(View.VISIBLE);
                electronicCheckedIcon.setVisibility(View.INVISIBLE);
                selectedChime = STATE_MECHANICAL;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a choice the tap is ignored and the popup stays open; with one it closes
                // even when no listener is set.
                if (selectedChime != -1)
                {
                    if (listener != null)
                    {
                        listener.onChimeSelected(selectedChime);
                    }
                    dismiss();
                }
            }
        });
    }


    @Override
    public void refresh(Activity activity, boolean isPortrait)
    {

    }
}
