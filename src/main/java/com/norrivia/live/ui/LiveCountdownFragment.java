/*
 * Shows a pre-live countdown screen with a cover image, title, user name and an hours, minutes and
 * seconds countdown, plus optional picture and pre-start buttons. The host activity must implement
 * CountDownInterface, which supplies the duration and display data and receives each tick, the
 * finish and the button clicks. The deadline is fixed once in onCreate against the
 * elapsed-realtime clock. Each time onActivityCreated runs, it starts a fresh one-second CountDown
 * for the time left until that deadline, and onDestroyView cancels it.
 */
package com.norrivia.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.live.R;
import com.norrivia.live.ui.base.Operator;
import com.norrivia.view.widget.NorriviaSimpleDraweeView;

import java.util.Locale;

@Instrumented
public class LiveCountdownFragment extends Fragment {
    private final static String TAG = "LiveCountdownFragment";
    private final static int MIN_IN_SEC = 60;
    private final static int HOUR_IN_SEC = MIN_IN_SEC * 60;
    /**
     * The host activity, cast in onAttach; the view data and all tick callbacks go through it.
     */
    private CountDownInterface countDownInterface;
    private CountDown countDown;
    /**
     * The deadline on the SystemClock.elapsedRealtime clock, which keeps counting during deep
     * sleep and ignores wall-clock changes.
     */
    private long endTime;
    private TextView txtHour;
    private TextView txtMin;
    private TextView txtSec;

    public interface CountDownInterface extends Operator {
        long getMillisInFuture();

        void onTick(long millisUntilFinished);

        void onTickFinish();

        void preStartLive();

        String getLiveCoverUrl();

        String getUserName();

        String getLiveTitle();

        boolean showImages();

        void onImageClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails fast with an IllegalArgumentException
        // wrapping the cast error.
        try {
            countDownInterface = (CountDownInterface) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(String.format("%s must implement %s!", context, CountDownInterface.class.getName()), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once per fragment instance, so a recreated view resumes from the same deadline
        // instead of restarting the full duration; for example, a 90,000 ms duration read at
        // elapsed time 1,000,000 gives an endTime of 1,090,000.
        endTime = SystemClock.elapsedRealtime() + countDownInterface.getMillisInFuture();
        countDown = new CountDown(countDownInterface.getMillisInFuture());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_countdown_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NorriviaSimpleDraweeView draweeView = (NorriviaSimpleDraweeView) view.findViewById(R.id.image_cover);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The cover box is 16:9 of the screen width; for example, a width of 1080 gives 1080 * 9 /
        // 16 = 607.5, truncated to 607.
        int height = (int) (width * 1f * 9 / 16);
        ResizeOptions options = new ResizeOptions(width, height);
        FrescoImageLoader.displayImagePublic(draweeView, countDownInterface.getLiveCoverUrl(), options, options);

        final ImageView txtPic = (ImageView) view.findViewById(R.id.btn_pic);
        // The picture button is wired only when the host wants images; otherwise it is removed
        // from the layout.
        if (countDownInterface.showImages()) {
            txtPic.setOnClickListener(picClickListener);
            txtPic.setVisibility(View.VISIBLE);
        } else {
            txtPic.setVisibility(View.GONE);
        }

        final TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(countDownInterface.getLiveTitle());

        final TextView txtUserName = (TextView) view.findViewById(R.id.txt_user);
        txtUserName.setText(getString(R.string.user_format, countDownInterface.getUserName()));

        // The hour, minute and second views reuse one included layout, so each field is looked up
        // inside its own container and given its unit label.
        View includedTime = view.findViewById(R.id.view_hour);
        txtHour = (TextView) includedTime.findViewById(R.id.txt_time);
        TextView txtUnit = (TextView) includedTime.findViewById(R.id.txt_unit);
        txtUnit.setText("时");

        includedTime = view.findViewById(R.id.view_min);
        txtMin = (TextView) includedTime.findViewById(R.id.txt_time);
        txtUnit = (TextView) includedTime.findViewById(R.id.txt_unit);
        txtUnit.setText("分");

        includedTime = view.findViewById(R.id.view_sec);
        txtSec = (TextView) includedTime.findViewById(R.id.txt_time);
        txtUnit = (TextView) includedTime.findViewById(R.id.txt_unit);
        txtUnit.setText("秒");

        // Only an operator gets the pre-start button shown and wired; otherwise its visibility is
        // left as the layout sets it.
        if (countDownInterface.isOperator()) {
            view.findViewById(R.id.pre_btn_start).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pre_btn_start).setOnClickListener(preOnClickListener);
        }
    }

    private View.OnClickListener preOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (countDownInterface != null) {
                countDownInterface.preStartLive();
            }
        }
    };

    private View.OnClickListener picClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            countDownInterface.onImageClick();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // countDown is non-null once onCreate has run. The timer is rebuilt from the time left
        // until endTime, so a recreated view continues the same countdown; for example, endTime
        // 1,090,000 at elapsed time 1,030,000 starts a 60,000 ms timer.
        if (countDown != null) {
            countDown = new CountDown(endTime - SystemClock.elapsedRealtime());
            countDown.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks from writing to the text views of the view being torn down;
        // onActivityCreated starts a new timer for the next view.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    private class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public CountDown(long millisInFuture) {
            this(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated; a negative remainder is shown by its magnitude.
            int second = (int) (millisUntilFinished / 1000);
            if (second < 0) {
                second = -second;
            }
            int hour = 0;
            // Splits the time into hours, minutes and seconds; for example, 3,725,400 ms gives
            // 3725 s, then 1 hour leaving 125 s, then 2 minutes leaving 5 s, shown as 01 02 05.
            // Hours are not capped, so 100 hours or more prints three digits.
            if (second >= HOUR_IN_SEC) {
                hour = second / HOUR_IN_SEC;
                second -= hour * HOUR_IN_SEC;
            }
            int min = 0;
            if (second >= MIN_IN_SEC) {
                min = second / MIN_IN_SEC;
                second -= min * MIN_IN_SEC;
            }
            // A fixed locale keeps the digit formatting independent of the device locale.
            txtHour.setText(String.format(Locale.CHINA, "%02d", hour));
            txtMin.setText(String.format(Locale.CHINA, "%02d", min));
            txtSec.setText(String.format(Locale.CHINA, "%02d", second));

            if (countDownInterface != null) {
                countDownInterface.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (countDownInterface != null) {
                countDownInterface.onTickFinish();
            }
        }
    }
}
