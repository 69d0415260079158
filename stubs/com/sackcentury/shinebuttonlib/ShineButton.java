package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Small working replacement for ShineButton (com.sackcentury:shinebutton), whose served build
 * needs androidx.appcompat, which no registry here serves. It shows its shape in the button
 * colour, or in the fill colour while checked; a tap toggles it, tells its
 * OnCheckedChangeListener, then its click listener. The random colours and flashing are kept as
 * settings only.
 */
public class ShineButton extends ImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private boolean checked;
    private int btnColor;
    private int btnFillColor;
    private boolean allowRandomColor;
    private boolean flashing;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
        tint();
    }

    public void setBtnFillColor(int btnFillColor) {
        this.btnFillColor = btnFillColor;
        tint();
    }

    public void setShapeResource(int resource) {
        setImageResource(resource);
        tint();
    }

    public void setAllowRandomColor(boolean allowRandomColor) {
        this.allowRandomColor = allowRandomColor;
    }

    public void enableFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        tint();
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    private void tint() {
        setColorFilter(checked ? btnFillColor : btnColor, PorterDuff.Mode.SRC_IN);
    }
}
