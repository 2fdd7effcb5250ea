/*
 * Connects FileDetailsActivity fields to views found under a source view and routes four clicks to
 * its onViewClicked. The constructor looks up every bound view by id, failing if one is absent or
 * of the wrong type. It keeps the four clickable views so that unbind can detach their listeners.
 * unbind nulls every field in the target, removes those listeners and then clears target, so a
 * second call throws.
 */
package com.peldenia.pt.ui.healthy_file;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenia.pt.R;

/**
 * Generic in T so that subclasses of the activity can be bound by the same code.
 */
public class FileDetailsActivity_ViewBinding<T extends FileDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are held here only so unbind can remove their listeners; the other
   * views are reached only through target's fields.
   */
  private View view2131821117;

  private View view2131821118;

  private View view2131821122;

  private View view2131821131;

  @UiThread
  public FileDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.file_details_back, "field 'fileDetailsBack' and method 'onViewClicked'");
    target.fileDetailsBack = Utils.castView(view, R.id.file_details_back, "field 'fileDetailsBack'", ImageView.class);
    view2131821117 = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier click has finished
    // being handled. All four clickable views forward to the same onViewClicked, which tells them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_details_more, "field 'fileDetailsMore' and method 'onViewClicked'");
    target.fileDetailsMore = Utils.castView(view, R.id.file_details_more, "field 'fileDetailsMore'", ImageView.class);
    view2131821118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler need only findRequiredViewAsType, which looks up and casts in
    // one call; they are not kept in a field of this binding.
    target.fileDetailsName = Utils.findRequiredViewAsType(source, R.id.file_details_name, "field 'fileDetailsName'", TextView.class);
    target.fileDetailsSex = Utils.findRequiredViewAsType(source, R.id.file_details_sex, "field 'fileDetailsSex'", TextView.class);
    target.fileDetailsAge = Utils.findRequiredViewAsType(source, R.id.file_details_age, "field 'fileDetailsAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_details_success, "field 'fileDetailsSuccess' and method 'onViewClicked'");
    target.fileDetailsSuccess = Utils.castView(view, R.id.file_details_success, "field 'fileDetailsSuccess'", TextView.class);
    view2131821122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.fileDetailsOne = Utils.findRequiredViewAsType(source, R.id.file_details_one, "field 'fileDetailsOne'", TextView.class);
    target.fileDetailsTwo = Utils.findRequiredViewAsType(source, R.id.file_details_two, "field 'fileDetailsTwo'", TextView.class);
    target.fileDetailsThree = Utils.findRequiredViewAsType(source, R.id.file_details_three, "field 'fileDetailsThree'", TextView.class);
    target.fileDetailsFour = Utils.findRequiredViewAsType(source, R.id.file_details_four, "field 'fileDetailsFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_details_add, "field 'fileDetailsAdd' and method 'onViewClicked'");
    target.fileDetailsAdd = Utils.castView(view, R.id.file_details_add, "field 'fileDetailsAdd'", TextView.class);
    view2131821131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.fileDetailsRecycler = Utils.findRequiredViewAsType(source, R.id.file_details_recycler, "field 'fileDetailsRecycler'", RecyclerView.class);
    target.fileDetailsNon = Utils.findRequiredViewAsType(source, R.id.file_details_non, "field 'fileDetailsNon'", RelativeLayout.class);
    target.fileDetailRyOne = Utils.findRequiredViewAsType(source, R.id.file_detail_ry_one, "field 'fileDetailRyOne'", RelativeLayout.class);
    target.fileDetailRyTwo = Utils.findRequiredViewAsType(source, R.id.file_detail_ry_two, "field 'fileDetailRyTwo'", RelativeLayout.class);
    target.fileDetailRyThree = Utils.findRequiredViewAsType(source, R.id.file_detail_ry_three, "field 'fileDetailRyThree'", RelativeLayout.class);
    target.fileDetailRyFour = Utils.findRequiredViewAsType(source, R.id.file_detail_ry_four, "field 'fileDetailRyFour'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it stays non-null until the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field means the activity no longer references these views once unbound.
    target.fileDetailsBack = null;
    target.fileDetailsMore = null;
    target.fileDetailsName = null;
    target.fileDetailsSex = null;
    target.fileDetailsAge = null;
    target.fileDetailsSuccess = null;
    target.fileDetailsOne = null;
    target.fileDetailsTwo = null;
    target.fileDetailsThree = null;
    target.fileDetailsFour = null;
    target.fileDetailsAdd = null;
    target.fileDetailsRecycler = null;
    target.fileDetailsNon = null;
    target.fileDetailRyOne = null;
    target.fileDetailRyTwo = null;
    target.fileDetailRyThree = null;
    target.fileDetailRyFour = null;

    // Listeners are removed before the stored views are dropped, because once these fields are
    // nulled the views can no longer be reached from here.
    view2131821117.setOnClickListener(null);
    view2131821117 = null;
    view2131821118.setOnClickListener(null);
    view2131821118 = null;
    view2131821122.setOnClickListener(null);
    view2131821122 = null;
    view2131821131.setOnClickListener(null);
    view2131821131 = null;

    this.target = null;
  }
}
