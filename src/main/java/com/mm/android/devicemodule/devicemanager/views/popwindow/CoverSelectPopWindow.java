/*
 * Bottom sheet for choosing how to get a device cover image: take a photo, pick from the album, or
 * cancel. show wires the three text rows to this object's onClick. onClick maps the tapped row to
 * a DeviceConstant.CoverType, passes it to the registered listener and closes the popup.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;

public class CoverSelectPopWindow extends BasePopupWindow implements View.OnClickListener
{

    private TextView fromPhotographView;
    private TextView fromPhotoAlbumView;

    private OnCoverSelectedListener listener;

    public CoverSelectPopWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    /**
     * Binds the rows of the already inflated content view; PopWindowFactory calls this right after
     * showAtLocation.
     */
    @Override
    public void show(Activity activity)
    {
        View contentView = getContentView();
        fromPhotographView = (TextView) contentView.findViewById(R.id.from_photograph);
        fromPhotoAlbumView = (TextView) contentView.findViewById(R.id.from_photo_album);
        TextView cancelView = (TextView) contentView.findViewById(R.id.cover_cancel);
        fromPhotographView.setOnClickListener(this);
        fromPhotoAlbumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    public interface OnCoverSelectedListener
    {
        void onCoverTypeSelected(DeviceConstant.CoverType type);
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void refresh(Activity activity, boolean isPortrait)
    {

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // SNAPSHOT is the fallback for a click from any view other than the three rows.
        DeviceConstant.CoverType type = DeviceConstant.CoverType.SNAPSHOT;
        if(id == R.id.cover_cancel){
            dismiss();
            return ;
        }

        if (id == R.id.from_photograph)
        {
            type = DeviceConstant.CoverType.PHOTOGRAPH;
        }
        else if (id == R.id.from_photo_album)
        {
            type = DeviceConstant.CoverType.PHOTOALBUM;
        }

        // Without a listener a choice leaves the popup open, and only cancel closes it.
        if (listener != null){
            listener.onCoverTypeSelected(type);
            dismiss();
        }
    }


}
