/*
 * Shows the members of the live room named by the "liveid" extra. In look mode a tapped member
 * opens that member's page; in remind mode the tapped member is returned to the caller as a
 * result. initView reads the extras, builds a pull-to-refresh list whose header holds a second
 * list fed from getMalist, and loads the first page. Refresh reloads page "0", and load-more asks
 * for PAGE_NUM + 1, appending getMelist. In remind mode the search bar opens a full-screen popup
 * that queries searchmerlist on each text change. Taps from all three lists go through
 * clickListItem, which branches on type.
 */
package com.norrivia.live.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.adapter.MemberHeaderListViewtAdapter;
import com.norrivia.live.adapter.MemberListViewAdapter;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.LiveMemberEntity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.image.AsyncCircleImageView;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播室-成员选择界面
 * intent传递type参数为阅读模式，即：{@link #startActivitAsLook}，为提醒模式
 * 即{@link #startActivitAsRemind}<br/>
 *
 */
public class LiveMemberActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Extra key under which clickListItem stores the chosen PersonBean in the result intent;
     * ARG_USER_NAME carries the same member's doctor name next to it.
     */
    public static final String RESULT_DOCTOR = "doctorbean";

    public static final String ARG_RID = "rid";
    public static final String ARG_USER_NAME = "ARG_USER_NAME";
    public static final String ARG_USER_ID = "doctorUserId";

    /**
     * Values of the "type" extra. Any other value still gets the remind title and search bar, but
     * clickListItem then does nothing on a tap.
     */
    private static final int START_TYPE_LOOK = 1;
    private static final int START_TYPE_REMIND = 2;

    /**
     * Root view that is shifted up and down in step with the search bar's fade animation.
     */
    private View mRoot;

    /**
     * 进入类型{@link #START_TYPE_LOOK}or{@link #START_TYPE_REMIND}
     */
    private int type = START_TYPE_LOOK;
    /**
     * An empty id blocks every request: the obtain methods only log and stop the list spinner.
     */
    private String liveId = "";

    private View mSearchBar;
    private InputMethodManager mInputManager;

    private EditText etSearch;

    private View popBackground;
    private ListView popListView;
    private View popRoot;

    private PopListViewAdapter popAdapter;

    private PopupWindow mPopupWindow;

    private MemberHeaderListViewtAdapter headerAdapter;
    private MemberListViewAdapter adapter;

    /**
     * PAGE_NUM is the index of the last page loaded. Refresh resets it to 0, and load-more
     * requests PAGE_NUM + 1, increasing it only on a non-null reply. For example, refresh loads
     * "0", then load-more asks for "1" and sets it to 1, then asks for "2". After an error or a
     * null reply the same page is asked for again.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 0;

    private PullListView mListView;
    /**
     * Pull gestures map to the two request methods; each one ends by calling stopRefresh or
     * stopLoadMore on every path so the list indicator never stays spinning.
     */
    private PullListView.IListViewListener mListViewListener = new PullListView.IListViewListener() {

        @Override
        public void onRefresh() {
            obtainLiveMember(liveId);
        }

        @Override
        public void onLoadMore() {
            obtainNextPageLiveMember(liveId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyActionBarView() {
        return getLayoutInflater().inflate(R.layout.live_actionbar_normal_layout,null);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_live_member,null);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // A missing "type" extra falls back to look mode.
        type = intent.getIntExtra("type",START_TYPE_LOOK);
        liveId = intent.getStringExtra("liveid");
        // Normalised to "" so the later TextUtils.isEmpty checks cover both a missing and an empty
        // id.
        if(liveId == null) liveId = "";

        View title = getMyActionBarView();
        // The base class may supply no action bar view, in which case the title and back button
        // are left unset.
        if(title != null) {
            TextView mTitle = (TextView) title.findViewById(R.id.textView_title);
            if(type == START_TYPE_LOOK) {
                mTitle.setText("成员");
            }else {
                mTitle.setText("选择提醒的人");
            }
            title.findViewById(R.id.image_left).setOnClickListener(this);
        }

        mRoot = getMyRootView();
        mSearchBar = findViewById(R.id.live_member_searchbar);


        // Only non-look modes can search. In look mode the bar gets no click listener and keeps
        // whatever visibility the layout gives it.
        if(type == START_TYPE_LOOK) {
            showSearchBar = false;
        }else {
            showSearchBar = true;
        }

        if(showSearchBar) {
            mSearchBar.setOnClickListener(this);
            mSearchBar.setVisibility(View.VISIBLE);
        }

        initListView();
        // Must follow initListView, because obtainLiveMember calls mListView even on its empty-id
        // path.
        obtainLiveMember(liveId);

    }

    /**
     * Looks up the platform's status bar height by resource name and returns 0 px when the
     * platform has no such resource.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int id = getResources().getIdentifier("status_bar_height","dimen","android");
        if( id > 0) {
            result = getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * The header row is a layout holding its own ListView with a separate adapter and click
     * listener, so header taps are read from headerAdapter directly.
     */
    private void initListView() {
        View mHeader = getLayoutInflater().inflate(R.layout.member_list_header, null);
        final ListView mHeaderListView = (ListView) mHeader.findViewById(R.id.member_listview_manager);

        headerAdapter = new MemberHeaderListViewtAdapter(this);
        mHeaderListView.setAdapter(headerAdapter);
        mHeaderListView.setOnItemClickListener(mHeaderItemClickListener);

        mListView = (PullListView) findViewById(R.id.member_listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(mListViewListener);

        // The header is added before setAdapter, which older platform versions require.
        mListView.addHeaderView(mHeader);

        adapter = new MemberListViewAdapter(this);
        mListView.setAdapter(adapter);
        // Because of the header, positions reaching mItemClickListener are offset by one, which is
        // why that listener asks parent.getAdapter() for the item.
        mListView.setOnItemClickListener(mItemClickListener);
    }

    /**请求直播室的成员列表*/
    private void obtainLiveMember(final String liveId) {

        // With no id there is nothing to fetch, but the refresh indicator is still stopped so a
        // pull gesture ends.
        if(TextUtils.isEmpty(liveId)) {
            LogDebug.e("LiveMember获取失败，liveId不能为空~");
            mListView.stopRefresh();
        }else {

            // The first page is always page "0" with PAGE_SIZE rows. Sizes and page numbers go to
            // LiveDao as strings; the work runs on the io scheduler and results arrive on the main
            // thread.
            Subscription subscription = LiveDao.getlivemember(liveId,"" + PAGE_SIZE,"0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveMemberEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mListView.stopRefresh();
                        }

                        @Override
                        public void onNext(LiveMemberEntity liveMemberEntity) {
                            if (liveMemberEntity == null) {
                                mListView.stopRefresh();
                            } else {
                                // A successful refresh restarts paging, so the next load-more asks
                                // for page 1.
                                PAGE_NUM = 0;


                                // Both adapters are replaced rather than appended to: managers go
                                // to the header list and ordinary members go to the main list.
                                headerAdapter.setData(liveMemberEntity.getMalist());
                                adapter.setData(liveMemberEntity.getMelist());

                                mListView.stopRefresh();
                            }
                        }
                    });

            // Handed to the base activity, which keeps the subscription together with its others.
            addSubscription(subscription);

        }

    }

    /**请求直播室的成员列表*/
    private void obtainNextPageLiveMember(final String liveId) {

        if(TextUtils.isEmpty(liveId)) {
            LogDebug.e("LiveMember获取失败，liveId不能为空~");
            mListView.stopLoadMore();
        }else {
            // Asks for the page after the last one loaded, with the same PAGE_SIZE as the first
            // page.
            Subscription subscription = LiveDao.getlivemember(liveId,"" + PAGE_SIZE,"" + (PAGE_NUM + 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveMemberEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mListView.stopLoadMore();
                        }

                        @Override
                        public void onNext(LiveMemberEntity liveMemberEntity) {
                            if (liveMemberEntity == null) {
                                mListView.stopLoadMore();
                            } else {
                                // Only the main member list grows with paging; the header list
                                // keeps what the last refresh gave it.
                                adapter.addData(liveMemberEntity.getMelist());
                                // Incremented only after the data is added, so a failed or null
                                // reply leaves PAGE_NUM unchanged.
                                PAGE_NUM++;
                                mListView.stopLoadMore();
                            }
                        }
                    });

            addSubscription(subscription);

        }

    }

    /**
     * Runs on every non-empty text change from mTextWatcher. There is no indicator to stop, so
     * errors only reach the base observer.
     */
    private void obtainSearchMsg(String msg) {
        if (TextUtils.isEmpty(liveId)) {
            LogDebug.e("LiveMember获取失败，liveId不能为空~");
        } else {

            Subscription subscription = LiveDao.searchmerlist(liveId, msg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveMemberEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(LiveMemberEntity liveMemberEntity) {
                            // Results are dropped if the popup's adapter or list has not been set
                            // up.
                            if (liveMemberEntity != null && popAdapter != null && popListView != null) {

                                // Combines the two server lists into one popup list, with managers
                                // first and then members.
                                List<LiveMemberEntity.PersonBean> totalList = new ArrayList<LiveMemberEntity.PersonBean>();
                                if(liveMemberEntity != null) {
                                    totalList.addAll(liveMemberEntity.getMalist());
                                    totalList.addAll(liveMemberEntity.getMelist());
                                }
                                popAdapter.setData(totalList);
                            }
                        }
                    });


            addSubscription(subscription);
        }

    }

    /**
     * 以阅读模式启动Activity
     * @param context
     */
    public static void startActivitAsLook(Context context,String liveid) {
        // Look mode starts without expecting a result; a tap opens the member's page and leaves
        // this screen open.
        Intent intent = new Intent(context,LiveMemberActivity.class);
        intent.putExtra("type",START_TYPE_LOOK);
        intent.putExtra("liveid",liveid);
        context.startActivity(intent);
    }

    /**
     * 以提醒模式启动Activity
     * @param context
     */
    public static void startActivitAsRemind(Fragment context, String liveid, int REQUEST_ID) {
        // The result comes back to the calling fragment under REQUEST_ID, carrying RESULT_DOCTOR
        // and ARG_USER_NAME when the user picks someone.
        Intent intent = new Intent(context.getContext(),LiveMemberActivity.class);
        intent.putExtra("type",START_TYPE_REMIND);
        intent.putExtra("liveid",liveid);
        context.startActivityForResult(intent, REQUEST_ID);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; the search bar opens the popup. The search bar only has this
        // listener in non-look modes.
        int id = v.getId();
        if(id == R.id.image_left) {
            finish();
        }
        if(id == R.id.live_member_searchbar) {
            showSearchWindow(v);
        }
    }


    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent.getAdapter() is the wrapper that accounts for the header view. A tap on the
            // header row therefore yields no PersonBean, and clickListItem ignores the null.
            LiveMemberEntity.PersonBean bean = (LiveMemberEntity.PersonBean) parent.getAdapter().getItem(position);
            clickListItem(bean);
        }
    };

    private AdapterView.OnItemClickListener mHeaderItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header list has no header of its own, so position indexes headerAdapter
            // directly.
            LiveMemberEntity.PersonBean bean = (LiveMemberEntity.PersonBean) headerAdapter.getItem(position);
            clickListItem(bean);
        }
    };

    /**pop item的点击点击事件*/
    private AdapterView.OnItemClickListener mPopItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(popAdapter != null) {
                LiveMemberEntity.PersonBean bean = (LiveMemberEntity.PersonBean) popAdapter.getItem(position);
                clickListItem(bean);
            }
        }
    };

    /**
     * Shared tap handler. A null bean is ignored, look mode opens the member through LiveDelegate,
     * and remind mode returns the bean.
     */
    private void clickListItem(LiveMemberEntity.PersonBean bean) {
        if(bean != null) {
            if(type == START_TYPE_LOOK) {
                //成员列表
                LiveDelegate.getDelegate().startDoctorActivity(this,bean);
            }else if(type == START_TYPE_REMIND) {
                //成员提醒列表
                Intent intent = new Intent();
                intent.putExtra(RESULT_DOCTOR,bean);
                intent.putExtra(ARG_USER_NAME,bean.getDoctorname());
                // The result is set before finish() so the caller receives RESULT_OK with the
                // chosen member.
                setResult(Activity.RESULT_OK,intent);



                finish();
            }

        }
    }

    /**
     * Undoes showSearchWindow. The watcher is detached before the text is cleared, so clearing
     * fires no search and changes no visibility. The bar then fades from 0 to 1 while the root
     * slides from -deltaY back to 0. For example, at density 2, deltaY is 96 px, and alpha 0.5
     * gives (0.5 - 1) * 96 = -48 px.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if(etSearch != null) {
                etSearch.removeTextChangedListener(mTextWatcher);

                etSearch.setText("");
            }

            final float deltaY = 48 * getResources().getDisplayMetrics().density;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchBar,"alpha",0F,1F);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    float trans = (alpha - 1F) * deltaY;
                    mRoot.setTranslationY( trans);
                }
            });
            animator.start();

            // Restores the main list, which the watcher hides while a query is typed.
            mListView.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Both the cancel button and the dimmed background close the popup, and mDismissListener then
     * restores the screen.
     */
    private View.OnClickListener mPopupCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPopupWindow != null) mPopupWindow.dismiss();
        }
    };

    /**
     * 是否处于显示搜索界面状态
     */
    private boolean showSearchBar;

    /**
     * Fades the search bar from 1 to 0 over 300 ms while moving the root from 0 up to -deltaY,
     * then shows a full-screen focusable popup. The window and its child views are created on the
     * first call and reused after that.
     */
    private void showSearchWindow(View v) {
        final float deltaY = 48 * getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchBar,"alpha",1F,0F);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                // At alpha 1 the translation is 0, and at alpha 0 it is -deltaY, so the root
                // slides up by 48 dp.
                float trans = - ((1F - alpha) * deltaY);
                mRoot.setTranslationY( trans);
            }
        });
        animator.start();

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_live_member_search, null);


        if(mPopupWindow == null) mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        //外部是否可以点击
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(mDismissListener);
        contentView.findViewById(R.id.search_cancel).setOnClickListener(mPopupCancelClickListener);
        contentView.findViewById(R.id.search_background).setOnClickListener(mPopupCancelClickListener);

        if(popRoot == null) popRoot = contentView.findViewById(R.id.popup_member_root);
        // 0x4D000000 is black at about 30% opacity, which dims the screen until text is typed.
        popRoot.setBackgroundColor(0x4D000000);

        if(etSearch == null) etSearch = (EditText) contentView.findViewById(R.id.search_et);

        // Added on each open and removed on each dismiss, so a single watcher is attached while
        // the popup is up.
        etSearch.addTextChangedListener(mTextWatcher);


        if(popBackground == null) popBackground = contentView.findViewById(R.id.search_background);
        popBackground.setVisibility(View.VISIBLE);


        // A fresh adapter each time, so results from the last search are not shown again.
        popAdapter = new PopListViewAdapter();

        if(popListView == null) popListView = (ListView) contentView.findViewById(R.id.search_listview);
        // The result list stays hidden until the first character is typed.
        popListView.setVisibility(View.GONE);
        popListView.setAdapter(popAdapter);
        popListView.setOnItemClickListener(mPopItemClickListener);

        // Before Lollipop the popup content would sit under the status bar, so the container is
        // pushed down by its height.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View container = contentView.findViewById(R.id.search_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
            params.setMargins(0,getStatusBarHeight(),0,0);
            container.setLayoutParams(params);
        }


        mPopupWindow.showAtLocation(findViewById(android.R.id.content),Gravity.TOP,0,0);

        // Waits 300 ms, the length of the bar animation, before forcing the keyboard for the
        // search field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mInputManager == null) mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
            }
        },300);

    }

    /**搜索过程中，输入的搜索信息*/
    private String searchMsg = "";

    /**
     * Switches the popup between two states. Empty text shows the dimmed background and the main
     * list. Any other text sends a search for every edit, shows the result list on an opaque white
     * background, and hides the main list.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Records the latest query text.
            searchMsg = s.toString();
            if(TextUtils.isEmpty(s.toString())){
                if(popBackground != null) popBackground.setVisibility(View.VISIBLE);
                if(popListView != null) popListView.setVisibility(View.GONE);
                if(popRoot != null) popRoot.setBackgroundColor(0x4D000000);
                mListView.setVisibility(View.VISIBLE);
            }else {

                obtainSearchMsg(s.toString());

                if(popBackground != null) popBackground.setVisibility(View.GONE);
                if(popListView != null) popListView.setVisibility(View.VISIBLE);
                if(popRoot != null) popRoot.setBackgroundColor(0xFFFFFFFF);
                mListView.setVisibility(View.GONE);
            }
        }
    };

    class PopListViewAdapter extends BaseAdapter {

        private List<LiveMemberEntity.PersonBean> mList = new ArrayList<LiveMemberEntity.PersonBean>();

        class ViewHolder {
            AsyncCircleImageView avatar;
            TextView name;
        }

        public void setData(List<LiveMemberEntity.PersonBean> list) {
            if(list != null) {
                // Keeps the caller's list itself, and falls back to an empty list on null so
                // getCount never fails.
                mList = list;
            }else {
                mList = new ArrayList<LiveMemberEntity.PersonBean>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(LiveMemberActivity.this).inflate(R.layout.member_item_member2,null);
                holder = new ViewHolder();
                holder.avatar = (AsyncCircleImageView) convertView.findViewById(R.id.member_item_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.member_item_name);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            LiveMemberEntity.PersonBean bean = mList.get(position);
            // An empty doctor name clears the text, so a recycled row never shows the previous
            // row's name.
            if(!TextUtils.isEmpty(bean.getDoctorname())) {

                holder.name.setText(bean.getDoctorname());
            }else {
                holder.name.setText("");
            }
            String doctorId = null;

            if (null != mList && position < mList.size() && null != mList.get(position)) {
                doctorId = mList.get(position).getDoctorid();
            }

            // Rows with no doctorid get the patient placeholder and the rest the doctor
            // placeholder, used while the photo loads or if it is missing.
            int defaultAvatarResId = TextUtils.isEmpty(doctorId) ? R.drawable.live_patient_avatar_default : R.drawable.default_doctor_portrait;
            holder.avatar.loadImageFromURL(bean.getPhoto(), defaultAvatarResId);

            return convertView;
        }
    }

}
