/*
 * Renders one follow-up question as a list of selectable options and turns the user's choice back
 * into a record. setStuff must run first. It fills the title and description, picks the selection
 * mode from the question's value type, and preselects the options whose ids appear in the stored
 * comma-separated value. getStuffData later reads the current selection from the shared
 * SelectViewGroup. It rebuilds a Stuffs from the question id, the joined option ids and the same
 * value type.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.FollowupData;
import com.peldenia.pt.entity.user.Stuffs;

import dt.peldenia.com.basemodule.view.selectgroup.SelectGroup;
import dt.peldenia.com.basemodule.view.selectgroup.SelectViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FollowupSelectGroup
 * <p/>
 * 远程随访,多选样式组合view
 */

public class FollowupSelectGroup extends LinearLayout implements IStuffOperate {
    /**
     * Question last passed to setStuff; getStuffData reads its id and value type from here, so
     * setStuff must have run before that call.
     */
    private FollowupData.Stuffs mStuffs;
    private SelectViewGroup mSelectViewGroup;
    private TextView tvTitle, tvDescript;
    private Context mContext;

    public FollowupSelectGroup(Context context) {
        super(context);
        init(context);
    }

    public FollowupSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as the parent attaches the layout's children directly to this
        // LinearLayout, so the lookups below search them.
        View rootView = layoutInflater.inflate(R.layout.widget_followup_select_group_item, this);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_digit_title);
        tvDescript = (TextView) rootView.findViewById(R.id.tv_digit_desc);
        mSelectViewGroup = (SelectViewGroup) rootView.findViewById(R.id.select_group);
    }

    public void setStuff(FollowupData.Stuffs stuff) {
        mStuffs = stuff;
        tvTitle.setText(stuff.getStuffname());//问题标题
        String desc = stuff.getDesc();
        if (TextUtils.isEmpty(desc)) {
            tvDescript.setVisibility(View.GONE);
        } else {
            tvDescript.setVisibility(View.VISIBLE);
            tvDescript.setText(desc);
        }
        //计算是多选还是单选
        String valtype = stuff.getConstraint().getValtype(); // 3多选
        // Value type "3" gives state type 1 on the select group and any other value gives 2; the
        // constraint and its value type must be non-null, or this line throws.
        if (valtype.equals("3")) {
            mSelectViewGroup.setStateType(1);
        } else {
            mSelectViewGroup.setStateType(2);
        }
        // A stored value such as "12,15" becomes the set {"12","15"}; a null or empty value leaves
        // the set empty, so no option starts selected.
        String optionidString = stuff.getValue();
        Set<String> selectSets = new HashSet<>();
        String[] selectValues;
        if (!TextUtils.isEmpty(optionidString)) {
            selectValues = optionidString.split(",");
            for (String selectItem : selectValues) {
                selectSets.add(selectItem);
            }
        }
        List<FollowupData.Options> options = stuff.getConstraint().getOptions();
        List<SelectGroup> mSelectGroup = new ArrayList<SelectGroup>();
        for (FollowupData.Options option : options) {
            boolean isSelectState = false;
            // Ids are matched as exact strings, so " 12" with a space would not match option "12".
            // Repeated ids in the stored value collapse into one set entry.
            if (selectSets.contains(option.getOptionid())) {//判断是否已选状态
                isSelectState = true;
            }
            SelectGroup selectGroupItem = new SelectGroup(option.getOptionid(), option.getOptionname(), isSelectState);
            mSelectGroup.add(selectGroupItem);
        }
        mSelectViewGroup.setSelectDataList(mSelectGroup);
    }

    public void setAbleClick() {
        mSelectViewGroup.setAbleClick();
    }

    public void setUnAbleClick() {
        mSelectViewGroup.setUnAbleClick();
    }

    /**
     * Joins the ids of the selected items with commas and then cuts the last comma. With items 12
     * and 15 selected it builds "12,15," and returns "12,15"; with nothing selected it returns "".
     */
    private String getOptionIds() {
        List<SelectGroup> listSelectGroup = mSelectViewGroup.getListSelectGroup();
        StringBuffer sb = new StringBuffer();
        for (SelectGroup selectItem : listSelectGroup) {
            if (selectItem.isSelect()) {
                sb.append(selectItem.getId() + ",");
            }
        }
        String optionidString = sb.toString();
        if (!TextUtils.isEmpty(optionidString)) {
            optionidString = optionidString.substring(0, optionidString.length() - 1);
        } else {
            optionidString = "";
        }
        return optionidString;
    }

    @Override
    public Stuffs getStuffData() {
        Stuffs stuffs = new Stuffs();
        stuffs.setStuffid(mStuffs.getStuffid());
        stuffs.setValue(getOptionIds());
        stuffs.setValtype(mStuffs.getConstraint().getValtype());
        return stuffs;
    }
}
