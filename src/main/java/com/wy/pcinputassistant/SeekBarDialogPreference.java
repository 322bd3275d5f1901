/*
 * A dialog preference holding one integer chosen with a seek bar. The constructor reads max, min
 * and step from the XML attributes, and the dialog view is rebuilt from the persisted value each
 * time it opens. Moving the bar tracks progress, which is persisted only when the dialog closes
 * with a positive result.
 */
package com.wy.pcinputassistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

//滑动条preference实现
public class SeekBarDialogPreference extends DialogPreference implements
        SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar = null;
    private int max = 0;
    private int min = 0;
    private int step = 0;
    private int value = 0;
    private int progress = 0;

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0, 1 and 2 follow the order of AttrIds.attrIds; step defaults to 1, while max
        // and min default to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
        max = a.getInteger(0, 0);
        min = a.getInteger(1, 0);
        step = a.getInteger(2, 1);
        a.recycle();
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected View onCreateDialogView() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.seekbardialogpreference, null);
        seekBar = (SeekBar) v.findViewById(R.id.seekbar);
        // The field value is used only when nothing is persisted yet; setValue changes this
        // fallback.
        value = getPersistedInt(value);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setKeyProgressIncrement(step);
        // The bar runs from 0 to max - min, so with min 10 and max 50 it spans 0 to 40, and the
        // value persisted is the bar position itself, for example 40 at the far end.
        seekBar.setMax(max - min);
        seekBar.setProgress(value);
        return v;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            value = progress;
            persistInt(value);
        }
        // Runs on cancel too, passing the unchanged value; its boolean result does not decide
        // whether anything is persisted.
        callChangeListener(value);
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromTouch) {
        this.progress = progress;
        // Change listeners hear every bar move while the dialog is open, before anything is
        // persisted.
        callChangeListener(this.progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
