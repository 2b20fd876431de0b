/*
 * Shows subscription project rows and runs a countdown for each row whose project has not started.
 * Timers live in a SparseArray keyed by the icon ImageView's hashCode. Binding a recycled view
 * cancels the timer its previous item started, then sets the fields shared by all rows and the
 * fields for the row's status. When a countdown finishes, or the start time has already passed at
 * bind time, the listener set through setFinishListener gets onRefresh. cancelAllTimers cancels
 * each stored timer but keeps the entries.
 */
package com.welderia.imo.adapter.home;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.callback.RefreshListener;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;

import java.util.Locale;

public class SubcriptionListAdapter extends BaseQuickAdapter<IMOEntity, BaseViewHolder> {

    /**
     * One entry per ImageView instance, not per item or position, so a new timer for a reused view
     * replaces the old entry.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();
    private RefreshListener finishListener;
    /**
     * Reloaded from PreferenceStore on every status-0 bind. The key is the item id as a string,
     * and a value of 1 selects the lit alarm icon.
     */
    private ArrayMap<String, Integer> noticeStatusMap;

    public SubcriptionListAdapter() {
        super(R.layout.layout_subscription_list);
    }

    public void setFinishListener(RefreshListener listener) {
        finishListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMOEntity item) {
        convertSubscription(helper, item);
    }

    protected void convertSubscription(BaseViewHolder holder, IMOEntity item) {
        ImageView view = holder.itemView.findViewById(R.id.img_token);
        // 1. Set common data to the views
        if (!TextUtils.isEmpty(item.getProject_icon())) {
            BasicHelper.loadNormalImage(holder.itemView.getContext(), item.getProject_icon(), (ImageView) holder.itemView.findViewById(R.id.img_token));
        }
        // This cancel happens before the status switch, so a recycled view stops updating
        // txt_status for its previous item whatever the new status is.
        CountDownTimer countDownTimer = countDownTimers.get(view.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The raised total is formatted to eight decimals, stripped of trailing zeros, grouped
        // with commas by divideByComma and followed by the symbol.
        holder.setText(R.id.txt_name, BasicHelper.initString(item.getProject_name()))
                .setText(R.id.txt_round, String.format(Locale.ENGLISH, holder.itemView.getContext().getResources().getString(R.string.round_s), item.getRounds()))
                .setText(R.id.txt_raised, BasicHelper.divideByComma(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(item.getTotal())), false) + " " + item.getSymbol());
        // 2. Set the views for each status
        int status = item.getStatus();
        switch (status) {
            case 0:// Not started yet
                // Here setGone with true makes the view visible. Statuses 0 and 1 show
                // layout_time, and only status 0 shows and registers the alarm icon.
                holder.setGone(R.id.layout_time, true)
                        .setText(R.id.txt_subscription_time, BasicHelper.transferRightTimeZone(BasicHelper.initString(item.getStart_time())))
                        .setText(R.id.txt_end_time, BasicHelper.transferRightTimeZone(BasicHelper.initString(item.getEnd_time())))
                        .setGone(R.id.img_alarm, true).addOnClickListener(R.id.img_alarm);
                noticeStatusMap = PreferenceStore.getMap("NOTICE_STATUS_MAP", Integer.class);
                // When no map is stored, the alarm icon is not set here.
                if (noticeStatusMap != null) {
                    if (noticeStatusMap.containsKey(item.getId() + "") && noticeStatusMap.get(item.getId() + "") == 1) {
                        holder.setImageResource(R.id.img_alarm, R.mipmap.img_timing_light);
                    } else {
                        holder.setImageResource(R.id.img_alarm, R.mipmap.img_timing);
                    }
                }
                // Get current time
                final long currentMills = System.currentTimeMillis();
                // Get the time difference between subscription and current time
                long discrepant = BasicHelper.getTimeStamp(BasicHelper.transferRightTimeZone(item.getStart_time())) - currentMills;
                // This is the milliseconds from now until the start time. Zero or negative means
                // the start has been reached, so the row asks for a refresh right away instead of
                // counting.
                if (discrepant > 0) {
                    // Enable countdown timer
                    CountDownTimer countDownTimer2 = new CountDownTimer(discrepant, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 1.Get second, minute, hour, day
                            long diff = millisUntilFinished / 1000;
                            // Trace: 90061000 ms left gives 90061 s, then 1501 min and 1 s, then
                            // 25 h and 1 min, then 1 day and 1 h. The display is "1 : 01 : 01 :
                            // 01"; only the day is not zero-padded.
                            int min = (int) (diff / 60);
                            int sec = (int) (diff % 60);
                            int day = 0;
                            int hour;
                            if (min >= 60) {
                                hour = min / 60;
                                min = min % 60;
                            } else {
                                hour = 0;
                            }
                            if (hour >= 24) {
                                day = hour / 24;
                                hour = hour % 24;
                            }
                            // 2. Format the result as "d : hh : mm : ss"
                            String m = "", h = "", s = "";
                            if (hour < 10) {
                                h = "0" + hour;
                            } else {
                                h = hour + "";
                            }
                            if (min < 10) {
                                m = "0" + min;
                            } else {
                                m = min + "";
                            }
                            if (sec < 10) {
                                s = "0" + sec;
                            } else {
                                s = sec + "";
                            }
                            // 3. Show result
                            holder.setText(R.id.txt_status, day + " : " + h + " : " + m + " : " + s);
                        }

                        @Override
                        public void onFinish() {
                            if (finishListener != null) {
                                // This usually leads to a reload, which rebinds the row with its
                                // new status.
                                finishListener.onRefresh();
                            }
                        }
                    };
                    countDownTimer2.start();
                    // Stored under the same view key, so the next bind of this view can cancel it.
                    countDownTimers.put(view.hashCode(), countDownTimer2);
                } else {
                    if (finishListener != null) {
                        // Called during binding, so a row whose start time has already passed
                        // triggers a refresh each time it is bound with status 0.
                        finishListener.onRefresh();
                    }
                }
                break;
            // Statuses other than 0, 1 and 2 get only the shared fields set above.
            case 1:// SELLING
                holder.setGone(R.id.layout_time, true)
                        .setText(R.id.txt_status, "SELLING")
                        .setText(R.id.txt_subscription_time, BasicHelper.transferRightTimeZone(BasicHelper.initString(item.getStart_time())))
                        .setText(R.id.txt_end_time, BasicHelper.transferRightTimeZone(BasicHelper.initString(item.getEnd_time())))
                        .setGone(R.id.img_alarm, false);
                break;
            case 2:// SOLD
                // Sold rows hide both the time block and the alarm icon.
                holder.setGone(R.id.layout_time, false)
                        .setText(R.id.txt_status, "SOLD")
                        .setGone(R.id.img_alarm, false);
                break;
        }
    }

    public void cancelAllTimers() {
        if (countDownTimers == null) {
            return;
        }
        // Entries are not removed, so cancelled timers stay in the array until a bind replaces
        // them.
        int size = countDownTimers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }
}
