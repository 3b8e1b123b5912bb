/*
 * Builds and shows a dialog with a DatePicker stacked over a 24-hour TimePicker, both preset from
 * initDateTime parsed with the class format. On the positive button it writes the chosen moment
 * back into the given EditText in that same format.
 */
package com.ixrovio.gulou.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，选定后把"yyyy年MM月dd日 HH:mm"写入输入框
 */
public class DateTimePickDialogUtil {
    private static final String FORMAT = "yyyy年MM月dd日 HH:mm";
    private Activity activity;
    private String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePickDialog(final EditText inputDate) {
        final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        // A null or empty initDateTime, or one that does not parse, leaves the calendar at the
        // current time, so the pickers open on now.
        if (initDateTime != null && !initDateTime.equals("")) {
            try {
                calendar.setTime(sdf.parse(initDateTime));
            } catch (ParseException e) {
                // 无法解析时使用当前时间
            }
        }
        final DatePicker datePicker = new DatePicker(activity);
        // The month passes through unchanged because DatePicker and Calendar both count months
        // from 0.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        // The title is formatted once from the initial calendar and does not follow later picker
        // changes. show() is called here, so callers get back a dialog that is already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle(sdf.format(calendar.getTime()))
                .setView(scrollView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Seconds and milliseconds left in the calendar are not reset, but the
                        // format drops them, so the text holds only hours and minutes.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        inputDate.setText(sdf.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
