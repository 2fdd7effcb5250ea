/*
 * Adds nothing to CheckedTextView beyond its two standard constructors; the checked state is the
 * parent class's own.
 */
package dt.peldenia.com.basemodule.view.selectgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * 可选中的选项卡片，选中状态由背景（state_checked）显示
 */
public class CardView extends CheckedTextView {

	public CardView(Context context) {
		super(context);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
