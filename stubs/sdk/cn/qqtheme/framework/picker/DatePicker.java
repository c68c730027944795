package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (not served by a registry), written from
 * the plug-in's calls, year-month mode: a bottom dialog with a year wheel and a month wheel kept inside the range,
 * starting at the selected item; 确定 hands the choice to the listener as ("2024", "05").
 */
public class DatePicker {

    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity mActivity;
    private int mStartYear = 1970, mStartMonth = 1, mEndYear = 2050, mEndMonth = 12;
    private int mSelectedYear, mSelectedMonth;
    private CharSequence mTitleText = "";
    private int mTitleTextSize = 14;
    private OnDatePickListener mListener;

    /**
     * The mode is ignored: this stub always shows a year wheel and a month wheel, while
     * AndroidPicker's DatePicker also has modes with a day wheel.
     */
    public DatePicker(Activity activity, int mode) {
        mActivity = activity;
    }

    public void setRangeStart(int year, int month) {
        mStartYear = year;
        mStartMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        mEndYear = year;
        mEndMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month;
    }

    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
    }

    public void setTitleTextSize(int textSize) {
        mTitleTextSize = textSize;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout top = new LinearLayout(mActivity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(mActivity);
        cancel.setText("取消");
        TextView title = new TextView(mActivity);
        title.setText(mTitleText);
        title.setTextSize(mTitleTextSize);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        Button ok = new Button(mActivity);
        ok.setText("确定");
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(ok);
        root.addView(top);

        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = new NumberPicker(mActivity);
        final NumberPicker month = new NumberPicker(mActivity);
        year.setMinValue(mStartYear);
        year.setMaxValue(Math.max(mStartYear, mEndYear));
        year.setValue(Math.min(Math.max(mSelectedYear, mStartYear), mEndYear));
        year.setWrapSelectorWheel(false);
        month.setWrapSelectorWheel(false);
        month.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        setMonthRange(year.getValue(), month);
        month.setValue(Math.min(Math.max(mSelectedMonth, month.getMinValue()), month.getMaxValue()));
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setMonthRange(newVal, month);
            }
        });
        wheels.addView(year);
        wheels.addView(month);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a year-month listener is called here; a listener for the picker's other
                // modes, which AndroidPicker would call with a day as well, gets nothing from this
                // stub.
                if (mListener instanceof OnYearMonthPickListener) {
                    ((OnYearMonthPickListener) mListener).onDatePicked(String.valueOf(year.getValue()),
                            String.format(Locale.CHINA, "%02d", month.getValue()));
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setMonthRange(int year, NumberPicker month) {
        int value = month.getValue();
        month.setMinValue(year == mStartYear ? mStartMonth : 1);
        month.setMaxValue(year == mEndYear ? mEndMonth : 12);
        month.setValue(Math.min(Math.max(value, month.getMinValue()), month.getMaxValue()));
    }
}
