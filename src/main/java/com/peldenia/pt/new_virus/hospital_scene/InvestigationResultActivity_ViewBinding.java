/*
 * Binds the single tvOver text view of InvestigationResultActivity and nulls it in unbind. The
 * lookup throws if the id is missing or is not a TextView, and a second unbind throws
 * IllegalStateException.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.peldenia.pt.R;

public class InvestigationResultActivity_ViewBinding<T extends InvestigationResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvestigationResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOver = null;

    // Clearing target marks the binding as spent.
    this.target = null;
  }
}
