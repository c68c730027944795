/*
 * Shows a daily sign-in page. On creation it fetches the sign-in state from the server and parses
 * it with Gson into mStoreSignData. setData then fills the streak counter, the sign button and six
 * DaySign day views from that object. Signing today (shopSignState) and paying points to make up a
 * missed day (shopSignSupply, reached through a DaySign supply click and a confirm dialog) each
 * send a request. On success each marks the matching day view, patches the cached seven_status
 * list and calls updateSerialDay to recount the streak and refresh the button. Click listeners are
 * attached only in setData, so no handler can run before the first page response arrives.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.view.DaySign;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.List;

public class StoreSignActivity extends BaseActivity {

    /**
     * Launches the page for a result; onBackPressed sets RESULT_OK, so the caller gets OK when the
     * user leaves through back.
     */
    public static void startAction(Fragment ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx.getActivity(), StoreSignActivity.class), requestCode);
    }

    public static void startAction(Activity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, StoreSignActivity.class), requestCode);
    }

    /**
     * Streak count label, today's sign-status label, and the sign or claim button.
     */
    private TextView mTvSignDay;
    private TextView mTvSignState;
    private TextView mTvSignNow;

    /**
     * Day views for days 1 to 6; view N is bound to the seven_status entry at index N-1.
     */
    private DaySign mDs1;
    private DaySign mDs2;
    private DaySign mDs3;
    private DaySign mDs4;
    private DaySign mDs5;
    private DaySign mDs6;

    /**
     * Last server state, patched locally after each successful sign or make-up so the views can be
     * recomputed without refetching; null until the shopSignPage response arrives.
     */
    private StoreSignData mStoreSignData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_sign);
        mTvSignDay = findViewById(R.id.tv_sign_days);
        mTvSignState = findViewById(R.id.tv_day_sign_state);
        mTvSignNow = findViewById(R.id.tv_sign_now);
        mDs1 = findViewById(R.id.ds_day1);
        mDs2 = findViewById(R.id.ds_day2);
        mDs3 = findViewById(R.id.ds_day3);
        mDs4 = findViewById(R.id.ds_day4);
        mDs5 = findViewById(R.id.ds_day5);
        mDs6 = findViewById(R.id.ds_day6);
        findViewById(R.id.ll_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Loads the page data; the rest of the wiring happens in setData once the response
        // returns.
        shopSignPage();
    }

    /**
     * Binds mStoreSignData to the views. sign is a string flag: "0" means today is unsigned and
     * the button uses the active background, "1" means signed and the button turns grey; any other
     * value leaves the labels as laid out. serial is parsed as an int, so a non-numeric value
     * throws NumberFormatException.
     */
    private void setData() {
        mTvSignDay.setText(mStoreSignData.getSerial());
        if (mStoreSignData.getSign().equals("0")) {
            mTvSignState.setText("今日还没签到哦");
            mTvSignNow.setText("立即签到");
            mTvSignNow.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_settle_bg));
            // With a streak of 6 and today unsigned, the button shows the claim-coupon text
            // instead of the plain sign text.
            if (Integer.parseInt(mStoreSignData.getSerial()) == 6) {
                mTvSignNow.setText("立即领券");
            }
        } else if (mStoreSignData.getSign().equals("1")) {
            mTvSignState.setText("今日已经签到了");
            mTvSignNow.setText("已签到");
            mTvSignNow.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_gray_21));
            if (Integer.parseInt(mStoreSignData.getSerial()) == 7) {
                mTvSignNow.setText("领取成功");
            }
        }
        // The click sends a request only while the cached flag is "0"; shopSignState sets it to
        // "1" on success, so later taps do nothing.
        mTvSignNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStoreSignData.getSign().equals("0"))
                    shopSignState();
            }
        });

        String replenish_day = mStoreSignData.getReplenish_day();
        String current_day = mStoreSignData.getCurrent_day();

        // Entries 0 to 5 of seven_status go to day views 1 to 6, so the list must hold at least
        // six entries or get throws IndexOutOfBoundsException.
        mDs1.setData(mStoreSignData.getSeven_status().get(0), 1,current_day);
        mDs2.setData(mStoreSignData.getSeven_status().get(1), 2,current_day);
        mDs3.setData(mStoreSignData.getSeven_status().get(2), 3,current_day);
        mDs4.setData(mStoreSignData.getSeven_status().get(3), 4,current_day);
        mDs5.setData(mStoreSignData.getSeven_status().get(4), 5,current_day);
        mDs6.setData(mStoreSignData.getSeven_status().get(5), 6,current_day);

        // Every day view receives the same make-up count; shopSignSupply pushes the new count to
        // all six after each make-up.
        mDs1.setReplenishDay(Integer.parseInt(replenish_day));
        mDs2.setReplenishDay(Integer.parseInt(replenish_day));
        mDs3.setReplenishDay(Integer.parseInt(replenish_day));
        mDs4.setReplenishDay(Integer.parseInt(replenish_day));
        mDs5.setReplenishDay(Integer.parseInt(replenish_day));
        mDs6.setReplenishDay(Integer.parseInt(replenish_day));

        // Each view gets its own listener instance; only onSupplyClick has a body.
        mDs1.setListener(new MyOnSignClickListener());
        mDs2.setListener(new MyOnSignClickListener());
        mDs3.setListener(new MyOnSignClickListener());
        mDs4.setListener(new MyOnSignClickListener());
        mDs5.setListener(new MyOnSignClickListener());
        mDs6.setListener(new MyOnSignClickListener());
    }

    class MyOnSignClickListener implements DaySign.OnSignClickListener {
        @Override
        public void onSignClick(DaySign ds) {

        }

        /**
         * The cost is 200 × 2^replenish_day: 0 make-ups used gives 200 points, 2 gives 800. The
         * request is sent only when the user confirms; the cancel button just closes the dialog.
         */
        @Override
        public void onSupplyClick(final int day) {
            // 补签花费随已补签次数翻倍
            final int num = (int) Math.pow(2, Integer.parseInt(mStoreSignData.getReplenish_day()));
            final int score = 200 * num;
            AlertDialog.Builder builder = new AlertDialog.Builder(StoreSignActivity.this);
            builder.setTitle("您确定要花费" + score + "学分进行补签？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shopSignSupply(String.valueOf(day), String.valueOf(score));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Fetches the page state and replaces mStoreSignData with the parsed response before binding.
     * A failure is ignored, which leaves the page unbound and its buttons without listeners.
     */
    public void shopSignPage() {
        String url = "https://api.shop.example/wap/start.php?action=shopSignPage";
        String body = "";

        MyOkHttp.requestGetBySyn(this, url, body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson mGson = new Gson();
                mStoreSignData = mGson.fromJson(result, StoreSignData.class);
                setData();
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     * Signs in for today. On success the local state is patched rather than refetched. The flag
     * becomes "1", the labels and button switch to signed, the view for current_day is marked, and
     * its seven_status entry is set to "1" before the streak is recounted.
     */
    public void shopSignState() {
        String url = "https://api.shop.example/wap/start.php?action=shopSignState";
        String body = "";

        MyOkHttp.requestGetBySyn(this, url, body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                mStoreSignData.setSign("1");
                mTvSignState.setText("今日已经签到了");
                mTvSignNow.setText("已签到");
                mTvSignNow.setBackground(ContextCompat.getDrawable(StoreSignActivity.this, R.drawable.shap_gray_21));
                // current_day is compared as a string; "1" to "6" select the matching view, and
                // any other value marks none.
                if (mStoreSignData.getCurrent_day().equals("1")) {
                    mDs1.makeSign();
                } else if (mStoreSignData.getCurrent_day().equals("2")) {
                    mDs2.makeSign();
                } else if (mStoreSignData.getCurrent_day().equals("3")) {
                    mDs3.makeSign();
                } else if (mStoreSignData.getCurrent_day().equals("4")) {
                    mDs4.makeSign();
                } else if (mStoreSignData.getCurrent_day().equals("5")) {
                    mDs5.makeSign();
                } else if (mStoreSignData.getCurrent_day().equals("6")) {
                    mDs6.makeSign();
                }
                List<StoreSignData.SevenStatus> seven_status = mStoreSignData.getSeven_status();
                // current_day is 1-based, so its entry is at index current_day-1; current_day "3"
                // updates entry 2.
                StoreSignData.SevenStatus sevenStatus = seven_status.get(Integer.parseInt(mStoreSignData.getCurrent_day()) - 1);
                sevenStatus.setSign_status("1");
                seven_status.set(Integer.parseInt(mStoreSignData.getCurrent_day()) - 1, sevenStatus);
                mStoreSignData.setSeven_status(seven_status);

                updateSerialDay();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
            }
        });
    }

    /**
     * Makes up a missed day; day is its 1-based position as a string. The request carries that
     * entry's sign_date and the score shown in the dialog. On success it marks the view, sets the
     * entry's status to "1", increments replenish_day, pushes the new count to all six views and
     * recounts the streak.
     */
    public void shopSignSupply(final String day, final String score) {
        String url = "https://api.shop.example/wap/start.php?action=shopSignState&sign_date="
                + mStoreSignData.getSeven_status().get(Integer.parseInt(day) - 1).getSign_date()
                + "&score=" + score;
        String body = "";

        MyOkHttp.requestGetBySyn(this, url, body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (day.equals("1")) {
                    mDs1.makeSign();
                } else if (day.equals("2")) {
                    mDs2.makeSign();
                } else if (day.equals("3")) {
                    mDs3.makeSign();
                } else if (day.equals("4")) {
                    mDs4.makeSign();
                } else if (day.equals("5")) {
                    mDs5.makeSign();
                } else if (day.equals("6")) {
                    mDs6.makeSign();
                }

                String replenish_day = mStoreSignData.getReplenish_day();

                List<StoreSignData.SevenStatus> seven_status = mStoreSignData.getSeven_status();
                StoreSignData.SevenStatus sevenStatus = seven_status.get(Integer.parseInt(day) - 1);
                sevenStatus.setSign_status("1");
                seven_status.set(Integer.parseInt(day) - 1, sevenStatus);
                mStoreSignData.setSeven_status(seven_status);

                // replenish_day "1" becomes "2", so the next dialog asks for 200 × 4 = 800 points.
                mStoreSignData.setReplenish_day(String.valueOf(Integer.parseInt(replenish_day) + 1));

                mDs1.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));
                mDs2.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));
                mDs3.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));
                mDs4.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));
                mDs5.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));
                mDs6.setReplenishDay(Integer.parseInt(mStoreSignData.getReplenish_day()));

                updateSerialDay();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
            }
        });
    }

    /**
     * Recounts the streak by walking seven_status backwards from the newest day that can count.
     * The loop runs to index 0, but once it meets a status other than "1", countEnough stops any
     * further counting. The result goes to both the label and mStoreSignData.serial, then the
     * status text and button are refreshed with the same rules as setData.
     */
    public void updateSerialDay() {
        List<StoreSignData.SevenStatus> seven_status = mStoreSignData.getSeven_status();
        int current_day = Integer.parseInt(mStoreSignData.getCurrent_day());

        // When today is unsigned, today is not part of the streak, so counting starts at
        // yesterday's index, current_day-2. With current_day 4 and statuses 1,1,0,0 it starts at
        // index 2, finds "0" and gives serial 0; with 1,1,1,0 it gives 3.
        if (mStoreSignData.getSign().equals("0")) {
            current_day = current_day - 2;
            int serial = 0;
            boolean countEnough = false;
            for (int i = current_day; i >= 0; i--) {
                if (!countEnough) {
                    if (seven_status.get(i).getSign_status().equals("1")) {
                        serial = serial + 1;
                    } else {
                        countEnough = true;
                    }
                }
            }
            mTvSignDay.setText(String.valueOf(serial));
            mStoreSignData.setSerial(String.valueOf(serial));
        } else {

            int serial = 0;
            boolean countEnough = false;
            // Today is signed, so counting starts at today's own index, current_day-1. With
            // current_day 3 and statuses 0,1,1 it counts indexes 2 and 1, then stops at 0, giving
            // serial 2.
            for (int i = current_day - 1; i >= 0; i--) {
                if (!countEnough) {
                    if (seven_status.get(i).getSign_status().equals("1")) {
                        serial = serial + 1;
                    } else {
                        countEnough = true;
                    }
                }
            }
            mTvSignDay.setText(String.valueOf(serial));
            mStoreSignData.setSerial(String.valueOf(serial));
        }

        if (mStoreSignData.getSign().equals("0")) {
            mTvSignState.setText("今日还没签到哦");
            mTvSignNow.setText("立即签到");
            mTvSignNow.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_settle_bg));
            if (Integer.parseInt(mStoreSignData.getSerial()) == 6) {
                mTvSignNow.setText("立即领券");
            }
        } else if (mStoreSignData.getSign().equals("1")) {
            mTvSignState.setText("今日已经签到了");
            mTvSignNow.setText("已签到");
            mTvSignNow.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_gray_21));
            // A streak of 7 while signed also passes the coupon message to t, besides changing the
            // button label.
            if (Integer.parseInt(mStoreSignData.getSerial()) == 7) {
                mTvSignNow.setText("领取成功");
                t("恭喜您成功领券7日优惠券，可到我的优惠券中查看");
            }
        }
    }


    /**
     * Both the system back key and the top back arrow end here, so the caller receives RESULT_OK
     * on either path.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
