/*
 * Wires MainActivity to its layout: each view is looked up by resource id under a root view, cast
 * to the field's type and stored in the activity's field. Four of them (premium icon and the rate,
 * mindt and share rows) also get a debounced click listener that forwards to onViewClicked. Those
 * four views are held here so unbind can detach their listeners after nulling every bound field;
 * unbind works once and throws on a second call.
 */
package com.Garnerio.app.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Garnerio.app.R;
import com.Garnerio.app.widget.DTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other three View fields serve the same
   * purpose.
   */
  private View ivPremiumView;

  private View layRateView;

  private View layMindtView;

  private View layShareView;

  /**
   * Uses the activity's decor view as the root, so the whole window is searched.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvVideoTagline = Utils.findRequiredViewAsType(source, R.id.tvVideoTagline, "field 'tvVideoTagline'", DTextView.class);
    // Looked up as a plain View first because the same instance needs both the cast field and a
    // listener; the description string names both for the error ButterKnife raises if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.ivPremium, "field 'ivPremium' and method 'onViewClicked'");
    target.ivPremium = Utils.castView(view, R.id.ivPremium, "field 'ivPremium'", ImageView.class);
    ivPremiumView = view;
    // The clicked view is passed on so onViewClicked can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", ConstraintLayout.class);
    target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideoList, "field 'rvVideoList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_rate, "field 'lay_rate' and method 'onViewClicked'");
    target.lay_rate = Utils.castView(view, R.id.lay_rate, "field 'lay_rate'", LinearLayout.class);
    layRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_mindt, "field 'lay_mindt' and method 'onViewClicked'");
    target.lay_mindt = Utils.castView(view, R.id.lay_mindt, "field 'lay_mindt'", LinearLayout.class);
    layMindtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_share, "field 'lay_share' and method 'onViewClicked'");
    target.lay_share = Utils.castView(view, R.id.lay_share, "field 'lay_share'", LinearLayout.class);
    layShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target just below makes any later call end here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoTagline = null;
    target.ivPremium = null;
    target.llTitle = null;
    target.rvVideoList = null;
    target.lay_rate = null;
    target.lay_mindt = null;
    target.lay_share = null;

    // The views are still reachable through these held fields even though the activity's fields
    // were nulled above, so their listeners can be removed now.
    ivPremiumView.setOnClickListener(null);
    ivPremiumView = null;
    layRateView.setOnClickListener(null);
    layRateView = null;
    layMindtView.setOnClickListener(null);
    layMindtView = null;
    layShareView.setOnClickListener(null);
    layShareView = null;
  }
}
