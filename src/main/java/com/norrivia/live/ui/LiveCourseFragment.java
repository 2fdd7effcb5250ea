/*
 * Shows course slides in a ViewPager with a page tip and full-screen and show-all buttons, and
 * keeps the shown page in sync with other participants. The host activity must implement
 * LiveCourseInterface, which supplies the image URLs and receives clicks. For a speaker or
 * operator, the host's page-changed observer is added to this fragment's own observable, which the
 * pager listener feeds with page positions. While the fragment is resumed, its pagerSelectObserver
 * is registered with the host so the host can move the pager to a given index.
 */
package com.norrivia.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.ui.base.ImagesInterface;
import com.norrivia.live.ui.base.Operator;
import com.norrivia.live.ui.base.PageChangedObservable;
import com.norrivia.live.ui.base.PageChangedObserver;
import com.norrivia.live.ui.base.Speaker;

import java.util.Observable;
import java.util.Observer;

@Instrumented
public class LiveCourseFragment extends Fragment implements PageChangedObservable {
    private final static String TAG = "LiveCourseFragment";
    /**
     * Carries outgoing page positions; observers join it through registerPagerSelectObserver, here
     * the host's page-changed observer for speakers and operators.
     */
    private final PageObservable observable = new PageObservable(false);
    private LiveCourseInterface liveCourseInterface;
    private TextView PageTipsTextView;
    private ViewPager viewPager;
    private ImageAdapter adapter;
    /**
     * The last position reported by onPageSelected; the full-screen button and page clicks report
     * this value rather than the clicked adapter position.
     */
    private int mCurrentPage = 0;

    public interface LiveCourseInterface extends ImagesInterface, ImageClickListener, PageChangedObservable, PageChangedObserver, Speaker, Operator {
        void showAllCourse(int position);
    }

    private View.OnClickListener fullScreenOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Reports mCurrentPage, the last selected page, which starts at 0 before any page
            // change.
            liveCourseInterface.onPageClicked(mCurrentPage);
        }
    };

    private View.OnClickListener showAllCourseOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Unlike the other two click paths, this reads the pager's current item directly.
            liveCourseInterface.showAllCourse(viewPager.getCurrentItem());
        }
    };
    private ImageAdapter.OnPageClickListener pageClickListener = new ImageAdapter.OnPageClickListener() {
        @Override
        public void onPageClick(View view, int postion) {
            // The adapter's position argument is not used; the last selected page is reported
            // instead.
            liveCourseInterface.onPageClicked(mCurrentPage);
        }
    };
    private MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener() {
        @Override
        public void onSelected(int position) {
            // Page positions are published to observers only once the host has been attached.
            if (liveCourseInterface != null) {
                observable.setPageIndex(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            setPageTextTip(position);
            mCurrentPage = position;
        }
    };
    private Observer pagerSelectObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Jumps without animation; a value that is not an Integer, or a call before the pager
            // exists, is only logged.
            if (LiveCourseFragment.this.viewPager != null && data instanceof Integer) {
                LiveCourseFragment.this.viewPager.setCurrentItem((Integer) data, false);
            } else {
                Log.w(TAG, "update: " + data + " must be the page index");
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            liveCourseInterface = (LiveCourseInterface) context;

            // Only speakers and operators broadcast their page changes, so only their host
            // observer listens to this fragment's observable.
            if (liveCourseInterface.isSpeaker() || liveCourseInterface.isOperator()) {
                registerPagerSelectObserver(liveCourseInterface.getPageChangedObserver());
            }

        } catch (ClassCastException e) {
            throw new IllegalArgumentException(String.format("%s must implements %s!", context.getClass().getName(), LiveCourseInterface.class.getName()), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int w = getResources().getDisplayMetrics().widthPixels;
        // A 4:3 slide size from the screen width; for example, 1080 px wide gives 810 px tall. The
        // adapter is built here once per fragment instance and holds its own copy of the URL list.
        int h = (int) (w * 0.75);
        ResizeOptions imageSize = new ResizeOptions(w, h);
        adapter = new ImageAdapter(imageSize, liveCourseInterface.getImageUrls(), pageClickListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_course_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 全屏
        view.findViewById(R.id.live_course_full_screen).setOnClickListener(fullScreenOnClickListener);
        // 全部课件
        view.findViewById(R.id.live_all_course).setOnClickListener(showAllCourseOnClickListener);
        // 提示
        PageTipsTextView = (TextView) view.findViewById(R.id.text_page_tip);

        viewPager = (ViewPager) view.findViewById(R.id.course_view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);

        // Sets the tip for the first page directly; after that the tip changes only from
        // onPageSelected.
        setPageTextTip(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // Lets the host move this pager only while the fragment is resumed; onPause removes the
        // observer again.
        liveCourseInterface.registerPagerSelectObserver(pagerSelectObserver);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();

        liveCourseInterface.unRegisterPageSelectObserver(pagerSelectObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Pairs with the conditional add in onAttach, but runs whatever the host's role.
        unRegisterPageSelectObserver(liveCourseInterface.getPageChangedObserver());
        super.onDetach();
    }

    private void setPageTextTip(int position) {
        // Shows a one-based page number over the current image count; for example, position 0 of
        // 12 images passes "1" and "12" to the format string.
        PageTipsTextView.setText(getString(R.string.text_page_tip, String.valueOf(position + 1), String.valueOf(liveCourseInterface.getImageUrls().size())));
    }

    @Override
    public void registerPagerSelectObserver(Observer observer) {
        observable.addObserver(observer);
    }

    @Override
    public void unRegisterPageSelectObserver(Observer observer) {
        observable.deleteObserver(observer);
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
}
