// Stand-in for com.allen.library.SuperTextView: a RelativeLayout row with a left, a centre and a
// right text and, with app:sRightViewType="switchBtn", a switch at the right end. Texts come from
// app:sLeftTextString / sCenterTextString / sRightTextString. Members carry the library's names,
// except the property o0000OO0 (the row's bottom margin), whose name in the library is not known.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenberia.gsxb.R;

public class SuperTextView extends RelativeLayout {
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private Switch switchView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        if (getMinimumHeight() == 0) setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

        leftTextView = addText(RelativeLayout.ALIGN_PARENT_LEFT);
        centerTextView = addText(RelativeLayout.CENTER_IN_PARENT);
        rightTextView = addText(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Only the three texts and the right view type are read; the library's other attributes,
        // such as icons, colours and divider lines, are ignored in this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        leftTextView.setText(a.getString(R.styleable.SuperTextView_sLeftTextString));
        centerTextView.setText(a.getString(R.styleable.SuperTextView_sCenterTextString));
        rightTextView.setText(a.getString(R.styleable.SuperTextView_sRightTextString));
        if (a.getInt(R.styleable.SuperTextView_sRightViewType, 0) == 1) {
            switchView = new Switch(context);
            switchView.setId(generateViewId());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(switchView, lp);
        }
        a.recycle();
    }

    private TextView addText(int rule) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public SuperTextView setRightString(String text) {
        rightTextView.setText(text);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
        return this;
    }

    // setDividerLineType takes 2 for a bottom line, 3 for both; o0000OO0 is the row's bottom margin.
    public SuperTextView setLeftIcon(int resId) {
        return setLeftIcon(getContext().getDrawable(resId));
    }

    public SuperTextView setLeftIcon(android.graphics.drawable.Drawable drawable) {
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        return setRightIcon(getContext().getDrawable(resId));
    }

    public SuperTextView setRightIcon(android.graphics.drawable.Drawable drawable) {
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    private int dividerLineType;
    private int bottomMargin;

    public SuperTextView setDividerLineType(int type) {
        // The type is only stored and no line is ever drawn, unlike the library, which draws the
        // chosen divider.
        dividerLineType = type;
        return this;
    }

    public int getO0000OO0() {
        return bottomMargin;
    }

    public void setO0000OO0(int margin) {
        bottomMargin = margin;
        if (getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin = margin;
        }
    }

    public boolean getSwitchIsChecked() {
        return switchView != null && switchView.isChecked();
    }

    public void setSwitchIsChecked(boolean checked) {
        if (switchView != null) switchView.setChecked(checked);
    }

    public SuperTextView setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) switchView.setOnCheckedChangeListener(listener);
        return this;
    }
}
