// Stand-in for the Youmi ad SDK's banner view, which no registry serves: an empty view of the
// banner's size. It shows no ad and reaches no network.
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AdSize size) {
        super(context);
    }
}
