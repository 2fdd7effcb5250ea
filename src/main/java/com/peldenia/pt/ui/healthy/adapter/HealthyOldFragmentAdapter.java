/*
 * Backs a ViewPager with fragments added one at a time together with their category, kept in three
 * parallel lists so that page, title and category share a position. getTabItemView inflates a
 * custom tab showing the category name and a badge, whose text appears only for type 0 categories.
 * formatBadgeNumber turns a count into that badge text.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.widgets.tabBadgeView.BadgeView;

import java.util.ArrayList;

public class HealthyOldFragmentAdapter extends FragmentPagerAdapter {
    /**
     * fragments, titles and categoryEntities must stay index-aligned; only addData appends to all
     * three together, and getFragments returns the live list, so adding through it alone breaks
     * the alignment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<HealthyCategoryEntity> categoryEntities = new ArrayList<>();
    private Context mContext;

    public HealthyOldFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override public Fragment getItem(int position) {
        // A position past the added fragments throws IndexOutOfBoundsException, as do the title
        // and category lookups.
        return fragments.get(position);
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addData(Fragment fragment, HealthyCategoryEntity healthyCategoryEntity){
        fragments.add(fragment);
        titles.add(healthyCategoryEntity.getName());
        categoryEntities.add(healthyCategoryEntity);
    }

    /**
     * 获取Tab
     *
     * @param badge   消息数字、可为空
     * @param position 位置
     * @return Tab控件
     */
    public View getTabItemView(@Nullable String badge, int position) {
        // Inflated with no parent, so the layout's root parameters are not applied until the
        // caller attaches the view to a tab.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null, false);
        TextView textView = (TextView) convertView.findViewById(R.id.textview);
        View targetView = convertView.findViewById(R.id.target_view);
        textView.setText(titles.get(position));

        // A new BadgeView is created on each call and attached to target_view.
        BadgeView iv = new BadgeView(mContext);
        iv.setTargetView(targetView);
        // 设置徽章背景颜色
        iv.setBackground(7, Color.parseColor("#fa4633"));
        //设置文本显示内容，仅类型为0的分类显示数字
        if(categoryEntities.get(position).getType()==0){
            iv.setText(badge);
        }else{
            // Categories of any type other than 0 get null text, whatever badge was passed.
            iv.setText(null);
        }
        return convertView;
    }

    /**
     * 格式化消息数字
     *
     * @param msgNum 消息数
     * @return 格式化后的消息数字
     */
    public static String formatBadgeNumber(int msgNum) {
        // Examples: 0 or -3 give null, 42 gives "42", and 100 or more give "99+".
        if (msgNum <= 0) {
            return null;
        } else if (msgNum < 100) {
            return Integer.toString(msgNum);
        } else {
            return "99+";
        }
    }
}
