/*
 * Uploads a feedback message and a contact detail to the Easy4Ip service in the background. The
 * numeric result goes to an optional listener on the main thread.
 */
package com.mm.android.logic.remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask extends AsyncTask<String, Integer, Integer>
{
  private FeedbackTask.FeedbackListener listener;

  public FeedbackTask(FeedbackTask.FeedbackListener feedbackListener)
  {
    this.listener = feedbackListener;
  }

  private int parseResult(String response)
  {
    if (!TextUtils.isEmpty(response))
      try
      {
        // An empty reply, or one without an int Result, gives -1.
        int result = new JSONObject(response).getInt("Result");
        return result;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return -1;
      }
    return -1;
  }

  protected Integer doInBackground(String[] params)
  {
    JSONObject request = new JSONObject();
    try
    {
      // execute must be given the content and then the contact way; fewer than two strings throws
      // ArrayIndexOutOfBoundsException.
      request.put("Content", params[0]);
      request.put("ContactWay", params[1]);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // A request that can't be built is not sent, and 60007 is returned in place of a server
      // result.
      return 60007;
    }
    return parseResult(Easy4IpComponentApi.instance().UploadFeedback(request.toString()));
  }

  protected void notifyResult(Integer result)
  {
    if (this.listener != null)
      this.listener.onResult(result.intValue());
  }

  protected void onPostExecute(Integer result)
  {
    notifyResult(result);
  }

  public static abstract interface FeedbackListener
  {
    public abstract void onResult(int result);
  }
}
