/*
 * Keeps a group of checkable image buttons mutually exclusive, like a radio group. The constructor
 * gives every button one shared click listener; a click is mapped back to the button's list
 * position by view id, and doClick checks that button, unchecks the rest and reports its id to the
 * optional listener. setChecked runs the same path from code, while clearCheck notifies the
 * listener and unchecks every button.
 */
package com.peldenia.pt.widget;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.consulation.widget.CompoundImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 互斥按钮控制器
 */
public class SingleCheckController {
    private List<CompoundImageButton> mList;
    
    private SingleCheckController.OnClickListener mListener;

    /**
     * A null list gives an empty controller. Otherwise the caller's list object itself is kept, so
     * buttons added to it later are still checked and unchecked but never get the click listener.
     * mClickListener is a field initializer, so it is already assigned when the loop runs.
     */
    public SingleCheckController(List<CompoundImageButton> list){
        if (list == null){
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        for (int i = 0; i < mList.size(); i ++){
            final CompoundImageButton button = list.get(i);
            button.setOnClickListener(mClickListener);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Buttons are matched by view id, so if two buttons share an id the first one in the
            // list wins.
            int clickId = v.getId();
            for (int i = 0; i < mList.size(); i++) {
                CompoundImageButton b = mList.get(i);
                if (b.getId() == clickId) {
                    doClick(i);
                    break;
                }
            }
        }
    };

    private void doClick(int position) {
        if (mList != null && position < mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                CompoundImageButton b = mList.get(i);
                b.setChecked(i == position);
            }
            if (mListener != null) {
                int id = mList.get(position).getId();
                mListener.onClick(id);
            }
        }
    }

    /**
     * 设置选定按钮
     */
    public void setChecked(CompoundImageButton view) {
        if (mList.contains(view)) {
            int position = mList.indexOf(view);
            doClick(position);
        }
    }

    //清除check
    public void clearCheck(){
        if (mListener != null){
            mListener.clearCheck();
        }
        for (int i = 0; i < mList.size(); i ++){
            CompoundImageButton b = mList.get(i);
            b.setChecked(false);
        }
    }

    public void setOnClickListener(SingleCheckController.OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onClick(int id);
        void clearCheck();
    }
}
