/*
 * Builds MathAboutActivity with ads on and checks its banner, its text rows, the privacy dialog
 * reopened from one of them, and the return button.
 */
package com.garsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MathAboutActivityTest {

    /**
     * Reads the text of one child of the text layout by its index.
     */
    private static String text(LinearLayout layout, int index) {
        return ((TextView) layout.getChildAt(index)).getText().toString();
    }

    @Test
    public void showsVersionAndTextsReopensThePrivacyDialogAndReturns() {
        Reminder.enabled = true;
        MathAboutActivity activity = Robolectric.buildActivity(MathAboutActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.adLayout_about_gdt);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);

        LinearLayout texts = activity.findViewById(R.id.reply_Layout);
        assertEquals("版本：1.4\n", text(texts, 0));
        assertTrue(text(texts, 1).startsWith("说明："));
        assertTrue(text(texts, 2).startsWith("用法："));
        assertTrue(text(texts, 4).contains("feedback@mail.example"));

        SharedPreferences prefs = activity.getSharedPreferences("myprivate", Context.MODE_PRIVATE);
        // hasRead is set to N first so each button's effect can be seen: the negative button
        // leaves N, while the positive button writes Y.
        prefs.edit().putString("hasRead", "N").commit();
        texts.getChildAt(5).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("《口算练习》"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N", prefs.getString("hasRead", null));
        // Child 5 reopens the privacy dialog each time it is clicked.
        texts.getChildAt(5).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Y", prefs.getString("hasRead", null));

        activity.findViewById(R.id.about_rtnButton).performClick();
        // The return button finishes with result code 0, the value of RESULT_CANCELED.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
