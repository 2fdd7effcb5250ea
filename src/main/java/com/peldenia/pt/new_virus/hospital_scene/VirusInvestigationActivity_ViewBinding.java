/*
 * Wires VirusInvestigationActivity's hospital, name and ID inputs and its three clickable controls
 * to the activity. Taps on the hospital image, the scan text and the next text all go to the
 * activity's one onClick, which must branch on view id. Each lookup fails fast if the id is absent
 * or the view is of the wrong class. unbind clears the fields and detaches the three listeners,
 * and it throws if called again.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peldenia.pt.R;

public class VirusInvestigationActivity_ViewBinding<T extends VirusInvestigationActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept apart from the target's fields so unbind can remove their
   * listeners after the fields are nulled.
   */
  private View view_tv_scan;

  private View view_tv_next;

  private View view_img_hospital;

  @UiThread
  public VirusInvestigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editHospital = Utils.findRequiredViewAsType(source, R.id.edit_hospital, "field 'editHospital'", EditText.class);
    // imgHospital needs both a typed field and a listener, so it is found as a plain View first
    // and then cast, and that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.img_hospital, "field 'imgHospital' and method 'onClick'");
    target.imgHospital = Utils.castView(view, R.id.img_hospital, "field 'imgHospital'", ImageView.class);
    view_img_hospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edID = Utils.findRequiredViewAsType(source, R.id.ed_ID, "field 'edID'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onClick'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    view_tv_scan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view_tv_next = view;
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

    target.editHospital = null;
    target.imgHospital = null;
    target.edName = null;
    target.edID = null;
    target.tvScan = null;
    target.tvNext = null;

    // The listeners are detached in a different order from the one they were set in; this is
    // harmless because each view is independent.
    view_tv_scan.setOnClickListener(null);
    view_tv_scan = null;
    view_tv_next.setOnClickListener(null);
    view_tv_next = null;
    view_img_hospital.setOnClickListener(null);
    view_img_hospital = null;

    this.target = null;
  }
}
