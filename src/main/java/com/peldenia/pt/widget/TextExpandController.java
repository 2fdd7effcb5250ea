/*
 * Collapses a TextView to a fixed number of lines and expands it on tap. The constructor
 * ellipsizes the text at the end, routes clicks on clickRoot to toggle and starts collapsed.
 * setIsopen is the single place that sets the line limit, the arrow image and the visibility of
 * the extra views, which appear only while expanded. Instances come only from newBuilder, whose
 * defaults are one line and the built-in arrow drawables.
 */
package com.peldenia.pt.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制文字TextView的折叠于展开
 */
public class TextExpandController {
	private boolean isOpen;
	private TextView textView;
    private ImageView imageView;
    private View clickRoot;
	private int maxLines;
	private int openImageRes;
	private int closeImageRes;
    private List<View> extraViews;

	private TextExpandController(@NonNull TextView textView, @NonNull ImageView imageView, @NonNull View clickRoot, @DrawableRes int openImageRes,
                              @DrawableRes int closeImageRes, int maxLines, List<View> extraViews){
		this.textView = textView;
		this.imageView = imageView;
        this.clickRoot = clickRoot;
		this.openImageRes = openImageRes;
		this.closeImageRes = closeImageRes;
		this.maxLines = maxLines;
		this.textView.setEllipsize(TextUtils.TruncateAt.END);
        // mImageClickListener is a field initializer, so it is already assigned here. A View holds
        // one click listener, so this replaces any earlier one on clickRoot.
        this.clickRoot.setOnClickListener(mImageClickListener);
        // The list is copied, so views added to the Builder after build do not reach this
        // controller; use addExtraView on the controller instead.
        this.extraViews = new ArrayList<>();
        if (extraViews != null) {
            this.extraViews.addAll(extraViews);
        }
		setIsopen(false);
	}

	public static Builder newBuilder(@NonNull TextView textView, @NonNull ImageView imageView, @NonNull View clickRoot){
		return new Builder(textView, imageView, clickRoot);
	}

	public void setIsopen(boolean isOpen){
		this.isOpen = isOpen;
		// Expanding lifts the line cap to Integer.MAX_VALUE and shows closeImageRes, so the image
		// shows what the next tap will do. Collapsing restores maxLines and shows openImageRes.
		if (isOpen){
            for (View v : extraViews) {
                v.setVisibility(View.VISIBLE);
            }
			textView.setMaxLines(Integer.MAX_VALUE);

			imageView.setImageResource(closeImageRes);
		} else {
            for (View v : extraViews) {
                v.setVisibility(View.GONE);
            }
			textView.setMaxLines(maxLines);

			imageView.setImageResource(openImageRes);
		}
	}

	public void toggle(){
		setIsopen(!isOpen);
	}

    public void addExtraView(@NonNull View view) {
        extraViews.add(view);
        // A view added later takes the current state at once, so it does not stay visible under
        // collapsed text.
        if (isOpen) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            toggle();
        }
    };

	public static class Builder {
		private TextView textView;
        private ImageView imageView;
        private View clickRoot;
        private int maxLines = 1;
		private @DrawableRes int openImageRes = R.drawable.ic_txt_arrow_open;
		private @DrawableRes int closeImageRes = R.drawable.ic_txt_arrow_close;
        private List<View> extraViews;

		@Deprecated
		private Builder(){

		}

		private Builder(@NonNull TextView textView, @NonNull ImageView imageView, @NonNull View clickRoot){
			this.textView = textView;
			this.imageView = imageView;
            this.clickRoot = clickRoot;
            this.extraViews = new ArrayList<>();
		}

		public Builder setMaxLines(int maxLines){
			this.maxLines = maxLines;
			return this;
		}

		public Builder setOpenImageRes(@DrawableRes int openImageRes){
			this.openImageRes = openImageRes;
			return this;
		}

		public Builder setCloseImageRes(@DrawableRes int closeImageRes){
			this.closeImageRes = closeImageRes;
			return this;
		}

        public Builder addExtraView(@NonNull View view) {
            this.extraViews.add(view);
            return this;
        }

		/**
		 * Each build attaches a new listener to the same clickRoot. If build is called twice, only
		 * the last controller reacts to taps.
		 */
		public TextExpandController build(){
			return new TextExpandController(textView, imageView, clickRoot, openImageRes, closeImageRes, maxLines, extraViews);
		}
	}
}
