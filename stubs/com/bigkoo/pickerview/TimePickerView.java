// Stand-in for the Android-PickerView library's TimePickerView (not served by any registry): a bottom panel with one wheel per date/time field.
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A title bar with cancel and confirm, over one wheel for each field of the {@link Type}. The day
 * wheel follows the chosen year and month. Confirm hands the chosen time (seconds cleared) to the
 * {@link OnTimeSelectListener} and closes; cancel or a tap outside only closes.
 */
public class TimePickerView extends BasePickerView {

    /** Which fields get a wheel, as {@link Calendar} field numbers, in wheel order. */
    public enum Type {
        /**
         * Only ALL is defined in this stub, while the library's Type also offers partial sets such
         * as YEAR_MONTH_DAY and HOURS_MINS.
         */
        ALL(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);

        private final int[] fields;

        Type(int... fields) {
            this.fields = fields;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1970;
    private static final int END_YEAR = 2100;

    private final int[] fields;
    private final WheelView[] wheels;
    /** Largest value each wheel currently offers; the day wheel is rebuilt when its own changes. */
    private final int[] maxima;
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        Button cancel = barButton(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = barButton(context, "确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readWheels();
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        });
        int barHeight = (int) (44 * density);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * density);
        row.setPadding(padding, padding, padding, padding);
        fields = type.fields;
        wheels = new WheelView[fields.length];
        maxima = new int[fields.length];
        WheelView.OnItemSelectedListener onWheelSettled = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                readWheels();
                refresh(false);
            }
        };
        for (int i = 0; i < fields.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setLabel(labelOf(fields[i]));
            wheel.setOnItemSelectedListener(onWheelSettled);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    fields[i] == Calendar.YEAR ? 1.3f : 1f));
        }
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(panel);
        refresh(true);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    /** Turns the wheels to the given time. */
    public void setTime(Date date) {
        calendar.setTime(date);
        refresh(true);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private Button barButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF057DFF);
        button.setBackgroundColor(0x00000000);
        return button;
    }

    private static String labelOf(int field) {
        switch (field) {
            case Calendar.YEAR:
                return "年";
            case Calendar.MONTH:
                return "月";
            case Calendar.DAY_OF_MONTH:
                return "日";
            case Calendar.HOUR_OF_DAY:
                return "时";
            default:
                return "分";
        }
    }

    private int minOf(int field) {
        return field == Calendar.YEAR ? START_YEAR : calendar.getActualMinimum(field);
    }

    private int maxOf(int field) {
        return field == Calendar.YEAR ? END_YEAR : calendar.getActualMaximum(field);
    }

    /** Copies the wheels into the calendar, cutting the day down to the chosen month's length. */
    private void readWheels() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < fields.length; i++) {
            int value = minOf(fields[i]) + wheels[i].getCurrentItem();
            if (fields[i] == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                calendar.set(fields[i], value);
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Fills the wheels from the calendar: all of them, or only those whose range changed (the day
     * wheel after a new month).
     */
    private void refresh(boolean all) {
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int min = minOf(field);
            int max = maxOf(field);
            if (all || max != maxima[i]) {
                maxima[i] = max;
                List<String> items = new ArrayList<String>();
                for (int value = min; value <= max; value++) {
                    // Months are numbered from 0 in Calendar but shown from 1.
                    int shown = field == Calendar.MONTH ? value + 1 : value;
                    items.add(field == Calendar.YEAR ? String.valueOf(shown) : String.format("%02d", shown));
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<String>(items));
                wheels[i].setCurrentItem(calendar.get(field) - min);
            }
        }
    }
}
