/*
 * Runs the consent flow. If PrivacyMode already reports agreement, the callback is told at once;
 * otherwise PrivacyDialog is shown, and declining it leads to PrivacyConfirmDialog as a second
 * chance. Agreeing in either dialog records consent before onAgreed is called. Declining the
 * second dialog only calls onRefused and leaves the stored state unchanged, so the next call shows
 * the dialogs again.
 */
package com.example.basebusinissuilib.privacy;

import android.content.Context;

import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.privacy.PrivacyMode;

public class PrivacyDialogHelper {

    public interface PrivacyCallback {
        void onAgreed();
        void onRefused();
    }

    /**
     * Package-level entry that clears the stored agreement, after which showPrivacyDialog shows
     * the dialogs again.
     */
    static void resetConsent() {
        clearConsentState();
    }


    private static void clearConsentState() {
        PrivacyMode.setPrivacyAgreed(false);
        // Clearing and recording consent both set the application-enabled flag to true; only the
        // agreed flag differs.
        AppContext.setApplicationEnabled(true);
    }

    private static void recordConsent() {
        PrivacyMode.setPrivacyAgreed(true);
        AppContext.setApplicationEnabled(true);
    }

    /**
     * callback may be null; the dialogs still run and only the notifications are skipped.
     */
    public static void showPrivacyDialog(Context context, PrivacyCallback callback) {
        if (PrivacyMode.isPrivacyAgreed()) {
            if (callback != null) {
                callback.onAgreed();
            }
            return;
        }

        PrivacyDialog privacyDialog = new PrivacyDialog(context);
        privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
            @Override
            public void onCancel() {
                showPrivacyConfirmDialog(context, callback);
            }

            @Override
            public void onAgree() {
                recordConsent();
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });
        privacyDialog.show();
    }

    private static void showPrivacyConfirmDialog(Context context, PrivacyCallback callback) {
        PrivacyConfirmDialog dialog = new PrivacyConfirmDialog(context);
        dialog.setListener(new PrivacyConfirmDialog.ConfirmListener() {
            @Override
            public void onDecline() {
                if (callback != null) {
                    callback.onRefused();
                }
            }

            @Override
            public void onAgree() {
                recordConsent();
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });
        dialog.show();
    }
}
