/*
 * Creates each toast through ShadowToast, which still records the text for getTextOfLatestToast,
 * then attaches the view so code that reads the toast's view finds the message.
 */
package com.torleto.whoisspy;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test-scope host shadow: gives Toast.makeText's toast a LinearLayout holding its text, as Android
 * does for apps that target below 30, where Robolectric's own shadow gives it no view.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
