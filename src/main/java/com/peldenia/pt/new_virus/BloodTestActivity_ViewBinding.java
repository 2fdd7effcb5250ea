/*
 * Wires the views of a BloodTestActivity to its fields and sends clicks on four of them to its
 * onClick. The constructor finds each view in source by id, casts it to the field's type and
 * stores it on the target. For each clickable view it also keeps the view in a private field and
 * sets a debouncing listener on it. unbind reverses this: it nulls every field on the target,
 * clears the four listeners through the kept views and drops the target, so it can succeed only
 * once per binding.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.ProcessView;

import pl.droidsonroids.gif.GifImageView;

/**
 * T lets the binding serve any subclass of BloodTestActivity; target stays set until unbind, and
 * its null value is what marks the binding as cleared.
 */
public class BloodTestActivity_ViewBinding<T extends BloodTestActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the four view fields keeps one clickable view only so that unbind can remove its
   * listener; they are non-null from the constructor until unbind.
   */
  private View view2131820877;

  private View view2131820844;

  private View view2131820847;

  private View view2131820849;

  @UiThread
  public BloodTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // source or the view has a different class, so the layout must contain every id bound below.
    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", ProcessView.class);
    target.tvRogress = Utils.findRequiredViewAsType(source, R.id.tv_rogress, "field 'tvRogress'", TextView.class);
    target.idProgress = Utils.findRequiredViewAsType(source, R.id.id_progress, "field 'idProgress'", ProgressBar.class);
    // Clickable views are first found as a plain View and then cast, so the same reference can be
    // both stored on the target and kept for unbinding; the description names both the field and
    // the method, so an error points at both.
    View view = Utils.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onClick'");
    target.tvResult = Utils.castView(view, R.id.tv_result, "field 'tvResult'", TextView.class);
    view2131820877 = view;
    // Each listener passes the clicked view to target.onClick, so one handler on the activity
    // serves all four clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain marker views such as testFirstView are bound as View, with no cast and no listener.
    target.testFirstView = Utils.findRequiredView(source, R.id.test_first_view, "field 'testFirstView'");
    // The local view is reused for every clickable lookup, so each result is copied into its own
    // kept field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.test_first, "field 'testFirst' and method 'onClick'");
    target.testFirst = Utils.castView(view, R.id.test_first, "field 'testFirst'", RelativeLayout.class);
    view2131820844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.testSecondView = Utils.findRequiredView(source, R.id.test_second_view, "field 'testSecondView'");
    view = Utils.findRequiredView(source, R.id.test_second, "field 'testSecond' and method 'onClick'");
    target.testSecond = Utils.castView(view, R.id.test_second, "field 'testSecond'", RelativeLayout.class);
    view2131820847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.testThirdView = Utils.findRequiredView(source, R.id.test_third_view, "field 'testThirdView'");
    view = Utils.findRequiredView(source, R.id.test_third, "field 'testThird' and method 'onClick'");
    target.testThird = Utils.castView(view, R.id.test_third, "field 'testThird'", RelativeLayout.class);
    view2131820849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast fails if the layout declares a class other than GifImageView for R.id.gif.
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tv2Content = Utils.findRequiredViewAsType(source, R.id.tv_2_content, "field 'tv2Content'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tvName4'", TextView.class);
    target.testFirstText = Utils.findRequiredViewAsType(source, R.id.test_first_text, "field 'testFirstText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and checking it for null makes a second unbind throw
    // IllegalStateException instead of failing on the already nulled views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.processView = null;
    target.tvRogress = null;
    target.idProgress = null;
    target.tvResult = null;
    target.testFirstView = null;
    target.testFirst = null;
    target.testSecondView = null;
    target.testSecond = null;
    target.testThirdView = null;
    target.testThird = null;
    target.gif = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tv2Content = null;
    target.tvName3 = null;
    target.tvName4 = null;
    target.testFirstText = null;

    // Listeners are removed through the kept views because the target's fields were nulled just
    // above; this drops the anonymous listeners that reference target.
    view2131820877.setOnClickListener(null);
    view2131820877 = null;
    view2131820844.setOnClickListener(null);
    view2131820844 = null;
    view2131820847.setOnClickListener(null);
    view2131820847 = null;
    view2131820849.setOnClickListener(null);
    view2131820849 = null;

    // Nulling target last arms the check at the top of unbind; @CallSuper requires any overriding
    // subclass to call this method.
    this.target = null;
  }
}
