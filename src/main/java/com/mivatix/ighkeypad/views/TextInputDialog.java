/*
 * Prompts for one line of text in a dialog with OK and Cancel buttons and hands the result to an
 * InputListener. Callers chain the setters to set the hint, title, default text and input type
 * before the dialog is shown, and onCreate then applies only the ones the caller changed, since
 * each field starts at a -1 marker. OK and the keyboard's Done action both report the current text
 * and close the dialog, while Cancel closes it without a callback.
 */
package com.mivatix.ighkeypad.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivatix.ighkeypad.R;

public class TextInputDialog extends Dialog implements View.OnClickListener {
    private TextInputDialog.InputListener listener;
    private EditText input;
    /**
     * The string "-1" marks an unset value, so a caller who passes exactly "-1" gets the layout's
     * own hint, title or text instead.
     */
    private String hint = "-1";
    private String title = "-1";
    private String defaultText = "-1";
    private int inputType = -1;

    public TextInputDialog(@NonNull Context context, TextInputDialog.InputListener listener) {
        super(context);
        this.listener = listener;
    }

    public TextInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public TextInputDialog setDefault(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public TextInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Writes straight to the EditText, which is assigned only in onCreate, so unlike the other
     * setters this needs the dialog to have been created first.
     */
    public TextInputDialog setText(String text) {
        input.setText(text);
        input.setSelectAllOnFocus(true);
        input.requestFocus();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_dialog);

        findViewById(R.id.btnInputDialogCancel).setOnClickListener(this);
        findViewById(R.id.btnInputDialogOk).setOnClickListener(this);

        if (!title.equals("-1")) {
            ((TextView) findViewById(R.id.lblTitle)).setText(title);
        }

        input = findViewById(R.id.txtPassword);

        if (!hint.equals("-1")) {
            input.setHint(hint);
        }

        if (inputType != -1) {
            input.setInputType(inputType);
        }

        if (!defaultText.equals("-1")) {
            input.setText(defaultText);
            // Selecting the whole default text lets the first keystroke replace it.
            input.setSelection(0, input.getText().toString().length());
        }

        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener.okClicked(input.getText().toString());
                dismiss();
                return true;
            }
            return false;
        });

        // Any exception while asking for the visible soft keyboard is discarded so the dialog
        // still opens.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception pE) {
        }
    }

    @Override
    public void onClick(View view) {
        // Any other clickable view, here the Cancel button, just dismisses the dialog without
        // notifying the listener.
        if (view.getId() == R.id.btnInputDialogOk) {
            listener.okClicked(input.getText().toString());
        }
        dismiss();
    }

    public interface InputListener {
        void okClicked(String pass);
    }
}
