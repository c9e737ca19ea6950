package com.mivatix.ighkeypad.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mivatix.ighkeypad.R;

/**
 * Asks for the app's new password; the text dialog with its own title and listener.
 */
public class PasswordChangeDialog extends TextInputDialog {

    public PasswordChangeDialog(@NonNull Context context, PasswordChangeDialog.InputListener listener) {
        super(context, listener::passwordChanged);
        setTitle(context.getString(R.string.changePassword));
    }

    public interface InputListener {
        /**
         * Receives the new password as typed, which may be empty (no password).
         */
        void passwordChanged(String newPassword);
    }
}
