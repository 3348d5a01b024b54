// Stand-in for material's TextInputLayout: a vertical LinearLayout holding its edit text, with a hint
// and an error line.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;
    private CharSequence hint;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        EditText editText = getEditText();
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setError(CharSequence error) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFD32F2F);
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        errorView.setText(error);
        // An empty error still shows an empty line here; material hides it, as it does for null.
        errorView.setVisibility(error == null ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return errorView == null || errorView.getVisibility() != VISIBLE ? null : errorView.getText();
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            setError(null);
        }
    }
}
