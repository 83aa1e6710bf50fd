/*
 * Robolectric tests of the TangTocSacThanhCong screen, sharing prefs(), text() and nextStarted()
 * with MainActivityTest. Each case writes a battery level and a flag to shared preferences and
 * builds the screen. It then checks the seconds the screen saves under SOPHUTGIAM against an
 * inclusive range, and checks the hours, minutes and seconds it shows. Because the saved value
 * varies from run to run, the tests check ranges and repeat level 85 to see its upper band.
 */
package vn.pelnovia.fastchager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.pelnovia.fastchager.MainActivityTest.nextStarted;
import static vn.pelnovia.fastchager.MainActivityTest.prefs;
import static vn.pelnovia.fastchager.MainActivityTest.text;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TangTocSacThanhCongTest {

    /**
     * Gives -1 when nothing was saved, which fails every range check below since each minimum is
     * at least 118.
     */
    static int saved() {
        return prefs().getInt(DungChung.SOPHUTGIAM, -1);
    }

    /**
     * Both ends are inclusive; the message shows the value and the range on failure.
     */
    static void assertBetween(int min, int max, int value) {
        assertTrue(value + " outside " + min + ".." + max, value >= min && value <= max);
    }

    /** Opens the success screen on the stored level and flag; returns the hours' visibility. */
    static int open(int level, String flag) {
        // commit() writes synchronously, so the activity built next reads these values. Each call
        // rewrites the flag, so an empty flag puts the screen back on its first-run path.
        prefs().edit().putInt(DungChung.MUCPINHIENTAI, level).putString(DungChung.DANGSACNHANH, flag).commit();
        return Robolectric.buildActivity(TangTocSacThanhCong.class).setup().get().findViewById(R.id.gio).getVisibility();
    }

    @Test
    public void firstRunShowsSavedTimeAndMainScreenTakesItOff() throws Exception {
        prefs().edit().putInt(DungChung.MUCPINHIENTAI, 10).commit();
        // An empty scan leads straight here.
        CleanSavingTest.openCleanScreen();
        // Built from the intent the clean screen actually started.
        TangTocSacThanhCong success = Robolectric.buildActivity(TangTocSacThanhCong.class, nextStarted()).setup().get();
        int seconds = saved();
        // Level 10 falls in the lowest band, 1842 to 3621 seconds.
        assertBetween(1842, 3621, seconds);
        // Example: 3000 seconds shows 0 hours, 50 minutes and 0 seconds.
        assertEquals(String.valueOf(seconds / 3600), text(success, R.id.gio));
        assertEquals(String.valueOf(seconds % 3600 / 60), text(success, R.id.phut));
        assertEquals(String.valueOf(seconds % 60), text(success, R.id.giay));
        // The screen sets this flag itself on its first run.
        assertEquals("dassacnhanh", prefs().getString(DungChung.DANGSACNHANH, ""));

        success.findViewById(R.id.img_back).performClick();
        assertTrue(success.isFinishing());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = MainActivityTest.start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Stop", text(main, R.id.btn_clean));
        // The main screen at 40% while charging takes the saved seconds off 9720. Example: 2000
        // saved leaves 7720, which shows 2 hours and 8 minutes (7720 % 3600 = 520, and 520 / 60 =
        // 8).
        assertEquals(String.valueOf((9720 - seconds) / 3600), text(main, R.id.tv_gio));
        assertEquals(String.valueOf((9720 - seconds) % 3600 / 60), text(main, R.id.tv_phut));
    }

    @Test
    public void bandsFollowStoredLevelOnFirstRunOnly() {
        // Level 15 still shows the hours view, while 16 hides it and moves to 1094 to 2110. Once
        // the flag is set, even level 10 drops to 118 to 237, so the flag outranks the level.
        assertEquals(View.VISIBLE, open(15, ""));
        assertBetween(1842, 3621, saved());
        assertEquals(View.GONE, open(16, ""));
        assertBetween(1094, 2110, saved());
        assertEquals(View.GONE, open(10, "dassacnhanh"));
        assertBetween(118, 237, saved());

        // At level 85 the range reaches 437, but at 86 it stops at 237. Over 30 rounds at least
        // one value at 85 must exceed 237, which shows the two bands differ.
        int most85 = 0;
        for (int i = 0; i < 30; i++) {
            open(85, "");
            assertBetween(118, 437, saved());
            most85 = Math.max(most85, saved());
            open(86, "");
            assertBetween(118, 237, saved());
        }
        assertTrue(most85 > 237);
    }

    @Test
    public void backKeyAndShareIcon() {
        TangTocSacThanhCong success = Robolectric.buildActivity(TangTocSacThanhCong.class).setup().get();
        // The share icon starts a chooser rather than a direct share intent.
        success.findViewById(R.id.img_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // The back key behaves like the back icon: it finishes this screen and starts
        // MainActivity.
        success.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }
}
