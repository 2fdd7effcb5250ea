/*
 * Binds HealthListActivity's three views from a source view and sends clicks on the back and add
 * views to onViewClicked through debouncing listeners. unbind reverses this: it clears the fields,
 * detaches the listeners and drops the target. The two clickable views are kept in fields so
 * unbind can remove their listeners.
 */
package com.peldenia.pt.ui.healthy_file;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;

public class HealthListActivity_ViewBinding<T extends HealthListActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  private View healthListBackView;

  private View healthListAddView;

  @UiThread
  public HealthListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.health_list_back, "field 'healthListBack' and method 'onViewClicked'");
    target.healthListBack = Utils.castView(view, R.id.health_list_back, "field 'healthListBack'", ImageView.class);
    healthListBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, which keeps a double
    // tap from starting two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.healthListRecycler = Utils.findRequiredViewAsType(source, R.id.health_list_recycler, "field 'healthListRecycler'", MaxHeightRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.health_list_add, "field 'healthListAdd' and method 'onViewClicked'");
    target.healthListAdd = Utils.castView(view, R.id.health_list_add, "field 'healthListAdd'", TextView.class);
    healthListAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.healthListBack = null;
    target.healthListRecycler = null;
    target.healthListAdd = null;

    // Removing the listeners drops their reference to the target activity.
    healthListBackView.setOnClickListener(null);
    healthListBackView = null;
    healthListAddView.setOnClickListener(null);
    healthListAddView = null;

    this.target = null;
  }
}
