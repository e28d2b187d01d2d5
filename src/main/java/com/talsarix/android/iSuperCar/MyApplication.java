/*
 * Keeps a list of the activities that register through addActivity, so that exitApp can finish
 * each of them and then end the process with System.exit(0). getInstance creates the shared object
 * lazily on its first call.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    private List activities = new LinkedList();
    private static MyApplication instance;

    private MyApplication() {
    }

    public static MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    public final void addActivity(final Activity activity) {
        // Nothing in this class removes entries, so an activity stays listed after it finishes on
        // its own.
        activities.add(activity);
    }

 
    /**
     * Activities are finished in the order they were registered; System.exit then ends the
     * process.
     */
    public final void exitApp() {
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }
        System.exit(0);
    }
}
