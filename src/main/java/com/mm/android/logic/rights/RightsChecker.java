/*
 * Asks a device, through its NetSDK login handle, whether a named user holds a named right. It
 * fills RightResult with the answer and an error code.
 */
package com.mm.android.logic.rights;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.logic.params.RightQuery;
import com.mm.android.logic.params.RightResult;

@SuppressLint({"UseValueOf"})
public class RightsChecker
{
  private static RightsChecker instance;

  public static RightsChecker getInstance()
  {
    // Created lazily on the first call; it holds no state.
    if (instance == null)
      instance = new RightsChecker();
    return instance;
  }

  public boolean checkUserRight(long loginHandle, RightQuery rightQuery, RightResult rightResult)
  {
    USER_MANAGE_INFO_NEW userInfo = new USER_MANAGE_INFO_NEW();
    if (INetSDK.QueryUserInfoNew(loginHandle, userInfo, 10000))
    {
      rightResult.errorCode = 0;
      int userCount = userInfo.userList.length;
      int[] userRights = null;
      int rightId = -1;
      // find the id of the right whose name matches the query
      for (OPR_RIGHT_NEW right : userInfo.rightList)
      {
        if (TextUtils.isEmpty(rightQuery.altRightName))
        {
          if (String.valueOf(right.name).contains(rightQuery.rightName))
          {
            rightId = right.dwID;
            break;
          }
        }
        else if (String.valueOf(right.name).contains(rightQuery.rightName)
            || String.valueOf(right.name).contains(rightQuery.altRightName))
        {
          rightId = right.dwID;
          break;
        }
      }
      for (int userIndex = 0; userIndex < userCount; userIndex++)
      {
        // User names must match exactly after the device's name buffer is trimmed.
        if (new String(userInfo.userList[userIndex].name).trim().equals(rightQuery.userName))
        {
          userRights = userInfo.userList[userIndex].rights;
          break;
        }
      }
      // If no right matched, rightId stays -1, so the answer is false unless the user's list holds
      // -1.
      rightResult.hasRight = false;
      if (userRights != null)
      {
        int rightCount = userRights.length;
        for (int rightIndex = 0; rightIndex < rightCount; rightIndex++)
        {
          if (rightId == userRights[rightIndex])
          {
            rightResult.hasRight = true;
            break;
          }
        }
      }
      return rightResult.hasRight;
    }
    // On a failed query, hasRight is left as it was; go by the return value or by errorCode.
    rightResult.errorCode = INetSDK.GetLastError();
    return false;
  }
}
