/*
 * Keeps the running application instance in a static field so getContext can return it anywhere;
 * getContext returns null until onCreate has run.
 */
package ir.braderio.downloader;

import android.app.Application;
import android.content.Context;

public class MApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
