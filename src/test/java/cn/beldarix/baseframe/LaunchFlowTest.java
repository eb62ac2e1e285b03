/*
 * Drives the launch screens in Robolectric one after another, passing each started Intent to the
 * next activity it builds. The first WelcomeActivity run must lead to the guide, and the button on
 * the guide's last page must lead to FrameMainActivity. A second WelcomeActivity in the same test
 * must then go to SplashActivity, which after two seconds of main-looper time must start
 * FrameMainActivity, where the app name has to be visible. The splash part is skipped, not failed,
 * when MyVodPlayer cannot be loaded.
 */
package cn.beldarix.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.beldarix.baseframe.base.GuideActivity;
import cn.beldarix.baseframe.base.SplashActivity;
import cn.beldarix.baseframe.base.WelcomeActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base library's own start: WelcomeActivity → GuideActivity on first launch, else SplashActivity → FrameMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the last Intent the activity started and asserts both its target class and that
        // the source activity finished. If nothing was started, intent is null and the test fails
        // with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return intent;
    }

    private static View findText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first matching view and throws IndexOutOfBoundsException when none matches.
        return found.get(0);
    }

    /**
     * Lets the assumption below skip the test when the class cannot be loaded.
     */
    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void guideOnFirstLaunchThenSplashToMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent toGuide = next(welcome, GuideActivity.class);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewGroup root = guide.findViewById(R.id.root_layout);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        // Jumps to the last guide page without animation, then idles the main looper so posted
        // work finishes before the button is looked up.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        findText(root, "立即体验").performClick();
        next(guide, FrameMainActivity.class);

        // Expects a different target than the first run, so it depends on the guide run above
        // having been recorded.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent toSplash = next(again, SplashActivity.class);

        // activity_splash is shared with the app's splash and holds its video player.
        assumeTrue(classExists("meldeno.yd.test.widget.CustomMedia.MyVodPlayer"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // Advances the main looper's clock by two seconds so that work the splash posted with a
        // delay up to that long runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toMain = next(splash, FrameMainActivity.class);

        FrameMainActivity main = Robolectric.buildActivity(FrameMainActivity.class, toMain).setup().get();
        ViewGroup mainRoot = main.findViewById(R.id.root_layout);
        assertEquals(View.VISIBLE, findText(mainRoot, main.getString(R.string.app_name)).getVisibility());
    }
}
