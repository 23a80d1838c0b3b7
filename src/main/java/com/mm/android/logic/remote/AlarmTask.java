/*
 * Sends the user's alarm-receiving setting to the Easy4Ip service on a background thread. The
 * numeric result, with the requested flag, then goes to a listener on the main thread.
 */
package com.mm.android.logic.remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmTask extends AsyncTask<Integer, Integer, Integer>
{
  private AlarmTask.AlarmListener listener;
  private boolean receiveAlarm;
  private String receiveTime;

  public AlarmTask(AlarmTask.AlarmListener alarmListener, boolean receiveAlarm, String receiveTime)
  {
    this.listener = alarmListener;
    this.receiveAlarm = receiveAlarm;
    this.receiveTime = receiveTime;
  }

  private int parseResult(String response)
  {
    if (!TextUtils.isEmpty(response))
      try
      {
        // The reply's "Result" field is the outcome; an empty reply, or one without an int Result,
        // gives -1.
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

  protected Integer doInBackground(Integer[] params)
  {
    return uploadAlarmSetting(params);
  }

  protected void notifyResult(Integer result)
  {
    if (this.listener != null)
      this.listener.onResult(result.intValue(), this.receiveAlarm);
  }

  protected void onPostExecute(Integer result)
  {
    notifyResult(result);
  }

  protected Integer uploadAlarmSetting(Integer[] params)
  {
    int receiveFlag = 0;
    if (this.receiveAlarm)
      receiveFlag = 1;
    JSONObject request = new JSONObject();
    try
    {
      request.put("ReceiveAlarm", receiveFlag);
      // receiveTime must not be null. An empty string leaves ReceiveTime out; otherwise it is sent
      // as a one-item array, e.g. {"ReceiveAlarm":1,"ReceiveTime":["t"]}.
      if (this.receiveTime.length() > 0)
      {
        JSONArray timeArray = new JSONArray();
        timeArray.put(this.receiveTime);
        request.put("ReceiveTime", timeArray);
      }
    }
    catch (JSONException e)
    {
      // A JSON error is only logged, and the request still goes out with the fields put so far.
      e.printStackTrace();
    }
    return parseResult(Easy4IpComponentApi.instance().SetUserReceiveAlarm(request.toString()));
  }

  public static abstract interface AlarmListener
  {
    public abstract void onResult(int result, boolean receiveAlarm);
  }
}
