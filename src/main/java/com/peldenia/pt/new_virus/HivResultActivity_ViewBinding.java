/*
 * Connects HivResultActivity's annotated fields to the views in its layout and routes back-arrow
 * clicks to onViewClicked. The constructor runs when ButterKnife.bind is called from onCreate and
 * assigns every field. unbind reverses that and can succeed only once.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;

public class HivResultActivity_ViewBinding<T extends HivResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View hivResultBackView;

  @UiThread
  public HivResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.hivResultName = Utils.findRequiredViewAsType(source, R.id.hiv_result_name, "field 'hivResultName'", TextView.class);
    target.hivResultTime = Utils.findRequiredViewAsType(source, R.id.hiv_result_time, "field 'hivResultTime'", TextView.class);
    target.hivResultStatus = Utils.findRequiredViewAsType(source, R.id.hiv_result_status, "field 'hivResultStatus'", TextView.class);
    target.hivResultFirst = Utils.findRequiredViewAsType(source, R.id.hiv_result_first, "field 'hivResultFirst'", TextView.class);
    target.hivResultSecond = Utils.findRequiredViewAsType(source, R.id.hiv_result_second, "field 'hivResultSecond'", TextView.class);
    target.hivResultImg = Utils.findRequiredViewAsType(source, R.id.hiv_result_img, "field 'hivResultImg'", ImageView.class);
    target.hivResultResult = Utils.findRequiredViewAsType(source, R.id.hiv_result_result, "field 'hivResultResult'", TextView.class);
    // The back view is found once and serves both as the field and as the click target, hence the
    // separate find and cast.
    View view = Utils.findRequiredView(source, R.id.hiv_result_back, "field 'hivResultBack' and method 'onViewClicked'");
    target.hivResultBack = Utils.castView(view, R.id.hiv_result_back, "field 'hivResultBack'", ImageView.class);
    hivResultBackView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hivResultName = null;
    target.hivResultTime = null;
    target.hivResultStatus = null;
    target.hivResultFirst = null;
    target.hivResultSecond = null;
    target.hivResultImg = null;
    target.hivResultResult = null;
    target.hivResultBack = null;

    // Clearing the listener stops the view from holding this binding and, through it, the
    // activity.
    hivResultBackView.setOnClickListener(null);
    hivResultBackView = null;

    this.target = null;
  }
}
