package com.mm.android.logic.remote.task;

import com.mm.android.logic.remote.FeedbackTask;

/**
 * Sends feedback through a FeedbackTask: the text and the contact address go up on a background
 * thread and the listener gets the result on the UI thread.
 */
public class FeedbackTaskManager {
    private static FeedbackTaskManager instance;

    public static synchronized FeedbackTaskManager getInstance() {
        if (instance == null) {
            instance = new FeedbackTaskManager();
        }
        return instance;
    }

    public void submit(FeedbackTask.FeedbackListener listener, String content, String contact) {
        new FeedbackTask(listener).execute(content, contact);
    }
}
