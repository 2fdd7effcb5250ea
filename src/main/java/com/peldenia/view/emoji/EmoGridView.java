package com.peldenia.view.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldenia.pt.R;

/**
 * 表情面板：每页 20 个表情，最后一格是删除键。
 * 点击回调 onItemClick(facesPos, viewIndex)：facesPos 为表情在 Emoparser.getResIdList() 中的位置，
 * 删除键的 facesPos 为 min((viewIndex + 1) * 20, 表情总数)；viewIndex 为页号
 */
public class EmoGridView extends LinearLayout {

    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 7;
    private static final int CELL_DP = 44;

    private ViewPager viewPager;
    private OnEmoGridViewItemClick onEmoGridViewItemClick;

    public interface OnEmoGridViewItemClick {
        void onItemClick(int facesPos, int viewIndex);
    }

    public EmoGridView(Context context) {
        super(context);
        init(context);
    }

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        int rows = (PAGE_SIZE + 1 + COLUMNS - 1) / COLUMNS;
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(CELL_DP) * rows));
        setAdapter();
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick onEmoGridViewItemClick) {
        this.onEmoGridViewItemClick = onEmoGridViewItemClick;
    }

    /**
     * 填充表情页
     */
    public void setAdapter() {
        viewPager.setAdapter(new EmoPagerAdapter(Emoparser.getInstance(getContext()).getResIdList()));
    }

    /**
     * 显示表情面板（回到第一页）
     */
    public void show() {
        viewPager.setCurrentItem(0);
        setVisibility(View.VISIBLE);
    }

    private class EmoPagerAdapter extends PagerAdapter {
        private final int[] resIds;

        EmoPagerAdapter(int[] resIds) {
            this.resIds = resIds;
        }

        @Override
        public int getCount() {
            return (resIds.length + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int page) {
            GridView gridView = new GridView(container.getContext());
            gridView.setNumColumns(COLUMNS);
            gridView.setGravity(Gravity.CENTER);
            final int start = page * PAGE_SIZE;
            final int count = Math.min(PAGE_SIZE, resIds.length - start);
            gridView.setAdapter(new EmoCellAdapter(resIds, start, count));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onEmoGridViewItemClick != null) {
                        onEmoGridViewItemClick.onItemClick(start + position, page);
                    }
                }
            });
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 一页的格子：count 个表情加一个删除键
     */
    private class EmoCellAdapter extends BaseAdapter {
        private final int[] resIds;
        private final int start;
        private final int count;

        EmoCellAdapter(int[] resIds, int start, int count) {
            this.resIds = resIds;
            this.start = start;
            this.count = count;
        }

        @Override
        public int getCount() {
            return count + 1;
        }

        @Override
        public Integer getItem(int position) {
            return position < count ? resIds[start + position] : R.drawable.peldenia_emo_delete;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, dp(CELL_DP)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imageView.setImageResource(getItem(position));
            return imageView;
        }
    }
}
