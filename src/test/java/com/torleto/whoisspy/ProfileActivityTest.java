/*
 * Tests the setup screen and the word-list parser behind it. Each test starts from a fresh
 * ProfileActivity built by Screens.setup, which clears parameters.DIY. The checks then read either
 * the intent the screen started or the static round fields of galtavo.parameters: the dealt pair,
 * the spy seats and the player and spy counts. The parser test skips the screen and feeds
 * readSpyXML a generated list directly.
 */
package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static com.torleto.whoisspy.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import galtavo.parameters;
import galtavo.readSpyXML;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Rebuilt before each test, and again in the touch-mode test so that the screen is created
     * after touch mode is switched on.
     */
    private ProfileActivity setup;

    @Before
    public void open() {
        setup = Screens.setup();
    }

    @Test
    public void randomStartDealsAPairFromTheWordList() throws Exception {
        click(setup, R.id.localGameStartBtn);
        Screens.next(setup, ObtainActivity.class);

        // Index 0 holds the civilian word unless player 0 is the spy, in which case index 1 does;
        // this relies on the default of one spy.
        String civilian = parameters.word[parameters.spyID[0] == 0 ? 1 : 0];
        String spy = parameters.word[parameters.spyID[0]];
        String list = new String(Files.readAllBytes(Paths.get("src/main/assets/zb.xml")), StandardCharsets.UTF_8);
        // The pair must appear as one row of zb.xml, in either order, with no whitespace between
        // the two tags; the failure message shows the pair.
        assertTrue(civilian + "/" + spy, list.contains("<word1>" + civilian + "</word1><word2>" + spy + "</word2>")
                || list.contains("<word1>" + spy + "</word1><word2>" + civilian + "</word2>"));
        for (int seat = 1; seat <= 4; seat++)
            assertEquals(Screens.isSpy(seat) ? spy : civilian, parameters.word[seat - 1]);
    }

    @Test
    public void indentedWordListGivesWholeWordsWithoutTheSpaces() throws Exception {
        StringBuilder list = new StringBuilder("<words>\n");
        // Each of the 300 rows is indented and holds an escaped ampersand, so the words must come
        // out trimmed and joined across the entity, which SAX may deliver in several characters
        // calls.
        for (int id = 1; id <= 300; id++)
            list.append("  <row id=\"" + id + "\">\n    <word1>牛&amp;奶</word1>\n    <word2>豆浆</word2>\n  </row>\n");
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new readSpyXML());
        // A SAXException ends the parse and is ignored; only the words left in parameters are
        // checked.
        try {
            reader.parse(new InputSource(new StringReader(list + "</words>")));
        } catch (SAXException chosenRowRead) {
        }
        // Compared as sets, since which of the two words becomes the spy word is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("牛&奶", "豆浆")), new HashSet<>(Arrays.asList(parameters.playerWord, parameters.spyWord)));
    }

    @Test
    public void customStartWithTwoEqualWordsWarnsAndOpensNothing() {
        ((CheckBox) setup.findViewById(R.id.DIYCheckBox)).setChecked(true);
        ((TextView) setup.findViewById(R.id.pingminWordEditText)).setText("牛奶");
        ((TextView) setup.findViewById(R.id.spyWordEditText)).setText("牛奶");
        click(setup, R.id.localGameStartBtn);
        // Two equal custom words must give the toast asking to check the custom settings and start
        // no activity.
        assertEquals("请检查自定义设置是否正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void untickingCustomWordsInTouchModeHidesThePanel() {
        // Touch mode must be on before the screen is built, so the screen made in open() is
        // replaced.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        setup = Screens.setup();
        CheckBox custom = setup.findViewById(R.id.DIYCheckBox);
        custom.setChecked(true);
        setup.findViewById(R.id.pingminWordEditText).requestFocus();
        // Copies the window's focused view into the activity shadow, so getCurrentFocus reports
        // the edit text when the box is first unticked.
        shadowOf(setup).setCurrentFocus(setup.getWindow().getCurrentFocus());
        custom.setChecked(false);
        // Focus is copied again after the first untick, and a further tick and untick must still
        // hide the panel and leave DIY at 0.
        shadowOf(setup).setCurrentFocus(setup.getWindow().getCurrentFocus());
        custom.setChecked(true);
        custom.setChecked(false);
        assertEquals(View.GONE, setup.findViewById(R.id.wordDIYInputPanel).getVisibility());
        assertEquals(0, parameters.DIY);
    }

    @Test
    public void playerBarSetsDefaultSpies() {
        int[][] playersToSpies = {{6, 2}, {9, 3}, {12, 4}};
        for (int[] expected : playersToSpies) {
            // Each press raises the player count by one from wherever the last target left it, so
            // 6, 9 and 12 are reached in turn; each must set the default spy count paired with it.
            press(setup, R.id.playerCountSeekBar, expected[0] - parameters.playersCount);
            assertEquals(expected[0], parameters.playersCount);
            assertEquals(expected[1], parameters.spyCount);
        }
    }

    @Test
    public void spyBarRaisesThePlayersAndKeepsTheSpies() {
        // One step on the spy bar from 1 to 2 spies must lift the players from 4 to 6, and the
        // next step to 3 spies lifts them to 9.
        press(setup, R.id.spyCountSeekBar, 1);
        assertEquals(6, parameters.playersCount);
        assertEquals(2, parameters.spyCount);
        press(setup, R.id.spyCountSeekBar, 1);
        assertEquals(9, parameters.playersCount);
        assertEquals(3, parameters.spyCount);
        assertEquals("卧底人数：3", Screens.text(setup, R.id.spyCountText));
    }
}
