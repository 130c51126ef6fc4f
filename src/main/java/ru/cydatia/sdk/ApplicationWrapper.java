/*
 * Application subclass that, only in the primary process, gives the application context to the SDK
 * core and registers the activity tracker for lifecycle callbacks. Any exception during that setup
 * is logged and reported instead of crashing startup.
 */
package ru.cydatia.sdk;

import android.app.Application;
import android.util.Log;

import com.dpforge.primaree.ApplicationExtensions;

public class ApplicationWrapper extends Application {
    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        if (!ApplicationExtensions.isPrimaryProcess(this)) {
            return;
        }
        try {
            SdkCore.setAppContext(getApplicationContext());
            registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        } catch (Exception ex) {
            Log.e("Cybertonica", ex.getMessage(), ex);
            ErrorReporter.reportError("Error in ApplicationWrapper.onCreate()", ex);
        }
    }
}
