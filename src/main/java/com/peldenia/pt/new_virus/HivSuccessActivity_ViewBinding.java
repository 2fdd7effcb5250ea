/*
 * Wires the views of a HivSuccessActivity layout into the activity's fields and routes their
 * clicks to it. The constructor looks up each view by ID under a source view, casts it to the
 * field's type and, for five of them, installs a click listener that calls the activity's
 * onViewClicked with the clicked view, so that one method must tell the buttons apart by the view
 * it receives. The constructor has to run before the activity reads these fields, and unbind
 * undoes all of it exactly once.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;

import pl.droidsonroids.gif.GifImageView;

public class HivSuccessActivity_ViewBinding<T extends HivSuccessActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view; the target's own field is
   * cleared separately.
   */
  private View hivSucBackView;

  private View hivSucBtnView;

  private View testFirstClickView;

  private View testSecondClickView;

  private View testThirdClickView;

  /**
   * Runs on the UI thread because it touches views. Each lookup goes through the library's
   * required-view helpers, which fail immediately with a message built from the quoted description
   * if the ID is absent or the view has the wrong type.
   */
  @UiThread
  public HivSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hiv_suc_back, "field 'hivSucBack' and method 'onViewClicked'");
    target.hivSucBack = Utils.castView(view, R.id.hiv_suc_back, "field 'hivSucBack'", ImageView.class);
    hivSucBackView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hiv_suc_btn, "field 'hivSucBtn' and method 'onViewClicked'");
    target.hivSucBtn = Utils.castView(view, R.id.hiv_suc_btn, "field 'hivSucBtn'", TextView.class);
    hivSucBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three test_*_view views are bound as plain View with no cast and no listener, unlike
    // their clickable test_* siblings.
    target.testFirstView = Utils.findRequiredView(source, R.id.test_first_view, "field 'testFirstView'");
    view = Utils.findRequiredView(source, R.id.test_first, "field 'testFirst' and method 'onViewClicked'");
    target.testFirst = Utils.castView(view, R.id.test_first, "field 'testFirst'", RelativeLayout.class);
    testFirstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.testSecondView = Utils.findRequiredView(source, R.id.test_second_view, "field 'testSecondView'");
    view = Utils.findRequiredView(source, R.id.test_second, "field 'testSecond' and method 'onViewClicked'");
    target.testSecond = Utils.castView(view, R.id.test_second, "field 'testSecond'", RelativeLayout.class);
    testSecondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.testThirdView = Utils.findRequiredView(source, R.id.test_third_view, "field 'testThirdView'");
    view = Utils.findRequiredView(source, R.id.test_third, "field 'testThird' and method 'onViewClicked'");
    target.testThird = Utils.castView(view, R.id.test_third, "field 'testThird'", RelativeLayout.class);
    testThirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These remaining views are display-only: they get a typed lookup but no click handler and no
    // saved reference in this class.
    target.testChoose = Utils.findRequiredViewAsType(source, R.id.test_choose, "field 'testChoose'", LinearLayout.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tvName4'", TextView.class);
    target.tv2Content = Utils.findRequiredViewAsType(source, R.id.tv_2_content, "field 'tv2Content'", TextView.class);
    target.testFirstText = Utils.findRequiredViewAsType(source, R.id.test_first_text, "field 'testFirstText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of running into a null listener view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hivSucBack = null;
    target.hivSucBtn = null;
    target.testFirstView = null;
    target.testFirst = null;
    target.testSecondView = null;
    target.testSecond = null;
    target.testThirdView = null;
    target.testThird = null;
    target.testChoose = null;
    target.gif = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvName4 = null;
    target.tv2Content = null;
    target.testFirstText = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so the activity is
    // not kept alive through its views.
    hivSucBackView.setOnClickListener(null);
    hivSucBackView = null;
    hivSucBtnView.setOnClickListener(null);
    hivSucBtnView = null;
    testFirstClickView.setOnClickListener(null);
    testFirstClickView = null;
    testSecondClickView.setOnClickListener(null);
    testSecondClickView = null;
    testThirdClickView.setOnClickListener(null);
    testThirdClickView = null;

    // Cleared last so that any unbind call after this point fails the check above.
    this.target = null;
  }
}
