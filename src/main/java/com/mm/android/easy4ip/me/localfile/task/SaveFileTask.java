/*
 * Runs one LocalFileManager load method on an AsyncTask worker thread, picked by the media type
 * string given at construction, and then calls the optional Callback from onPostExecute.
 */
package com.mm.android.easy4ip.me.localfile.task;

import android.os.AsyncTask;

import com.mm.android.logic.media.LocalFileManager;

/**
 * Saves local media off the UI thread and reports completion through Callback on the UI thread.
 */
public class SaveFileTask extends AsyncTask<Integer, Integer, Integer>
{
  private LocalFileManager mediaSaver;
  private Callback callback;
  private String mediaType;
  
  public SaveFileTask(LocalFileManager paramLocalFileManager, Callback paramCallback)
  {
    this.mediaSaver = paramLocalFileManager;
    this.callback = paramCallback;
    // An empty type matches neither branch in saveMedia, so this constructor always leads to
    // reload().
    this.mediaType = "";
  }
  
  public SaveFileTask(LocalFileManager paramLocalFileManager, String paramString, Callback paramCallback)
  {
    this.mediaSaver = paramLocalFileManager;
    this.callback = paramCallback;
    this.mediaType = paramString;
  }
  
  protected Integer saveMedia(Integer... paramVarArgs)
  {
    // "photo" and "video" match exactly and case-sensitively; any other string falls through to
    // reload().
    if (mediaType.equals("photo")) {
      mediaSaver.loadPhotos();
    } else if (mediaType.equals("video")) {
      mediaSaver.loadVideos();
    } else {
      mediaSaver.reload();
    }
    // The null result reaches onPostExecute unchanged; notifyFinished ignores it.
    return null;
  }
  
  protected void notifyFinished(Integer paramInteger)
  {
    if (callback != null) {
      callback.onFinished();
    }
  }

  @Override
  protected Integer doInBackground(Integer... paramVarArgs)
  {
    return saveMedia(paramVarArgs);
  }

  @Override
  protected void onPostExecute(Integer paramInteger)
  {
    notifyFinished(paramInteger);
  }
  
  public static abstract interface Callback
  {
    public abstract void onFinished();
  }
}
