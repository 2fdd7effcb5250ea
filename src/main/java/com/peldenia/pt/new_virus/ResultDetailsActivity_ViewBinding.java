/*
 * Fills ResultDetailsActivity's eight view fields from its layout and clears them again in unbind;
 * no click listeners are set here. Each lookup throws if the id is missing under source or the
 * view is not of the stated class. unbind works once; a second call throws IllegalStateException.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.peldenia.pt.R;
import com.peldenia.pt.widget.ProcessView;

public class ResultDetailsActivity_ViewBinding<T extends ResultDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResultDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The view under this id must be the app's ProcessView or a subclass, or the type check fails
    // when the binding is created.
    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", ProcessView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvNumSecond = Utils.findRequiredViewAsType(source, R.id.tv_num_second, "field 'tvNumSecond'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
    target.tvResultTe = Utils.findRequiredViewAsType(source, R.id.tv_result_te, "field 'tvResultTe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.processView = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvNumSecond = null;
    target.tvType = null;
    target.resultImg = null;
    target.tvResultTe = null;

    // Clearing target here is what makes a second unbind throw.
    this.target = null;
  }
}
