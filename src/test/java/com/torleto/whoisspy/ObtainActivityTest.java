package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static com.torleto.whoisspy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
