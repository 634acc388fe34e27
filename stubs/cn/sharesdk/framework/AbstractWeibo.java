// Stand-in for the ShareSDK's start and stop calls, which no registry serves: the app shares
// through Android's own chooser, so there is nothing to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
