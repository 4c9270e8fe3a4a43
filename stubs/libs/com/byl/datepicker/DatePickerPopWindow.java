// Stand-in for the bundled date picker popup: only the members this app calls.
package com.byl.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * A popup with a date picker and hour/minute pickers, starting at the given "yyyyMMddHHmmss" time. "确定" sets
 * selectDay to "yyyy-MM-dd\tHH:mm" and closes it; "取消" closes it with selectDay left null.
 */
public class DatePickerPopWindow extends PopupWindow {
    public String selectDay;

    public DatePickerPopWindow(Context context, String date) {
        super(context);
        final DatePicker datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
        final NumberPicker hour = numbers(context, 23, Integer.parseInt(date.substring(8, 10)));
        final NumberPicker minute = numbers(context, 59, Integer.parseInt(date.substring(10, 12)));
        LinearLayout time = new LinearLayout(context);
        time.setGravity(Gravity.CENTER);
        time.addView(hour);
        time.addView(minute);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            selectDay = String.format("%04d-%02d-%02d\t%02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(), hour.getValue(), minute.getValue());
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.addView(datePicker);
        box.addView(time);
        box.addView(buttons);
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static NumberPicker numbers(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(v -> String.format("%02d", v));
        return picker;
    }
}
