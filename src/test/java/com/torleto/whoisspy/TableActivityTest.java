/*
 * Tests the voting table reached after a full deal. A long press on a seat's image toggles that
 * player between dead and alive, with a toast and a new picture. The round ends when no spy is
 * alive or when spies make up half of the living. Seats count from 1 and index the id arrays in
 * galtavo.parameters, while spyID is zero-based. Further tests check the share intent and the
 * new-round button in random and custom modes.
 */
package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static com.torleto.whoisspy.Screens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import galtavo.parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

    /**
     * Returns the lowest seat above after whose spy status equals spy; for example, seat(false, 0)
     * is the first civilian seat.
     */
    private static int seat(boolean spy, int after) {
        for (int seat = after + 1; ; seat++) if (Screens.isSpy(seat) == spy) return seat;
    }

    private static void longPress(TableActivity table, int seat) {
        table.findViewById(parameters.liveTableimgID[seat]).performLongClick();
    }

    @Test
    public void longPressKillsAndRevivesAPlayer() {
        TableActivity table = Screens.table(Screens.setup());
        int civilian = seat(false, 0);
        // The same long press kills a living player and revives a dead one, and each toast begins
        // with the seat number.
        longPress(table, civilian);
        assertEquals(civilian + " 号玩家被大伙儿弄死了", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.spy_pujie_icon, picture(table, parameters.liveTableimgID[civilian]));
        longPress(table, civilian);
        assertEquals(civilian + " 号玩家信春哥原地复活", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_launcher, picture(table, parameters.liveTableimgID[civilian]));
    }

    @Test
    public void civiliansWinWhenNoSpyIsAliveAndEveryWordShows() {
        TableActivity table = Screens.table(Screens.setup());
        int spy = seat(true, 0);
        // With one spy among four, voting out that spy leaves none alive, so the civilians win at
        // once and every seat shows its word and role picture.
        longPress(table, spy);
        assertEquals("游戏结束：平民胜利了", ShadowToast.getTextOfLatestToast());
        for (int seat = 1; seat <= 4; seat++) {
            TextView word = table.findViewById(parameters.liveTablewordID[seat]);
            assertEquals(View.VISIBLE, word.getVisibility());
            assertEquals(parameters.word[seat - 1], word.getText().toString());
            assertEquals(seat == spy ? R.drawable.spy_wodi_icon : R.drawable.spy_pingmin_live,
                    picture(table, parameters.liveTableimgID[seat]));
        }
        // Once the round is over, further long presses must change nothing: no new toast, and the
        // spy keeps its revealed picture.
        int toasts = ShadowToast.shownToastCount();
        longPress(table, seat(false, 0));
        longPress(table, spy);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(R.drawable.spy_wodi_icon, picture(table, parameters.liveTableimgID[spy]));
    }

    @Test
    public void spiesWinOnceTheyAreHalfOfTheLiving() {
        TableActivity table = Screens.table(Screens.setup());
        int first = seat(false, 0);
        // With four players and one spy, the first death leaves 1 spy of 3 living, under half, so
        // gameStatus is 2. A second death leaves 1 of 2, which is half, so the spies win with
        // gameStatus 3.
        longPress(table, first);
        assertEquals(2, parameters.gameStatus);
        longPress(table, seat(false, first));
        assertEquals("游戏结束：卧底胜利了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, parameters.gameStatus);
    }

    @Test
    public void shareNamesTheSpyWordOnceForEachSpy() {
        ProfileActivity setup = Screens.setup();
        // Two presses give 6 players, whose default is 2 spies.
        Screens.press(setup, R.id.playerCountSeekBar, 2);
        click(setup, R.id.localGameStartBtn);
        // Set after the start click has drawn the round but before the deal screen is built, so
        // this value replaces the one the draw chose.
        parameters.blankID = -1; // a round without the blank word, which may fall on a spy
        ObtainActivity deal = Screens.next(setup, ObtainActivity.class);
        for (int i = 0; i < 6; i++) click(deal, R.id.imClearBtn);
        TableActivity table = Screens.next(deal, TableActivity.class);
        assertEquals(2, parameters.spyCount);

        click(table, R.id.shareBtn);
        Intent chooser = shadowOf(table).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // split treats spyWord as a regular expression, and limit -1 keeps trailing empty parts,
        // so n occurrences give n+1 parts. Three parts means exactly two mentions, one for each
        // spy.
        assertEquals(text, 3, text.split(parameters.spyWord, -1).length);
    }

    @Test
    public void newRoundInRandomModeDrawsAndDealsAgain() {
        TableActivity table = Screens.table(Screens.setup());
        // The new-round click must overwrite both values, which shows that it drew a fresh spy
        // seat and word pair.
        parameters.spyID[0] = -1;
        parameters.playerWord = "";
        click(table, R.id.nextNewGameBtn);
        assertTrue(table.isFinishing());
        ObtainActivity deal = Screens.next(table, ObtainActivity.class);
        assertTrue(parameters.spyID[0] >= 0);
        assertFalse(parameters.playerWord.isEmpty());
        // The new deal screen opens on the first player's word.
        assertEquals(parameters.word[0], Screens.text(deal, R.id.myWordText));
    }

    @Test
    public void newRoundInCustomModeGoesBackToTheSetup() {
        ProfileActivity setup = Screens.setup();
        ((CheckBox) setup.findViewById(R.id.DIYCheckBox)).setChecked(true);
        ((TextView) setup.findViewById(R.id.pingminWordEditText)).setText("牛奶");
        ((TextView) setup.findViewById(R.id.spyWordEditText)).setText("豆浆");
        TableActivity table = Screens.table(setup);
        click(table, R.id.nextNewGameBtn);
        assertTrue(table.isFinishing());
        // In custom mode the button only finishes the table and sends no intent.
        assertNull(shadowOf(table).getNextStartedActivity());
    }
}
