/*
 * Builds SplashActivity against the shared preferences file it reads, seeding install, refusal and
 * policy-read values to steer which path it takes: the privacy dialog on first start, a direct
 * switch to MainActivity, or the ad flow that opens MainActivity only after a wait. The splash ad
 * here reports no ad, so that wait alone decides when MainActivity starts, between 1500 and 2000
 * ms. Reminder.enabled is reset before each test because the activity turns it off on the install
 * day.
 */
package com.garsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Any day before today; stored as an install or refusal date it makes the activity treat today
     * as a later day.
     */
    private static final String EARLIER_DAY = "2000-01-01";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Reminder.enabled = true;
        MainActivity.todayTotal = 0;
        MainActivity.todayCorrect = 0;
        // The same myprivate file the activity uses for firstInstallDate, firstCancleDate and
        // hasRead.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myprivate", Context.MODE_PRIVATE);
    }

    private static String today() {
        // Matches the format the activity stores dates in, so stored and expected values compare
        // as strings.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private SplashActivity startOnALaterDayWithPolicyRead() {
        prefs.edit().putString("firstInstallDate", EARLIER_DAY).putString("hasRead", "Y").commit();
        return start();
    }

    private static Intent nextStarted(SplashActivity activity) {
        // Runs queued main-looper work first, since the switch to MainActivity may be queued
        // there.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensMain(SplashActivity activity) {
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        return dialog;
    }

    /**
     * On the install day ads are turned off and the dialog cannot be cancelled; its negative
     * button is the agree button, which stores hasRead Y and opens MainActivity.
     */
    @Test
    public void firstStartShowsPrivacyDialogAndAgreeingOpensMainOnInstallDay() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garsano");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("用户政策及隐私协议", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("《口算练习》"));
        assertEquals(today(), prefs.getString("firstInstallDate", null));
        assertFalse(Reminder.enabled);

        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertOpensMain(activity);
        assertEquals("Y", prefs.getString("hasRead", null));
    }

    @Test
    public void refusingOpensMainOnFirstRefusalDayAndTheAdFlowOnALaterDay() {
        prefs.edit().putString("firstInstallDate", EARLIER_DAY).commit();
        SplashActivity first = start();
        assertTrue(Reminder.enabled);
        // The positive button is the refuse button; on the first refusal day it records today as
        // firstCancleDate and opens MainActivity at once, leaving hasRead unset or N.
        assertEquals("拒绝", click(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertOpensMain(first);
        assertEquals(today(), prefs.getString("firstCancleDate", null));
        assertEquals("N", prefs.getString("hasRead", "N"));

        // With the refusal day moved back, refusing again goes through the ad flow instead.
        prefs.edit().putString("firstCancleDate", EARLIER_DAY).commit();
        SplashActivity later = start();
        click(AlertDialog.BUTTON_POSITIVE);
        // the ad flow: no ad, so the practice page opens only after the wait
        assertNull(nextStarted(later));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertOpensMain(later);
    }

    @Test
    public void laterDayWithPolicyReadOpensMainOnlyAfterTheWait() {
        SplashActivity activity = startOnALaterDayWithPolicyRead();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Reminder.enabled);
        // Nothing has started at 1500 ms, and MainActivity starts by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertOpensMain(activity);
    }

    @Test
    public void dismissedAdOpensMainWhileResumedAndKeysAreBlocked() {
        SplashActivity activity = startOnALaterDayWithPolicyRead();
        // Back and home are consumed while the splash shows, so the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());

        // Dismissing the ad while resumed opens MainActivity at once and finishes the splash.
        activity.onADDismissed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
