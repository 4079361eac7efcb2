/*
 * Keeps a process-wide list of open activities so callers can finish one activity, every activity
 * of one exact class, or all of them. The single instance comes from me(), and activities are
 * registered through addActivity. Every method that touches the list does so while holding the
 * instance's lock, so the list is only changed under that lock. Entries leave the list only
 * through the finish methods here; finishing an activity elsewhere leaves its entry in place.
 */
package com.seldanix.utils;

import android.app.Activity;

import com.seldanix.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description：控制actvity的关闭
 */
public class ActivityController {
    private ActivityController() {
    }

    /**
     * Created eagerly when the class loads, so me() never returns null.
     */
    static final ActivityController instance = new ActivityController();
    /**
     * Holds strong references and allows duplicates; it is a plain ArrayList guarded by the
     * instance lock.
     */
    List<Activity> activityList = new ArrayList<Activity>();

    public static ActivityController me() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if(activity != null){
            this.activityList.add(activity);
        }
    }

    /**
     * remove(Object) drops only the first matching entry, so a duplicate registration leaves a
     * second entry that is already finished.
     */
    public synchronized  void finishActivity(Activity activity){
        if(activity != null) {
            activity.finish();
            activityList.remove(activity);
        }
    }

    /**
     * The exact runtime class must equal activityClass, so subclasses of activityClass are not
     * finished.
     */
    public void finishActivity(Class<? extends BaseActivity> activityClass){
        synchronized (this){
            List<Activity> waitToRemove = new ArrayList<>();
            for (Activity activity : activityList){
                if(activity != null){
                    if(activity.getClass() == activityClass){
                        waitToRemove.add(activity);
                    }
                }
            }
            // Matches are collected first and removed in this second pass, because removing from
            // activityList inside the first loop would throw ConcurrentModificationException.
            for (Activity activity : waitToRemove) {
                if(activity != null) {
                    activity.finish();
                    activityList.remove(activity);
                }
            }
            waitToRemove.clear();
        }
    }

    /**
     * Calls finish() on each entry and then empties the list in one step, so no entry survives
     * even when it appears twice.
     */
    public void clear(){
        synchronized(this){
            for (Activity activity : activityList){
                if(activity != null){
                    activity.finish();
                }
            }
            activityList.clear();
        }
    }
}
