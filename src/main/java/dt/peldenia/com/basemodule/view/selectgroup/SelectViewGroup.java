/*
 * Shows selectable items as a grid of checkable cards and keeps each item's selection flag in step
 * with its card. setSelectDataList inflates one card per item. A click toggles the card and copies
 * its checked state back to the item; in single mode all other cards and items are cleared first.
 * onMeasure gives every child one third of the inner width and the tallest child's height, and
 * onLayout places children left to right, wrapping when the next one would pass the inner right
 * edge. While setUnAbleClick is in force, every card ignores clicks until setAbleClick is called.
 */
package dt.peldenia.com.basemodule.view.selectgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import dt.peldenia.com.basemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup options, default is multi.
 */
public class SelectViewGroup extends ViewGroup {
    public final static int STATE_SINGLE = 1;
    public final static int STATE_MULTISELECT = 2;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * This stays 3 here and is used only to count rows in onMeasure.
     */
    private int mSpan = 3;
    private List<SelectGroup> mSelectGroup;
    /**
     * Only STATE_SINGLE is compared in the click handler, so any other value passed to
     * setStateType behaves as multi-select.
     */
    private int defaultState = STATE_MULTISELECT;
    private boolean isAbleClick = true;

    public SelectViewGroup(Context context) {
        super(context);
        init(context);
    }
    public SelectViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext    = context;
        inflater    = LayoutInflater.from(context);
    }

    public void setAbleClick() {
        isAbleClick = true;
    }

    public void setUnAbleClick() {
        isAbleClick = false;
    }

    public int getSpan() {
        return mSpan;
    }

    public void setStateType(int state) {
        defaultState = state;
    }

    /**
     * Each call appends one card per item after any existing children and replaces the list that
     * cancleAllView clears. The list must not be null.
     */
    public void setSelectDataList(List<SelectGroup> list) {
        mSelectGroup = list;
        for (SelectGroup group : mSelectGroup) {
            appendView(group);
        }
    }

    public List<SelectGroup> getListSelectGroup() {
        return mSelectGroup;
    }

    private List<View> listView = new ArrayList<View>();

    private void appendView(final SelectGroup itemGroup) {
        final View    view = inflater.inflate(R.layout.item_select_group, null);
        // In multi mode each click flips this Boolean tag. Single mode leaves the tag unchanged.
        view.setTag(itemGroup.isSelect()); //view为有显示的状态，每点击一次tag就改变
        final CardView cardView = (CardView) view.findViewById(R.id.textView);
        cardView.setText(itemGroup.getData());
        cardView.setChecked(itemGroup.isSelect());
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isAbleClick)
                    return;
                // The state is read before cancleAllView clears it, then restored and toggled. The
                // clicked card therefore flips its own state: a checked card becomes unchecked, an
                // unchecked one becomes checked, and every other card ends up cleared.
                boolean isCheckd = cardView.isChecked();
                if (defaultState == STATE_SINGLE) {
                    cancleAllView();
                    cardView.setChecked(isCheckd);
                } else {
                    boolean isSelectTag = (Boolean)view.getTag();
                    if (isSelectTag) {
                        view.setTag(false);
                    } else {
                        view.setTag(true);
                    }
                }
                cardView.toggle();
                // The item's flag is set from the card after the toggle, so getListSelectGroup
                // reports what the user sees.
                itemGroup.setIsSelect(cardView.isChecked());
            }
        });
        addView(view);
    }

    /**
     * Clears every card and every item flag. This relies on mSelectGroup, which setSelectDataList
     * assigns before any card exists.
     */
    private void cancleAllView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View     view     = getChildAt(i);
            CardView cardView = (CardView) view.findViewById(R.id.textView);
            cardView.setChecked(false);
        }
        for (SelectGroup selectGroup : mSelectGroup) {
            selectGroup.setIsSelect(false);
        }
    }

    /*
 int widthMeasureSpec 包括2个属性 1.specMode 2.SpecSize
 specMode显示了宽度的模式   EXACTLY、AT_MOST、UNSPECIFIED
 specSize显示了指定的宽度值(逻辑像素以dp来衡量,显示设置宽高采用px)
 1.父布局使用EXACTLY(确切大小)确定子View的大小当宽高被设置为match_parent和确切大小的时候会使用EXACTLY模式
 2.父布局使用AT_MOST(至多)确定子View的大小当宽高被设置为warp_content的时候会使用AT_MOST模式
 3.父布局使用UNSPECIFIED(未指定)确定子View的大小     ScrollView 他的子View可以任意大小 他本身就是一个细长的，用来显示长的东西，
           GridView 水平或是垂直方向上，其中一个布局模式也是 UNSPECIFIED
 MeasureSpec.getMode(widthMeasureSpec);
*/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();
        // Holds one measured height per child, so the tallest can become the shared row height.
        mMeasuredHeight = new int[childCount];
        final int span = getSpan();

        // Always splits the width inside the padding into three columns, whatever mSpan says; for
        // example a width of 900 with no padding gives items 300 wide.
        int itemWithSize = (widthSize - widthPadding) / 3;
        int width = MeasureSpec.makeMeasureSpec(itemWithSize,
                MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                MeasureSpec.UNSPECIFIED);
        measureChildren(width, height);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            mMeasuredHeight[i] = childHeight;
            LayoutParams childParams = new LayoutParams(itemWithSize,
                    childHeight);
            child.setLayoutParams(childParams);
        }

        // With no children the array is empty and max returns Integer.MIN_VALUE. The row count is
        // then 0, so the height still comes out as 0.
        int maxHeight = max(mMeasuredHeight);
        // Ceiling division: 7 children with a span of 3 give 2 + 1 = 3 rows. With a tallest child
        // of 120 px the view is 360 px high, and padding is not added.
        int line = childCount / span + (childCount % span == 0 ? 0 : 1);
        heightSize = maxHeight * line;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams childParams = new LayoutParams(itemWithSize,
                    maxHeight);
            child.setLayoutParams(childParams);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    private int[] mMeasuredHeight;

    /**
     * Returns the largest entry, or Integer.MIN_VALUE when the array is empty.
     */
    private int max(int[] ms) {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < ms.length; i++) {
            if (ms[i] > max) {
                max = ms[i];
            }
        }
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        // Despite its name, this is the x position of the inner right edge in this view's own
        // coordinates, and it is the limit for wrapping rows.
        int paddingRight = r - l - getPaddingRight();

        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        //childView的顶点位置
        int childLeft = paddingLeft;
        int childTop = paddingTop;

        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // For example, with an inner width of 900 and no padding, 300-wide children land
                // at 0, 300 and 600. The fourth would end at 1200, which exceeds 900, so it starts
                // a new row at x 0, shifted down by the previous row's height. That row's height
                // then restarts from this child. GONE children take no slot.
                if (childLeft + width > paddingRight) {
                    childLeft = paddingLeft;
                    childTop += lineHeight;
                    lineHeight = height;
                } else {
                    lineHeight = Math.max(lineHeight, height);
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                childLeft += width;
            }
        }
    }
}
