/*
 * Binds processView and tvScan on a ConnectBluetoothActivity and sends taps on tv_scan to its
 * onClick through a debouncing listener. The clickable view is kept in view2131820961 so that
 * unbind can remove its listener after nulling the fields; a second unbind throws
 * IllegalStateException.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.ProcessView;

public class ConnectBluetoothActivity_ViewBinding<T extends ConnectBluetoothActivity> implements Unbinder {
  protected T target;

  private View view2131820961;

  @UiThread
  public ConnectBluetoothActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", ProcessView.class);
    // The view is found once, then both cast into the field and kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onClick'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    view2131820961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.processView = null;
    target.tvScan = null;

    // Clearing the listener drops the anonymous class that references target.
    view2131820961.setOnClickListener(null);
    view2131820961 = null;

    this.target = null;
  }
}
