/*
 * Connects OfflinePlayAudioActivity to its layout: views are looked up by resource id under a root
 * view and stored in the activity's fields, and nine of them get a debounced click listener that
 * forwards the clicked view to onViewClicked. The share view has a listener but no field, while
 * the tagline, title, image, seek arc, circular layout, time labels and button row have a field
 * but no listener. Each view with a listener is also held here so unbind can remove it after
 * nulling every field; unbind works once and throws if called again.
 */
package com.Garnerio.app.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Garnerio.app.R;
import com.Garnerio.app.widget.DTextView;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

public class OfflinePlayAudioActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the binding is already cleared.
   */
  private OfflinePlayAudioActivity target;

  /**
   * This and the other View fields exist only so unbind can detach listeners; they are separate
   * from the activity's fields.
   */
  private View ivBackView;

  private View ivDownloadView;

  private View tvVideoTagView;

  private View ivResetView;

  private View ivLessMusicView;

  private View ivMoreMusicView;

  private View ivPlayPauseView;

  private View ivShareView;

  private View ivRepeatView;

  /**
   * Uses the activity's decor view as the root, so any view in the window can match.
   */
  public OfflinePlayAudioActivity_ViewBinding(OfflinePlayAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflinePlayAudioActivity_ViewBinding(final OfflinePlayAudioActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View and then cast, because the same instance gets both the field and a
    // listener; ButterKnife's error for a missing id quotes the description string.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debounced listener ignores a tap that follows the previous one too closely; each
    // listener passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No listener is needed here, so findRequiredViewAsType looks up and casts in one call.
    target.tvVideoTagline = Utils.findRequiredViewAsType(source, R.id.tvVideoTagline, "field 'tvVideoTagline'", DTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvVideoTag, "field 'tvVideoTag' and method 'onViewClicked'");
    target.tvVideoTag = Utils.castView(view, R.id.tvVideoTag, "field 'tvVideoTag'", DTextView.class);
    tvVideoTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views are bound to fields only; the activity drives them from code rather than by
    // click.
    target.civAudioImage = Utils.findRequiredViewAsType(source, R.id.civAudioImage, "field 'civAudioImage'", CircleImageView.class);
    target.seekArc = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'seekArc'", SeekArc.class);
    target.rlCircularView = Utils.findRequiredViewAsType(source, R.id.rlCircularView, "field 'rlCircularView'", RelativeLayout.class);
    target.tvElapsedVideoTime = Utils.findRequiredViewAsType(source, R.id.tvElapsedVideoTime, "field 'tvElapsedVideoTime'", DTextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoTime, "field 'tvVideoTime'", DTextView.class);
    view = Utils.findRequiredView(source, R.id.ivReset, "field 'ivReset' and method 'onViewClicked'");
    target.ivReset = Utils.castView(view, R.id.ivReset, "field 'ivReset'", ImageView.class);
    ivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLessMusic, "field 'ivLessMusic' and method 'onViewClicked'");
    target.ivLessMusic = Utils.castView(view, R.id.ivLessMusic, "field 'ivLessMusic'", ImageView.class);
    ivLessMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreMusic, "field 'ivMoreMusic' and method 'onViewClicked'");
    target.ivMoreMusic = Utils.castView(view, R.id.ivMoreMusic, "field 'ivMoreMusic'", ImageView.class);
    ivMoreMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRepeat, "field 'ivRepeat' and method 'onViewClicked'");
    target.ivRepeat = Utils.castView(view, R.id.ivRepeat, "field 'ivRepeat'", ImageView.class);
    ivRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.clButtons = Utils.findRequiredViewAsType(source, R.id.clButtons, "field 'clButtons'", ConstraintLayout.class);
    // The share view gets no field, so its description names only the method, and unbind just
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onViewClicked'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Fields are nulled before listeners are removed; the held View fields keep the views reachable
   * for that step even though the activity's fields are already null.
   */
  @Override
  public void unbind() {
    OfflinePlayAudioActivity target = this.target;
    // Because target is cleared just below, a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvVideoTagline = null;
    target.ivDownload = null;
    target.llTitle = null;
    target.tvVideoTag = null;
    target.civAudioImage = null;
    target.seekArc = null;
    target.rlCircularView = null;
    target.tvElapsedVideoTime = null;
    target.tvVideoTime = null;
    target.ivReset = null;
    target.ivLessMusic = null;
    target.ivPlayPause = null;
    target.ivMoreMusic = null;
    target.ivRepeat = null;
    target.clButtons = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    tvVideoTagView.setOnClickListener(null);
    tvVideoTagView = null;
    ivResetView.setOnClickListener(null);
    ivResetView = null;
    ivLessMusicView.setOnClickListener(null);
    ivLessMusicView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    ivMoreMusicView.setOnClickListener(null);
    ivMoreMusicView = null;
    ivRepeatView.setOnClickListener(null);
    ivRepeatView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
