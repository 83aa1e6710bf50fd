/*
 * Robolectric tests for ServiceDischarging. startService launches MainActivity so that it asks for
 * the service, then builds the service from that intent and runs onCreate and onStartCommand. send
 * broadcasts an intent and drains the main looper so registered receivers run. idle moves the
 * looper clock forward to fire delayed work. Results are read from shared preferences and from the
 * posted notification's RemoteViews, inflated into a FrameLayout. The tests cover the estimate
 * written per broadcast, holding notifications back between unplug and plug, measuring total time
 * from one-percent rises, the deduction ending at 72 s, and remeasuring when that meets a pending
 * reset.
 */
package vn.pelnovia.fastchager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.pelnovia.fastchager.MainActivityTest.app;
import static vn.pelnovia.fastchager.MainActivityTest.battery;
import static vn.pelnovia.fastchager.MainActivityTest.nextStarted;
import static vn.pelnovia.fastchager.MainActivityTest.prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceDischargingTest {

    /** Starts the app at the level, then the service it asks for, as the system does. */
    static void startService(int level) {
        MainActivityTest.start(level, BatteryManager.BATTERY_STATUS_CHARGING);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(ServiceDischarging.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // Duration.ZERO runs everything already due without moving the clock.
        idle(Duration.ZERO);
    }

    static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static String shown(View notification, int id) {
        return ((TextView) notification.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryBroadcastStoresEstimateAndPostsNotification() {
        startService(40);
        send(battery(40, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(40, prefs().getInt(DungChung.MUCPINHIENTAI, 0));
        assertEquals(2, prefs().getInt(DungChung.gio, 0));
        assertEquals(42, prefs().getInt(DungChung.phut, 0));

        // apply inflates the custom RemoteViews, so its text views and click handler can be
        // checked like ordinary views.
        View view = notifications().getNotification(DungChung.NOTIFICATION).contentView.apply(app(), new FrameLayout(app()));
        assertEquals("2", shown(view, R.id.tv_gio));
        assertEquals("42", shown(view, R.id.tv_phut));
        assertEquals("40%", shown(view, R.id.tv_phantram));
        assertEquals("31.2\u2103", shown(view, R.id.tv_nhietdo));

        // The click fires the layout's pending intent, which is expected to open MainActivity.
        view.findViewById(R.id.layout_noti).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unplugCancelsAndHoldsBackUntilPlugged() {
        // The flag is set first so the test can see the unplug clear it.
        prefs().edit().putString(DungChung.DANGSACNHANH, "dassacnhanh").commit();
        startService(40);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals("", prefs().getString(DungChung.DANGSACNHANH, null));
        // After unplugging no notification remains. Even a new battery broadcast posts none until
        // power connects again.
        assertEquals(0, notifications().size());

        send(battery(39, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(0, notifications().size());

        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, notifications().size());
    }

    @Test
    public void twoOnePercentRisesMeasureTotalTime() {
        startService(50);
        send(battery(51, BatteryManager.BATTERY_STATUS_CHARGING));
        // 100 s pass between the two one-percent rises. TOTAL_TIME stores that times 100, which is
        // 10000.
        idle(Duration.ofSeconds(100));
        send(battery(52, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(10000, prefs().getInt(DungChung.TOTAL_TIME, 0));
        // 10000 x 48 / 100 = 4800 s
        assertEquals(1, prefs().getInt(DungChung.gio, 0));
        // 4800 s is 1 h 20 min.
        assertEquals(20, prefs().getInt(DungChung.phut, 0));
    }

    @Test
    public void fastChargeTakesOffSavedTimeUntilFlagClears() {
        prefs().edit().putString(DungChung.DANGSACNHANH, "dassacnhanh").putInt(DungChung.SOPHUTGIAM, 600).commit();
        startService(40);
        // 9720 - 600 = 9120 s
        assertEquals(2, prefs().getInt(DungChung.gio, 0));
        assertEquals(32, prefs().getInt(DungChung.phut, 0));

        // The flag clears 72 s after the service starts. The next broadcast drops the 600 s, back
        // to 2 h 42 min.
        idle(Duration.ofSeconds(72));
        assertEquals("", prefs().getString(DungChung.DANGSACNHANH, null));
        send(battery(40, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(42, prefs().getInt(DungChung.phut, 0));
    }

    @Test
    public void measuresAgainWhenFlagClearsWhileResetIsPending() {
        prefs().edit().putString(DungChung.DANGSACNHANH, "dassacnhanh").commit();
        startService(50);
        idle(Duration.ofSeconds(5));
        // The first rise only starts the timing. The 5 s before it are not counted, so 51 to 52 in
        // 60 s gives 6000.
        send(battery(51, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(Duration.ofSeconds(60));
        send(battery(52, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(6000, prefs().getInt(DungChung.TOTAL_TIME, 0));
        // The flag clears at 72 s, inside the 10 s before the counters reset
        idle(Duration.ofSeconds(10));
        // A fresh measurement follows: 54 to 55 in 20 s gives 20 x 100 = 2000.
        send(battery(53, BatteryManager.BATTERY_STATUS_CHARGING));
        send(battery(54, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(Duration.ofSeconds(20));
        send(battery(55, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(2000, prefs().getInt(DungChung.TOTAL_TIME, 0));
    }
}
