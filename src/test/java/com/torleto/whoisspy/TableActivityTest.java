package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import galtavo.parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

    @Test
    public void shareNamesTheSpyWordOnceForEachSpy() {
        ProfileActivity setup = Screens.setup();
        Screens.press(setup, R.id.playerCountSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        click(setup, R.id.localGameStartBtn);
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
        assertEquals(text, 3, text.split(parameters.spyWord, -1).length);
    }
}
