/*
 * Shows a year, month and day wheel dialog seeded from fields set before show(). The year wheel
 * index is the offset from fromYear, the month wheel index is month minus one, and the day wheel
 * is rebuilt for the chosen month's length. Every wheel change refreshes the title and reports the
 * text date to the listener; OK reports the dashed date and either button closes.
 */
package com.prideren.cn.view.DatePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.cn.view.DatePicker.adapter.ListWheelAdapter;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期选择器：年、月、日三个滚轮。确定时回调 "yyyy-MM-dd"。
 */
public class DatePickerView implements OnWheelChangedListener, View.OnClickListener {

    public interface DatePickerListener {
        /** 点确定，date 为 "yyyy-MM-dd" */
        void finish(String date);

        /** 滚轮改变，dateDesc 为 "yyyy年MM月dd日" */
        void dateChange(String dateDesc);
    }

    private final Context context;
    private final DatePickerListener listener;
    /**
     * Until setFromYearAndToYear is called the range runs from 1900 to the year the object was
     * created, starting at month 1, day 1 of that year.
     */
    private int fromYear = 1900;
    private int toYear = Calendar.getInstance().get(Calendar.YEAR);
    private int year = toYear;
    private int month = 1;
    private int day = 1;

    private Dialog dialog;
    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private TextView title;

    public DatePickerView(Context context, DatePickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must precede show(); the year from initDate should lie within the range, since its wheel
     * index is year minus fromYear.
     */
    public void setFromYearAndToYear(int fromYear, int toYear) {
        this.fromYear = fromYear;
        this.toYear = toYear;
    }

    /** @param month 1 到 12 */
    public void initDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void show() {
        dialog = new Dialog(context, R.style.picker_dialog);
        dialog.setContentView(R.layout.widget_date_picker);
        title = (TextView) dialog.findViewById(R.id.picker_title);
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.picker_ok).setOnClickListener(this);
        wheel_year = (WheelView) dialog.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) dialog.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) dialog.findViewById(R.id.wheel_day);

        wheel_year.setViewAdapter(new ListWheelAdapter(context, labels(fromYear, toYear, "%d年")));
        wheel_month.setViewAdapter(new ListWheelAdapter(context, labels(1, 12, "%02d月")));
        // With fromYear 1950 and year 1980 the year wheel starts at index 30.
        wheel_year.setCurrentItem(year - fromYear);
        wheel_month.setCurrentItem(month - 1);
        // Day labels must exist for the chosen month before the day index is set.
        updateDays();
        wheel_day.setCurrentItem(day - 1);
        title.setText(getDateDesc());
        // Listeners are attached only after the initial positions are set.
        wheel_year.addChangingListener(this);
        wheel_month.addChangingListener(this);
        wheel_day.addChangingListener(this);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static List<String> labels(int from, int to, String format) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            // Locale.CHINA keeps Western digits in the labels whatever the device locale.
            list.add(String.format(Locale.CHINA, format, i));
        }
        return list;
    }

    /** 按所选年月重建日的滚轮 */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so only the set fields count; Calendar months are
        // zero-based, hence the minus one. February gives 29 days in 2000 and 28 in 1900.
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wheel_day.setViewAdapter(new ListWheelAdapter(context, labels(1, days, "%02d日")));
    }

    private int getYear() {
        return fromYear + wheel_year.getCurrentItem();
    }

    private int getMonth() {
        return wheel_month.getCurrentItem() + 1;
    }

    private int getDay() {
        return wheel_day.getCurrentItem() + 1;
    }

    private String getDateDesc() {
        return String.format(Locale.CHINA, "%d年%02d月%02d日", getYear(), getMonth(), getDay());
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Year and month changes can alter the day count; a day change only needs the new text.
        if (wheel != wheel_day) {
            updateDays();
        }
        String desc = getDateDesc();
        title.setText(desc);
        listener.dateChange(desc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_ok) {
            // Fields are zero-padded: month 3 and day 7 give -03-07, and the year is padded to
            // four digits.
            listener.finish(String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth(), getDay()));
        }
        // Cancel closes without calling the listener.
        dialog.dismiss();
    }
}
