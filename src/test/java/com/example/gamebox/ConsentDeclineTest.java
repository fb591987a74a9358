/*
 * Declines the privacy dialog and then its confirmation, and still reaches the main screen. No
 * privacy choice is recorded, and the device model is left out of the first page-statistics log
 * line. After a restart the privacy dialog appears again, and agreeing records consent.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.basebusinissuilib.privacy.PrivacyConfirmDialog;
import com.example.basebusinissuilib.privacy.PrivacyDialog;
import com.example.foundationlib.privacy.PrivacyMode;
import com.example.gamebox.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ConsentDeclineTest extends AppTest {
    @Test
    public void cancelThenDeclineGoesOnWithoutConsentAndAsksAgainNextTime() {
        phone.start();
        phone.tap("privacy_cancel_tv");
        assertTrue(dialog() instanceof PrivacyConfirmDialog);
        phone.tap("privacy_cancel_tv");
        phone.waitFor(1500);
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(PrivacyMode.hasPrivacyChoice());
        String line = ShadowLog.getLogsForTag("PageStatistics").get(0).msg;
        // Without consent, the statistics line must not carry the device model.
        assertFalse(line, line.contains("deviceModel"));

        phone.restart();
        assertTrue(dialog() instanceof PrivacyDialog);
        phone.tap("privacy_cancel_tv");
        // The cancel tap opens the confirmation dialog, and this agree tap lands on it and records
        // consent.
        phone.tap("privacy_action_tv");
        assertTrue(PrivacyMode.isPrivacyAgreed());
        phone.waitFor(1500);
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
