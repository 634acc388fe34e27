// Stand-in for the Youmi ad SDK's full-screen ad manager, which no registry serves: it loads and
// shows no ad and reaches no network.
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {

    private static final SpotManager INSTANCE = new SpotManager();

    public static SpotManager getInstance(Context context) {
        return INSTANCE;
    }

    public void loadSpotAds() {
    }

    public void showSpotAds(Context context) {
    }
}
