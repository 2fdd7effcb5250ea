/*
 * Connects an adapter row's ViewHolder to its views: the constructor finds each of the thirteen
 * views by id inside the row view and stores them in the holder's fields, and unbind sets them
 * back to null. InvestigationAdapter.ViewHolder reaches this class through ButterKnife.bind(this,
 * view), so the ids used here must match both the holder's @BindView fields and the item layout.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldenia.pt.R;

public class InvestigationAdapter$ViewHolder_ViewBinding<T extends InvestigationAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled; kept so unbind can clear the same fields later.
   */
  protected T target;

  @UiThread
  public InvestigationAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null, and the message names the field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgYes1 = Utils.findRequiredViewAsType(source, R.id.imgYes1, "field 'imgYes1'", ImageView.class);
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'tvYes'", TextView.class);
    target.linYes = Utils.findRequiredViewAsType(source, R.id.lin_yes, "field 'linYes'", LinearLayout.class);
    target.imgNo1 = Utils.findRequiredViewAsType(source, R.id.imgNo1, "field 'imgNo1'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.linNo = Utils.findRequiredViewAsType(source, R.id.lin_no, "field 'linNo'", LinearLayout.class);
    target.imgYes2 = Utils.findRequiredViewAsType(source, R.id.imgYes2, "field 'imgYes2'", ImageView.class);
    target.tvYes2 = Utils.findRequiredViewAsType(source, R.id.tv_yes2, "field 'tvYes2'", TextView.class);
    target.linYes2 = Utils.findRequiredViewAsType(source, R.id.lin_yes2, "field 'linYes2'", LinearLayout.class);
    target.imgNo2 = Utils.findRequiredViewAsType(source, R.id.imgNo2, "field 'imgNo2'", ImageView.class);
    target.tvNo2 = Utils.findRequiredViewAsType(source, R.id.tv_no2, "field 'tvNo2'", TextView.class);
    target.linNo2 = Utils.findRequiredViewAsType(source, R.id.lin_no2, "field 'linNo2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.imgYes1 = null;
    target.tvYes = null;
    target.linYes = null;
    target.imgNo1 = null;
    target.tvNo = null;
    target.linNo = null;
    target.imgYes2 = null;
    target.tvYes2 = null;
    target.linYes2 = null;
    target.imgNo2 = null;
    target.tvNo2 = null;
    target.linNo2 = null;

    this.target = null;
  }
}
