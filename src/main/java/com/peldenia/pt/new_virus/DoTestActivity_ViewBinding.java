/*
 * Binds eight views of a DoTestActivity layout to the activity's fields and releases them again.
 * The constructor looks up each view in source by id and assigns it to the target. unbind nulls
 * those same fields and drops the target, so each binding can be released once.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.ProcessView;

import pl.droidsonroids.gif.GifImageView;

public class DoTestActivity_ViewBinding<T extends DoTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted string names the field in that error.
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", ProcessView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvDataUp = Utils.findRequiredViewAsType(source, R.id.tv_data_up, "field 'tvDataUp'", TextView.class);
    target.tvDataOver = Utils.findRequiredViewAsType(source, R.id.tv_data_over, "field 'tvDataOver'", TextView.class);
    target.linTime = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'linTime'", LinearLayout.class);
    target.gif2 = Utils.findRequiredViewAsType(source, R.id.gif2, "field 'gif2'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLook = null;
    target.processView = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvDataUp = null;
    target.tvDataOver = null;
    target.linTime = null;
    target.gif2 = null;

    this.target = null;
  }
}
