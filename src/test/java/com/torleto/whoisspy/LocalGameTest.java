/*
 * Drives the local-game screens with Robolectric. The config screen's start button sends the
 * intent for the word table, and holding or dragging the hat image there reveals a dealt word. The
 * clear button then leads to the live table, where long presses vote players out. The checks read
 * the round from the static fields of galtavo.parameters, which the screens fill when they deal,
 * so each assertion must come after the step that sets the value it reads.
 */
package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static com.torleto.whoisspy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import galtavo.parameters;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other version's round: LocalGameConfigActivity, LocalGameTableActivity, LocalGameLiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {

    /**
     * Sends one synthetic touch at (x, 10) with no meta state, and down and event times are equal,
     * so the view sees no elapsed time between events.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /**
     * Screens.next fails unless the start click sent an intent for LocalGameTableActivity, then
     * builds that screen from it.
     */
    private static LocalGameTableActivity words(LocalGameConfigActivity config) {
        click(config, R.id.localGameStartBtn);
        return Screens.next(config, LocalGameTableActivity.class);
    }

    @Test
    public void roundFromSetupThroughTheSpotlightToTheTable() {
        LocalGameTableActivity words = words(Robolectric.buildActivity(LocalGameConfigActivity.class).setup().get());
        View hat = words.findViewById(R.id.hatImage);
        // While the hat is held, the image and the first player's word show, and releasing must
        // hide the image and empty the text.
        touch(hat, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.VISIBLE, words.findViewById(R.id.guangtouImage).getVisibility());
        assertEquals(parameters.word[0], text(words, R.id.myWordText));
        assertFalse(parameters.word[0].isEmpty());
        touch(hat, MotionEvent.ACTION_UP, 10);
        assertEquals(View.INVISIBLE, words.findViewById(R.id.guangtouImage).getVisibility());
        assertEquals("", text(words, R.id.myWordText));

        click(words, R.id.imClearBtn);
        LocalGameLiveActivity live = Screens.next(words, LocalGameLiveActivity.class);
        // spyID holds zero-based player indexes, but the live table's id arrays are indexed by
        // seat number from 1, so index 0 is seat 1.
        int spy = parameters.spyID[0] + 1;
        // With the default four seats, voting out the spy in spyID[0] must end the round with the
        // civilians-win toast and reveal every seat's word.
        live.findViewById(parameters.liveTableimgID[spy]).performLongClick();
        assertEquals("游戏结束：平民胜利了", ShadowToast.getTextOfLatestToast());
        for (int seat = 1; seat <= 4; seat++) {
            TextView word = live.findViewById(parameters.liveTablewordID[seat]);
            assertEquals(View.VISIBLE, word.getVisibility());
            assertEquals(parameters.word[seat - 1], word.getText().toString());
        }
    }

    @Test
    public void spyBarStaysWithinTheFourSpySeats() {
        LocalGameConfigActivity config = Robolectric.buildActivity(LocalGameConfigActivity.class).setup().get();
        ((SeekBar) config.findViewById(R.id.playerCountSeekBar)).setProgress(10);
        // The player bar is raised first so that the spy bar's maximum can be reached. The highest
        // spy setting must then give four spies, each at an index from 0 to 13.
        SeekBar spies = config.findViewById(R.id.spyCountSeekBar);
        spies.setProgress(spies.getMax());
        words(config);
        assertEquals(4, parameters.spyCount);
        assertTrue(Arrays.stream(parameters.spyID).allMatch(seat -> seat >= 0 && seat < 14));
    }

    @Test
    public void draggingTheHatAtFourPlayersShowsOnlyTheirWords() {
        LocalGameTableActivity words = words(Robolectric.buildActivity(LocalGameConfigActivity.class).setup().get());
        ((CheckBox) words.findViewById(R.id.unpullableCheckBtn)).setChecked(true);
        // With unpullableCheckBtn ticked, every move from x=0 to 199 must still show one of the
        // four dealt words.
        View hat = words.findViewById(R.id.hatImage);
        touch(hat, MotionEvent.ACTION_DOWN, 10);
        for (int i = 0; i < 200; i++) {
            touch(hat, MotionEvent.ACTION_MOVE, i);
            assertTrue(Arrays.asList(parameters.word).subList(0, 4).contains(text(words, R.id.myWordText)));
        }
    }
}
