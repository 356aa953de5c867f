/*
 * Builds a picker dialog on BasePickerView with a title, confirm and cancel buttons, and a row of
 * poolSize wheels. The setPicker, setLabels, setCyclic and setSelectOptions calls all pass
 * straight to a WheelSelector that wraps that row. A click on confirm sends the wheels' current
 * indices to the registered OnSelectorListener and then closes the dialog; a click on cancel only
 * closes it.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.iflytek.dcdev.zxxjy.R;

import java.util.ArrayList;

public class SelectorPickerView<T> extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private Button btnSubmit, btnCancel;
    private TextView tvTitle;
    WheelSelector<T> wheelOptions;
    private OnSelectorListener optionsSelectListener;

    public SelectorPickerView(Context context,int poolSize) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The buttons, title and wheel row looked up below all come from this layout.
        mInflater.inflate(R.layout.pickerview_selector, contentContainer);

        // -----确定和取消按钮
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // onClick compares these tags to tell the two buttons apart.
        btnSubmit.setTag(TAG_SUBMIT);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----转轮
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout optionspicker = (LinearLayout) findViewById(R.id.optionspicker);
        // Zero width with weight 1 gives each wheel an equal share of the row; all the wheels
        // share this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        for (int i = 0; i < poolSize; i++) {
            WheelView wheelView = new WheelView(context);
            optionspicker.addView(wheelView, lp);
        }
        // This must come after the loop, because WheelSelector captures the row's children when it
        // is constructed and would not drive wheels added later.
        wheelOptions = new WheelSelector<T>(optionspicker);
    }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Any tag other than the cancel tag is treated as confirm.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (optionsSelectListener != null) {
                // Holds one index per wheel, in the order the wheels were added to the row.
                int[] optionsCurrentItems =wheelOptions.getCurrentItems();
                optionsSelectListener.onSelect(optionsCurrentItems);
            }
            dismiss();
        }
    }

    public void setPicker(ArrayList... lists) {
        wheelOptions.setPicker(lists);
    }


    public void setLabels(String... labels) {
        wheelOptions.setLabels(labels);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setSelectOptions(int... option) {
        wheelOptions.setCurrentItems(option);
    }

    public void setOnSelectorListenerr(OnSelectorListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }


    public interface OnSelectorListener {
        public void onSelect(int... options);
    }
}
