/*
 * Tests the dealing screen that the setup screen's start button opens. Each press of the clear
 * button moves on to the next player's word and picture. After the last player, the same button
 * finishes this screen and starts the table. A second test checks that a press and release of the
 * hat without a drag runs a single fade.
 */
package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static com.torleto.whoisspy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;

import galtavo.parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObtainActivityTest {

    @Test
    public void eachTapShowsTheNextWordThenTheTableOpens() {
        ProfileActivity setup = Screens.setup();
        click(setup, R.id.localGameStartBtn);
        ObtainActivity deal = Screens.next(setup, ObtainActivity.class);
        int[] pictures = {R.drawable.game_word01, R.drawable.game_word02, R.drawable.game_word03, R.drawable.game_word04};
        // The first player's word shows on arrival, so only players 2 to 4 need a press; four
        // players is the Screens.setup default.
        for (int player = 0; player < 4; player++) {
            if (player > 0) click(deal, R.id.imClearBtn);
            assertEquals(parameters.word[player], text(deal, R.id.myWordText));
            assertEquals(pictures[player], Screens.picture(deal, R.id.guangtouImage));
        }
        assertEquals("游戏开始", text(deal, R.id.imClearBtn));
        click(deal, R.id.imClearBtn);
        assertTrue(deal.isFinishing());
        Screens.next(deal, TableActivity.class);
    }

    @Test
    public void withoutDraggingAPressFadesTheHatOutAndBackOnce() {
        ProfileActivity setup = Screens.setup();
        click(setup, R.id.localGameStartBtn);
        ObtainActivity deal = Screens.next(setup, ObtainActivity.class);
        ((CheckBox) deal.findViewById(R.id.unpullableCheckBtn)).setChecked(true);
        View hat = deal.findViewById(R.id.hatImage);
        long now = SystemClock.uptimeMillis();
        hat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Animation fade = hat.getAnimation();
        hat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Releasing must neither replace nor restart the fade begun on the press, so the same
        // Animation object stays attached.
        assertSame(fade, hat.getAnimation());
        // Pinning the start at 0 lets the fade be sampled at fixed times. At 0, 500, 1000, 1500
        // and 2000 ms the alpha must be 1, 0.5, 0, 0.5 and 1, so it falls to 0 over 1000 ms and
        // rises back over the next 1000 ms.
        fade.setStartTime(0);
        float[] alphaAt = {1, 0.5f, 0, 0.5f, 1};
        for (int step = 0; step < alphaAt.length; step++) {
            Transformation hatAt = new Transformation();
            fade.getTransformation(step * 500, hatAt);
            assertEquals(alphaAt[step], hatAt.getAlpha(), 0.01);
        }
    }
}
