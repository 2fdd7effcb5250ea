/*
 * Assigns InvestigationActivity's list, next button and text view from its layout and nulls them
 * in unbind. No click listeners are attached here. A lookup throws if an id is missing or has the
 * wrong type, and a second unbind throws.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.peldenia.pt.R;
import com.peldenia.pt.view.ListViewForScrollView;

public class InvestigationActivity_ViewBinding<T extends InvestigationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvestigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The view must be the app's ListViewForScrollView, not a plain ListView, or the type check
    // fails.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvTv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tvTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.tvNext = null;
    target.tvTv = null;

    this.target = null;
  }
}
