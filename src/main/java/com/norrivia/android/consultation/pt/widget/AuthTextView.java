/*
 * A fixed-size, single-line badge that shows an authentication status as text, text color and a
 * bordered background. Server status strings are mapped by parseState to one of the State
 * constants, which callers pass to setState to apply the matching look. Every constructor ends in
 * init, which starts the view in STATE_NONE with no text and no visible background.
 */
package com.norrivia.android.consultation.pt.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带样式的文本控件，用来显示认证状态
 * 绑定认证状态文字的UI显示
 *
 */
public class AuthTextView extends TextView {

    /**
     * 未认证状态，已经发起过认证，但审核未通过（现实“未认证”）
     */
    public static final int STATE_UNAUTH = 0;
    /**
     * 认证状态，正在审核资料（显示“审核中”，有橙色的边框和白色的背影）
     */
    public static final int STATE_IN_AUTH = 1;
    /**
     * 已经认证通过（显示“已认证”，有绿色的边框和白色的背影）
     */
    public static final int STATE_AUTHED = 2;
    /**
     * 还没有提交过认证（不显示）
     */
    public static final int STATE_NONE = -1;

    private int state = STATE_NONE;

    /**
     * Source-retained, so it only lets lint flag setState arguments other than these four ints and
     * has no effect at runtime.
     */
    @IntDef({STATE_UNAUTH, STATE_IN_AUTH, STATE_AUTHED, STATE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public AuthTextView(Context context) {
        this(context, null);
    }

    public AuthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so these settings override any maxLines, gravity or text size given in
     * layout XML; the one-argument setTextSize uses sp.
     */
    private void init() {
        setMaxLines(1);
        setGravity(Gravity.CENTER);
        setTextSize(10);//字体大小
        setState(STATE_NONE);
    }

    /**
     * Both measure specs are ignored: the size always comes from the two dimension resources,
     * whatever layout_width, layout_height or the parent allow.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getResources().getDimensionPixelSize(R.dimen.auth_text_width);
        int height = getResources().getDimensionPixelSize (R.dimen.auth_text_height);
        setMeasuredDimension(width, height);
    }

    /**
     * An int outside the four constants only updates the field and keeps the previous text, color
     * and background.
     */
    public void setState(@State int state) {
        this.state = state;
        switch (state) {
            case STATE_UNAUTH://未认证状态，已经发起过认证，但审核未通过（现实“未认证”）
                setText("未认证");
                setTextColor(getResources().getColor(R.color.gray_c));
                setBackgroundResource(R.drawable.bg_auth_text_gray);
                break;
            case STATE_IN_AUTH://认证状态，正在审核资料（显示“审核中”，有橙色的边框和白色的背影）
                setText("审核中");
                setTextColor(getResources().getColor(R.color.orange_F6A623));
                setBackgroundResource(R.drawable.bg_auth_text_orange);
                break;
            case STATE_AUTHED://已经认证通过（显示“已认证”，有绿色的边框和白色的背影）
                setText("已认证");
                setTextColor(getResources().getColor(R.color.theme_color));
                setBackgroundResource(R.drawable.bg_auth_text_green);
                break;
            case STATE_NONE://还没有提交过认证（不显示）
                setText("");
                setTextColor(getResources().getColor(R.color.gray_c));
                setBackgroundResource(R.drawable.bg_auth_text_gray);
                // The gray resource set just above is replaced here by an empty ColorDrawable,
                // which draws transparent; setBackground exists only from API 16, so older
                // versions use the older setter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(new ColorDrawable());
                } else {
                    setBackgroundDrawable(new ColorDrawable());
                }
                break;
            default://其他值不做处理
                break;
        }
    }

    /**
     * 根据服务器的认证状态，转化成对应应显示的状态
     * <p>0审核不通过；1审核中；2审核通过；其他为未提交认证</p>
     * <p>和 {@link #state}类型表示</p>
     *
     * @param authStr 服务器的认证状态 值
     */
    @State
    public static int parseState(String authStr) {
        // The constant is the receiver of equals, so a null authStr falls through to STATE_NONE;
        // "2" gives STATE_AUTHED, while "3" or " 2" give STATE_NONE.
        return "0".equals(authStr) ? AuthTextView.STATE_UNAUTH : "1".equals(authStr) ? AuthTextView.STATE_IN_AUTH : "2".equals(authStr) ? AuthTextView.STATE_AUTHED : AuthTextView.STATE_NONE;
    }

}
