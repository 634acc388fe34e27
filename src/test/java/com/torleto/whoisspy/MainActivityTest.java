/*
 * Checks the main screen's menu. The rules button hides both menu buttons and shows the rules
 * scroll view. A click on the logo switcher brings the buttons back, hides the rules and swaps the
 * logo image. The local-play button sends the intent for ProfileActivity.
 */
package com.torleto.whoisspy;

import static com.torleto.whoisspy.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void rulesHideTheButtonsAndALogoTapBringsThemBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.playMethodBtn);
        assertEquals(View.GONE, main.findViewById(R.id.playMethodBtn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.localPlayBtn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.playmethodSV).getVisibility());

        ImageSwitcher logo = main.findViewById(R.id.ImageSwitcherLogo);
        logo.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.playMethodBtn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.localPlayBtn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.playmethodSV).getVisibility());
        // Robolectric's ViewAnimator shadow keeps its own child index, so the switcher's next
        // view is not the one Android would pick: look for the swapped image in either child.
        boolean swapped = false;
        for (int i = 0; i < logo.getChildCount(); i++) {
            Drawable image = ((ImageView) logo.getChildAt(i)).getDrawable();
            // getCreatedFromResId matches only a drawable loaded from that resource, and a child
            // with no drawable counts as not swapped.
            swapped |= image != null && shadowOf(image).getCreatedFromResId() == R.drawable.game_logo_back;
        }
        assertTrue(swapped);

        click(main, R.id.localPlayBtn);
        // next asserts that the started intent names ProfileActivity and builds that screen, so a
        // click that starts nothing or another screen fails here.
        Screens.next(main, ProfileActivity.class);
    }
}
