/*
 * Binds the views of InternetOfThingsActivity's layout into the activity's fields and sends taps
 * on five of them to the activity's one onClick, which must tell them apart by view id. The
 * constructor looks each id up under source through ButterKnife's Utils, which throws if a
 * required view is absent or not of the stated class. unbind undoes both steps. It may run only
 * once after construction; a second call finds target null and throws IllegalStateException.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peldenia.pt.R;
import pl.droidsonroids.gif.GifImageView;

public class InternetOfThingsActivity_ViewBinding<T extends InternetOfThingsActivity> implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The five clickable views are kept here as well as in the target, so unbind can still detach
   * their listeners after it has nulled the target's fields.
   */
  private View view_test_hiv;

  private View view_test_virus;

  private View view_tv_my_test;

  private View view_tv_hiv_test;

  private View view_tv_look;

  @UiThread
  public InternetOfThingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so that the same View object can be stored, typed
    // into the field and given a listener; the description string is used only in the exception
    // message.
    view = Utils.findRequiredView(source, R.id.test_hiv, "field 'testHiv' and method 'onClick'");
    target.testHiv = Utils.castView(view, R.id.test_hiv, "field 'testHiv'", LinearLayout.class);
    view_test_hiv = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the previous one, so a quick double tap on a test entry reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_virus, "field 'testVirus' and method 'onClick'");
    target.testVirus = Utils.castView(view, R.id.test_virus, "field 'testVirus'", LinearLayout.class);
    view_test_virus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views get fields only, with no listener, so unbind has nothing to detach for
    // them.
    target.testVirusText = Utils.findRequiredViewAsType(source, R.id.test_virus_text, "field 'testVirusText'", TextView.class);
    target.testVirusView = Utils.findRequiredViewAsType(source, R.id.test_virus_view, "field 'testVirusView'", View.class);
    target.testHivText = Utils.findRequiredViewAsType(source, R.id.test_hiv_text, "field 'testHivText'", TextView.class);
    target.testHivView = Utils.findRequiredViewAsType(source, R.id.test_hiv_view, "field 'testHivView'", View.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'testImg'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_test, "field 'tvMyTest' and method 'onClick'");
    target.tvMyTest = Utils.castView(view, R.id.tv_my_test, "field 'tvMyTest'", TextView.class);
    view_tv_my_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hiv_test, "field 'tvHivTest' and method 'onClick'");
    target.tvHivTest = Utils.castView(view, R.id.tv_hiv_test, "field 'tvHivTest'", TextView.class);
    view_tv_hiv_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onClick'");
    target.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", TextView.class);
    view_tv_look = view;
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

    target.testHiv = null;
    target.testVirus = null;
    target.testVirusText = null;
    target.testVirusView = null;
    target.testHivText = null;
    target.testHivView = null;
    target.testImg = null;
    target.tvMyTest = null;
    target.tvHivTest = null;
    target.tvLook = null;

    // Each listener is an anonymous class holding the activity, so removing it stops the views
    // from keeping the activity reachable.
    view_test_hiv.setOnClickListener(null);
    view_test_hiv = null;
    view_test_virus.setOnClickListener(null);
    view_test_virus = null;
    view_tv_my_test.setOnClickListener(null);
    view_tv_my_test = null;
    view_tv_hiv_test.setOnClickListener(null);
    view_tv_hiv_test = null;
    view_tv_look.setOnClickListener(null);
    view_tv_look = null;

    // Nulling target last marks this binding as spent, which makes any later unbind throw.
    this.target = null;
  }
}
