/*
 * Helpers shared by the screen tests. next builds a screen from the last intent its predecessor
 * started, so chains like setup, deal and table follow the app's own navigation. The other helpers
 * click views, read texts and drawable resource ids, step seek bars by key presses and answer spy
 * questions from the static fields of galtavo.parameters.
 */
package com.torleto.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test helpers: each screen is started from the intent that the one before it sent. */
final class Screens {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent from the activity's shadow; if nothing was started, the
        // next line throws NullPointerException rather than failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int picture(Activity screen, int id) {
        // Returns the resource id the view's drawable was loaded from, through Robolectric's
        // drawable shadow.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Moves a seek bar up by key presses, as a person does. */
    static void press(Activity screen, int barId, int times) {
        View bar = screen.findViewById(barId);
        for (int i = 0; i < times; i++) {
            // Each pass sends one right-arrow press and release, and callers count presses as
            // steps of one on the bar.
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    /** Opens the setup screen for a new player: 4 players, 1 spy, random words. */
    static ProfileActivity setup() {
        // Cleared first so that a custom-word setting left by an earlier test cannot reach the new
        // screen.
        galtavo.parameters.DIY = 0;
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /** Starts the round set up on the setup screen and deals every word. */
    static TableActivity table(ProfileActivity setup) {
        click(setup, R.id.localGameStartBtn);
        ObtainActivity deal = next(setup, ObtainActivity.class);
        // The first word is shown on arrival, so playersCount presses pass every later word, and
        // the last press starts the table.
        for (int i = 0; i < galtavo.parameters.playersCount; i++) click(deal, R.id.imClearBtn);
        return next(deal, TableActivity.class);
    }

    static boolean isSpy(int seat) {
        // spyID holds zero-based indexes while seats start at 1, and only the first spyCount
        // entries are read.
        for (int i = 0; i < galtavo.parameters.spyCount; i++)
            if (galtavo.parameters.spyID[i] == seat - 1) return true;
        return false;
    }
}
