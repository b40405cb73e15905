/*
 * Connects PlayAudioActivity to its layout. The constructor finds each bound view by id in the
 * source view, casts it to the field's type and stores it on the activity. For the nine clickable
 * views it also installs a click listener that forwards to onViewClicked. It keeps its own
 * reference to each clickable view so unbind can detach those listeners after clearing the bound
 * fields.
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

public class PlayAudioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private PlayAudioActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the activity's own fields are
   * cleared separately.
   */
  private View ivBackView;
  private View ivDownloadView;
  private View tvVideoTagView;
  private View ivResetView;
  private View ivLessMusicView;
  private View ivPlayPauseView;
  private View ivMoreMusicView;
  private View ivRepeatView;
  private View ivShareView;

  /**
   * Binds against the window's decor view, so each id is looked up across the whole activity
   * layout.
   */
  public PlayAudioActivity_ViewBinding(PlayAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source, and the quoted description names the
   * field and method in the error. A layout that lacks any of these views therefore fails here
   * rather than at first use.
   */
  public PlayAudioActivity_ViewBinding(final PlayAudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against the field's type and throws on a mismatch.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener lets one click through and ignores further clicks until it
    // re-enables itself on the next main-thread pass, so a quick double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.tvVideoTagline = Utils.findRequiredViewAsType(source, R.id.tvVideoTagline, "field 'tvVideoTagline'", DTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvVideoTag, "field 'tvVideoTag' and method 'onViewClicked'");
    target.tvVideoTag = Utils.castView(view, R.id.tvVideoTag, "field 'tvVideoTag'", DTextView.class);
    tvVideoTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLessMusic, "field 'ivLessMusic' and method 'onViewClicked'");
    target.ivLessMusic = Utils.castView(view, R.id.ivLessMusic, "field 'ivLessMusic'", ImageView.class);
    ivLessMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreMusic, "field 'ivMoreMusic' and method 'onViewClicked'");
    target.ivMoreMusic = Utils.castView(view, R.id.ivMoreMusic, "field 'ivMoreMusic'", ImageView.class);
    ivMoreMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRepeat, "field 'ivRepeat' and method 'onViewClicked'");
    target.ivRepeat = Utils.castView(view, R.id.ivRepeat, "field 'ivRepeat'", ImageView.class);
    ivRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clButtons = Utils.findRequiredViewAsType(source, R.id.clButtons, "field 'clButtons'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target reference before touching fields, so a second call throws instead of running
   * again, then nulls every bound field and detaches and drops each listener.
   */
  @Override
  public void unbind() {
    PlayAudioActivity target = this.target;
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
    target.ivShare = null;

    // Removing the listeners keeps later clicks from reaching the unbound activity.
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
