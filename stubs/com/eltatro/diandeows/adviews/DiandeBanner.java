// Stand-in for the Diande ad SDK's banner view, which no registry serves: an empty view that
// layouts can inflate. It shows no ad and reaches no network.
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DiandeBanner extends View {

    public DiandeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAD_ID(String adId) {
    }

    public void show() {
    }
}
