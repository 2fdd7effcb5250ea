/*
 * Binds HistoryTestActivity's views with ButterKnife. The constructor looks up each required view
 * by id, stores it in the target's fields, and wires the virus, HIV and tuberculosis rows to the
 * target's onViewClicked through debouncing listeners. unbind may run only once: it nulls the
 * target's view fields and removes the three listeners, and a second call throws
 * IllegalStateException. The three clickable rows are also kept in private fields, so that unbind
 * can detach their listeners.
 */
package com.peldenia.pt.new_virus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peldenia.pt.R;

public class HistoryTestActivity_ViewBinding<T extends HistoryTestActivity> implements Unbinder {
  protected T target;

  private View view_history_virus;

  private View view_history_hiv;

  private View view_history_tuberculosis;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source or the
   * view has the wrong type. The quoted text names the field in that error.
   */
  @UiThread
  public HistoryTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.historyVirusText = Utils.findRequiredViewAsType(source, R.id.history_virus_text, "field 'historyVirusText'", TextView.class);
    target.historyVirusView = Utils.findRequiredViewAsType(source, R.id.history_virus_view, "field 'historyVirusView'", View.class);
    // A single lookup serves both the field and the click handler: the same View is cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.history_virus, "field 'historyVirus' and method 'onViewClicked'");
    target.historyVirus = Utils.castView(view, R.id.history_virus, "field 'historyVirus'", LinearLayout.class);
    view_history_virus = view;
    // DebouncingOnClickListener ignores a repeat click until the first one has been handled, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows share onViewClicked, which has to tell them apart by the id of the view
        // it receives.
        target.onViewClicked(p0);
      }
    });
    target.historyHivText = Utils.findRequiredViewAsType(source, R.id.history_hiv_text, "field 'historyHivText'", TextView.class);
    target.historyHivView = Utils.findRequiredViewAsType(source, R.id.history_hiv_view, "field 'historyHivView'", View.class);
    view = Utils.findRequiredView(source, R.id.history_hiv, "field 'historyHiv' and method 'onViewClicked'");
    target.historyHiv = Utils.castView(view, R.id.history_hiv, "field 'historyHiv'", LinearLayout.class);
    view_history_hiv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyTuberculosisText = Utils.findRequiredViewAsType(source, R.id.history_tuberculosis_text, "field 'historyTuberculosisText'", TextView.class);
    target.historyTuberculosisView = Utils.findRequiredViewAsType(source, R.id.history_tuberculosis_view, "field 'historyTuberculosisView'", View.class);
    view = Utils.findRequiredView(source, R.id.history_tuberculosis, "field 'historyTuberculosis' and method 'onViewClicked'");
    target.historyTuberculosis = Utils.castView(view, R.id.history_tuberculosis, "field 'historyTuberculosis'", LinearLayout.class);
    view_history_tuberculosis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view gets only a field, with no click binding here.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, this check turns a second unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.historyVirusText = null;
    target.historyVirusView = null;
    target.historyVirus = null;
    target.historyHivText = null;
    target.historyHivView = null;
    target.historyHiv = null;
    target.historyTuberculosisText = null;
    target.historyTuberculosisView = null;
    target.historyTuberculosis = null;
    target.listview = null;

    // Listeners are removed so the rows no longer call into the target after unbinding.
    view_history_virus.setOnClickListener(null);
    view_history_virus = null;
    view_history_hiv.setOnClickListener(null);
    view_history_hiv = null;
    view_history_tuberculosis.setOnClickListener(null);
    view_history_tuberculosis = null;

    // Clearing target last is what makes the guard at the top fire on a repeat call.
    this.target = null;
  }
}
