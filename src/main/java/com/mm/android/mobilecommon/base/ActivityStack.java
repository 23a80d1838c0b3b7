/*
 * A process-wide singleton keeps activities in push order in a static Stack, which is created
 * lazily on the first push. Removal only takes entries out of that list, and nothing here finishes
 * an activity.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity stack manager.
 */
public class ActivityStack {

  private static ActivityStack instance;
  private static Stack<Activity> activityStack;

  private ActivityStack() {

  }

  public static ActivityStack getInstance() {
    if (instance == null) {
      instance = new ActivityStack();
    }
    return instance;
  }

  public void pushActivity(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<Activity>();
    }
    activityStack.add(activity);
  }

  /**
   * Returns null when nothing has been pushed or the stack is empty.
   */
  public Activity getTopActivity() {
    Activity activity = null;
    try {
      if (activityStack != null && !activityStack.empty()) {
        // The last element is the most recently pushed activity.
        activity = activityStack.lastElement();
      }
    } catch (Exception e) {

    }

    return activity;
  }

  public void popUntil(Class clazz) {
    Activity activity;
    // The match is on the exact class, so a subclass does not stop the loop. If no entry matches,
    // the loop empties the whole stack.
    while ((activity = getTopActivity()) != null && !activity.getClass().equals(clazz)) {
      removeActivity(activity);
    }
  }

  public void removeActivity(Activity activity) {
    if (activity != null && activityStack != null) {
      activityStack.remove(activity);
    }
  }

}
