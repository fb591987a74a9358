/*
 * Checks that the first start shows the privacy consent and reaches the main screen once agreed. A
 * restart then skips the dialog.
 */
package com.example.gamebox;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.basebusinissuilib.privacy.PrivacyDialog;
import com.example.foundationlib.privacy.PrivacyMode;
import com.example.gamebox.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {
    @Test
    public void firstStartAsksForConsentAndLaterStartsSkipIt() {
        phone.start();
        assertTrue(dialog() instanceof PrivacyDialog);
        phone.tap("privacy_action_tv");
        // The main screen appears only after time passes, so the wait runs the looper in 50 ms
        // steps.
        phone.waitFor(1500);
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(PrivacyMode.isPrivacyAgreed());

        // Phone.restart finishes every activity but keeps stored data, so the agreement saved
        // above still counts.
        phone.restart();
        assertNull(dialog());
        phone.waitFor(1500);
        assertTrue(phone.top() instanceof MainActivity);
        // Once agreed, statistics carry the device's brand and model with the app's info.
        String line = ShadowLog.getLogsForTag("PageStatistics").get(ShadowLog.getLogsForTag("PageStatistics").size() - 1).msg;
        assertTrue(line, line.contains("\"deviceModel\"") && line.contains("\"appVersionName\":\"1.0.0\""));
    }
}
