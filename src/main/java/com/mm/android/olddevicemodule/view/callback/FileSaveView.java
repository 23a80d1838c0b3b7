package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

public interface FileSaveView {
    void cancelSave();

    void hide();

    void resetPlayback();

    void setName(String name);

    void setSize(int width, int height);

    /**
     * A Context is passed in so the implementer can start from the caller's context.
     */
    void start(Context context, int index);
}
