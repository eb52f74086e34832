/*
 * Enables a view once every registered EditText holds text. One shared watcher, attached to each
 * field as it is added, checks all fields after each edit that leaves text. The class never
 * re-disables the view on its own; callers or subclasses use disableButton for that.
 */
package com.ellano.duokai_box.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ConditionalButton {
    protected View button;
    /**
     * Kept in the order added; a field added twice gets the watcher twice.
     */
    protected List<EditText> editTexts = new ArrayList();
    private TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Edits that leave a field empty skip the check, so clearing a field never enables the
            // button.
            if (s.length() > 0) {
                boolean allfilled = ConditionalButton.checkAllFieldsFilled(ConditionalButton.this);
                if (allfilled) {
                    ConditionalButton.this.enableButton();
                }
            }
        }
    };

    static boolean checkAllFieldsFilled(ConditionalButton conditionalButton) {
        return conditionalButton.areAllFieldsFilled();
    }

    /**
     * An empty list counts as all filled and returns true.
     */
    private boolean areAllFieldsFilled() {
        for (EditText editText : this.editTexts) {
            if (editText.getText().toString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void addEditTexts(List<EditText> editTexts) {
        // Both the stored list and the watchers cover only the fields passed in this call.
        this.editTexts.addAll(editTexts);
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this.watcher);
        }
    }

    protected void enableButton() {
        if (!this.button.isEnabled()) {
            this.button.setEnabled(true);
        }
    }

    public ConditionalButton(View button) {
        this.button = button;
        // The button starts disabled, until every registered field holds text.
        button.setEnabled(false);
    }

    public void addEditText(EditText editText) {
        this.editTexts.add(editText);
        editText.addTextChangedListener(this.watcher);
    }

    /**
     * Watchers stay attached to the removed fields, and with an empty list the next non-empty edit
     * in one of them enables the button.
     */
    public void clearEditTexts() {
        this.editTexts.clear();
    }

    /**
     * The button ends disabled in every case, because it is changed only when it is enabled or
     * conditionalClick is true.
     */
    protected void disableButton(boolean conditionalClick) {
        boolean enabeld = this.button.isEnabled();
        if (conditionalClick || enabeld) {
            this.button.setEnabled(false);
        }
    }
}
