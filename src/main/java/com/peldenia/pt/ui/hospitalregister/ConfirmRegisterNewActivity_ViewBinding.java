/*
 * Binds the activity's view fields from a source view hierarchy by resource id, casting each view
 * to the widget type its field declares. It attaches debounced click listeners to three views
 * (back, treatment card row, confirm button), and all three forward to target.onViewClicked. Those
 * three views are also kept in fields so that unbind can detach their listeners later. The
 * constructor runs on the UI thread. unbind is meant to be called once: it nulls target, so a
 * second call throws.
 */
package com.peldenia.pt.ui.hospitalregister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenia.pt.R;

public class ConfirmRegisterNewActivity_ViewBinding<T extends ConfirmRegisterNewActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value is how unbind detects that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Back view, kept only so unbind can remove its click listener.
   */
  private View view2131296364;

  /**
   * Confirm-register button, kept so unbind can remove its click listener.
   */
  private View view2131296367;

  /**
   * Treatment card row, kept so unbind can remove its click listener.
   */
  private View view2131296642;

  @UiThread
  public ConfirmRegisterNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The plain View is fetched first so that one reference can be cast into the field and also
    // keep the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296364 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same handler, which must tell the views apart by the View
        // passed in.
        target.onViewClicked(p0);
      }
    });
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.doctorTitle = Utils.findRequiredViewAsType(source, R.id.doctor_title, "field 'doctorTitle'", TextView.class);
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvRegClinicType = Utils.findRequiredViewAsType(source, R.id.tv_reg_clinic_type, "field 'tvRegClinicType'", TextView.class);
    target.tvRegTreatmentTime = Utils.findRequiredViewAsType(source, R.id.tv_reg_treatment_time, "field 'tvRegTreatmentTime'", TextView.class);
    target.treatTimeArrow = Utils.findRequiredViewAsType(source, R.id.treat_time_arrow, "field 'treatTimeArrow'", ImageView.class);
    target.treatTimeView = Utils.findRequiredViewAsType(source, R.id.treat_time_view, "field 'treatTimeView'", LinearLayout.class);
    target.tvRegCost = Utils.findRequiredViewAsType(source, R.id.tv_reg_cost, "field 'tvRegCost'", TextView.class);
    target.tvTreatmentCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_treatment_card_title, "field 'tvTreatmentCardTitle'", TextView.class);
    target.tvTreatmentCard = Utils.findRequiredViewAsType(source, R.id.tv_treatment_card, "field 'tvTreatmentCard'", TextView.class);
    // Same pattern as back: a field plus a click target; its listener is cleared in unbind.
    view = Utils.findRequiredView(source, R.id.ll_treatment_card, "field 'llTreatmentCard' and method 'onViewClicked'");
    target.llTreatmentCard = Utils.castView(view, R.id.ll_treatment_card, "field 'llTreatmentCard'", LinearLayout.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvConfirmHospitalHint = Utils.findRequiredViewAsType(source, R.id.tv_confirm_hospital_hint, "field 'tvConfirmHospitalHint'", TextView.class);
    target.tvConfirmHospitalTips = Utils.findRequiredViewAsType(source, R.id.tv_confirm_hospital_tips, "field 'tvConfirmHospitalTips'", TextView.class);
    target.llConfirmHospitalHint = Utils.findRequiredViewAsType(source, R.id.ll_confirm_hospital_hint, "field 'llConfirmHospitalHint'", LinearLayout.class);
    // The confirm button is both a field and a click target, like back and the treatment card row.
    view = Utils.findRequiredView(source, R.id.btn_confirm_hospital_register, "field 'btnConfirmHospitalRegister' and method 'onViewClicked'");
    target.btnConfirmHospitalRegister = Utils.castView(view, R.id.btn_confirm_hospital_register, "field 'btnConfirmHospitalRegister'", Button.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.boxHeader = Utils.findRequiredViewAsType(source, R.id.box_header, "field 'boxHeader'", LinearLayout.class);
    target.tvRegAddress = Utils.findRequiredViewAsType(source, R.id.tv_reg_address, "field 'tvRegAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to views that are being torn down.
    target.back = null;
    target.photo = null;
    target.doctorName = null;
    target.doctorTitle = null;
    target.hospitalName = null;
    target.tvDepartment = null;
    target.tvRegClinicType = null;
    target.tvRegTreatmentTime = null;
    target.treatTimeArrow = null;
    target.treatTimeView = null;
    target.tvRegCost = null;
    target.tvTreatmentCardTitle = null;
    target.tvTreatmentCard = null;
    target.llTreatmentCard = null;
    target.tvConfirmHospitalHint = null;
    target.tvConfirmHospitalTips = null;
    target.llConfirmHospitalHint = null;
    target.btnConfirmHospitalRegister = null;
    target.boxHeader = null;
    target.tvRegAddress = null;

    // Removing each listener breaks the link from the view back to target, which the anonymous
    // listeners hold.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;

    // Marks the binding as cleared, which arms the check at the top of this method.
    this.target = null;
  }
}
