/*
 * Lets the user pick a department in a full-screen, two-level popup. The left list shows the
 * top-level DepartmentItemEntity items, and the right list shows the children of whichever left
 * item is selected. setDepartmentList supplies the data and the id to preselect.
 * getSelectedPosition maps that id to a left-hand row, and a delayed Handler task then checks and
 * scrolls that row. Tapping a left row only swaps the right list. Tapping a right row dismisses
 * the popup and passes that child to DepartmentSelectListener.
 */
package com.peldenia.pt.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.widget.basepopup.BasePopupWindow;
import com.norrivia.base.widget.basepopup.util.SimpleAnimUtil;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entities.DepartmentItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSelectPopupWindows extends BasePopupWindow{

    private ListView list_view1;
    private ListView list_view2;
    
    private MyLeftAdapter mLeftAdapter;
    private MyRightAdapter mRightAdapter;
    
    /**
     * Top-level departments shared by both adapters; the right adapter always reads the children
     * of one element of this list.
     */
    private List<DepartmentItemEntity> mList;
    private String deptid;
    private DepartmentSelectListener mListener;
    
    /**
     * At construction the deptid field has not been assigned yet, so init gets an empty list and a
     * null id; real data arrives later through setDepartmentList.
     */
    public DepartmentSelectPopupWindows(Activity context,DepartmentSelectListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setDismissWhenTouchOuside(true);
        init(new ArrayList<DepartmentItemEntity>(),deptid,listener);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_department_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.ll_content);
    }
    
    @Override
    protected Animation initShowAnimation() {
        // The slide distance is the content view's layout-param height; for example, a height of
        // 600 px makes the panel start at -600 and move to 0 over 250 ms, and the exit animation
        // runs the same path in reverse.
        return SimpleAnimUtil.getTranslateAnimation(-findViewById(R.id.ll_content).getLayoutParams().height, 0, 250);
    }
    
    @Override
    protected Animation initExitAnimation() {
        return SimpleAnimUtil.getTranslateAnimation(0, -findViewById(R.id.ll_content).getLayoutParams().height, 250);
    }
    
    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.v_dismiss);
    }
    
    /**
     * Replaces the data and the id to preselect, then refreshes through updata; this relies on
     * init having already created mLeftAdapter.
     */
    public void setDepartmentList(List<DepartmentItemEntity> list,String deptid) {
        this.mList = list;
        this.deptid = deptid;
        updata();
    }
    
    /**
     * Repeats the selection steps of setContent but reuses the existing left adapter instead of
     * creating one.
     */
    private void updata() {
        mLeftAdapter.setDataList(mList);
        final int selectPosition;
        if (mList != null && mList.size() > 0) {
            selectPosition = getSelectedPosition(deptid);
            setRightContent(selectPosition);
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; the check, select and scroll run 300 ms later, and the null
            // checks cover a context that is gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(list_view1 != null && getContext() != null){
                        list_view1.requestFocus();
                        list_view1.setItemChecked(selectPosition, true);
                        list_view1.setSelection(selectPosition);
                        list_view1.smoothScrollToPosition(selectPosition);
                    }
                }
            }, 300);
        }
    }
    
    /**
     * The list views must be looked up before setContent, because it sets adapters on them.
     */
    private void init(List<DepartmentItemEntity> list,String deptid,DepartmentSelectListener listener) {
        this.mListener = listener;
        this.mList = list;
        this.deptid = deptid;
        list_view1 = (ListView) findViewById(R.id.list_view1);
        list_view2 = (ListView) findViewById(R.id.list_view2);
        setContent();
    }

    private void setContent() {
        mLeftAdapter = new MyLeftAdapter(mList, getContext());
        list_view1.setAdapter(mLeftAdapter);
        
        final int selectPosition;
        // With an empty or null list, no right content is built and no row is checked, which
        // avoids mList.get on a missing index.
        if(mList != null && mList.size() > 0){
            selectPosition = getSelectedPosition(deptid);
            setRightContent(selectPosition);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(list_view1 != null && getContext() != null){
                        list_view1.requestFocus();
                        list_view1.setItemChecked(selectPosition, true);
                        list_view1.setSelection(selectPosition);
                        list_view1.smoothScrollToPosition(selectPosition);
                    }
                }
            }, 300);
        }
        
        // A left-row click only rebuilds the right list; it never notifies mListener.
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                setRightContent(position);
            }
        });
    }
    
    private void setRightContent(final int position) {
        // A new adapter is made on each call; position must be a valid index into mList.
        mRightAdapter = new MyRightAdapter(mList.get(position).getChildren(), getContext());
        list_view2.setAdapter(mRightAdapter);
    }
    
    /**
     * Returns the index of the top-level item whose rid, or the rid of any of its children, equals
     * deptid.
     */
    private int getSelectedPosition(String deptid) {
        int i = 0;
        try {
            if (!TextUtils.isEmpty(deptid)) {
                for (DepartmentItemEntity item : mList) {
                    List<DepartmentItemEntity> children = item.getChildren();
                    // Example: with A(rid "1", children "11") and B(rid "2", children "21", "22"),
                    // deptid "22" fails on A, so i becomes 1, then matches B's second child and
                    // returns 1.
                    if (item.getRid().equals(deptid)) {
                        return i;
                    }
                    for (DepartmentItemEntity itemChildren : children) {
                        if (itemChildren.getRid().equals(deptid)) {
                            return i;
                        }
                    }
                    i++;
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        // An empty deptid, a deptid with no match, or a caught exception all select the first row.
        return 0;
    }
    
    private class MyLeftAdapter extends AdapterBase<DepartmentItemEntity> {

        protected MyLeftAdapter(List<DepartmentItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_left_item, parent, false);
            }
            final TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            final DepartmentItemEntity item = getItemData(position);
            text_name.setText(item.getName());
            return convertView;
        }
    }
    
    private class MyRightAdapter extends AdapterBase<DepartmentItemEntity> {

        protected MyRightAdapter(List<DepartmentItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_right_item, parent, false);
            }
            final TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            final DepartmentItemEntity item = getItemData(position);
            text_name.setText(item.getName());
            // The listener is set again on each getView call, so a recycled row always reports its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The popup is dismissed before the selected child entity is delivered to the
                    // listener.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelectedListener(getItemData(position));
                    }
                }
            });
            return convertView;
        }
    }
    
    public interface DepartmentSelectListener{
        void onSelectedListener(DepartmentItemEntity entity);
    }
}
