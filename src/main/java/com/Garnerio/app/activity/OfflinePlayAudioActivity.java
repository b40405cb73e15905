/*
 * Plays one saved audio record: onCreate decodes the JSON "record" extra into an OfflineRecords,
 * shows its name and description and starts a MediaPlayer on its audio link right away. While
 * playing, a Handler tick each second moves the SeekArc to the percent played and updates the
 * elapsed time; the chain of ticks ends once playback stops. Clicks, routed through onViewClicked
 * by the binding class, seek, pause or resume, toggle repeat, share or show the description, and
 * dragging the arc pauses and then seeks. The player is released on back press, on destroy, and
 * when a track ends without repeat.
 */
package com.Garnerio.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.Garnerio.app.R;
import com.Garnerio.app.baseclass.BaseActivity;
import com.Garnerio.app.responseModels.OfflineRecords;
import com.Garnerio.app.widget.DTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

public class OfflinePlayAudioActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        SeekArc.OnSeekArcChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null when the binding is unbound.
     */
    ImageView ivBack;
    DTextView tvVideoTagline;
    ImageView ivDownload;
    ConstraintLayout llTitle;
    DTextView tvVideoTag;
    CircleImageView civAudioImage;
    SeekArc seekArc;
    RelativeLayout rlCircularView;
    DTextView tvElapsedVideoTime;
    DTextView tvVideoTime;
    ImageView ivReset;
    ImageView ivLessMusic;
    ImageView ivPlayPause;
    ImageView ivMoreMusic;
    ImageView ivRepeat;
    ConstraintLayout clButtons;
    private Context context;
    private OfflineRecords offlineRecords;

    /**
     * Created in playRecord and set to null by killMediaPlayer, which the progress tick checks
     * before reading the position.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created with the activity on the main thread, so posted ticks run there and may update
     * views.
     */
    private final Handler handler = new Handler();
    private String link, image;
    /**
     * Track length in ms from playRecord; the divisor for all percent math.
     */
    private int duration;
    /**
     * Toggled by the repeat button and read only in onCompletion.
     */
    private boolean isRepeat = false;
    private String audioName;
    /**
     * Not null once onCreate has an intent, since a missing description becomes a single space;
     * shown both in tvVideoTag and in the description dialog.
     */
    private String descValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        // Must follow setContentView so the views exist for the binding to find.
        ButterKnife.bind(this);

        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("record");
            // Gson decodes the JSON string passed under the "record" key.
            offlineRecords = new Gson().fromJson(data, OfflineRecords.class);
            link = offlineRecords.getAudioLink();
            image = "";

            descValue = offlineRecords.getAudioDesc();
            if (descValue == null) {
                descValue = " ";
            }
            tvVideoTag.setText(descValue);
            audioName = offlineRecords.getAudioName();
            if (audioName != null) {
                tvVideoTagline.setText(audioName);
            } else {
                tvVideoTagline.setText("");
            }
            log.LOGI(gsonUtils.toJson(offlineRecords));
        }
        // The download button is hidden here, and its click case does nothing either.
        ivDownload.setVisibility(View.GONE);
        playRecord(link);
        // Loads a fixed drawable rather than a record image, with disk and memory caching off and
        // the same drawable as the error fallback.
        Glide.with(context).load(context.getResources().getDrawable(R.drawable.inside_play)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .error(context.getResources().getDrawable(R.drawable.inside_play))
                .into(civAudioImage);
        seekArc.setOnSeekArcChangeListener(this);
    }

    /**
     * prepare runs synchronously on the calling thread, so it blocks until the source is ready. On
     * any failure the play icon is shown instead of pause, and because the player isn't playing,
     * the updater below schedules no tick.
     */
    private void playRecord(String url) {
        showToast("Playing Audio..", true);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        } catch (Exception e) {
            ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
            e.printStackTrace();
        }
        primarySeekBarProgressUpdater();
        duration = mediaPlayer.getDuration();
        tvVideoTime.setText(getDurationTimer(duration));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        killMediaPlayer();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killMediaPlayer();
    }

    private void setWindowRequest() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Schedules one tick a second later only while the player exists and is playing. Each tick
     * first calls this method again, so the chain renews itself during playback and ends on the
     * first tick after a pause, stop or release; code that resumes playback must call this again
     * to restart it.
     */
    private void primarySeekBarProgressUpdater() {
        if (seekArc != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                        // Example: a duration of 250000 ms and position 125000 ms set
                        // progress 50.
                        int seconds = duration / 1000;
                        log.LOGI("Seconds:  " + seconds);
                        if (mediaPlayer != null) {
                            // One progress step is one percent of the track
                            if (seconds > 0) {
                                // The 100L makes the product a long: as an int, a position above
                                // 21,474,836 ms (about 6 hours) times 100 would overflow.
                                seekArc.setProgress((int) (mediaPlayer.getCurrentPosition() * 100L / duration));
                                log.LOGI("Seekbar Progress New logic " + mediaPlayer.getCurrentPosition() * 100L / duration);
                            }
                            tvElapsedVideoTime.setText(getDurationTimer(mediaPlayer.getCurrentPosition()));
                        }
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        }
    }

    /**
     * Turns ms into text with minutes and seconds padded to two digits and hours shown unpadded
     * only when nonzero. Example: 3725000 gives hour 1, minute 2, second 5, so "1:02:05"; 65000
     * gives "01:05".
     */
    private String getDurationTimer(int duration) {
        String timer = "";

        int hour = duration / (1000 * 60 * 60);
        int minute = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int second = ((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        if (hour > 0)
            timer = hour + ":";
        if (minute < 10)
            timer += "0" + minute;
        else
            timer += minute;

        if (second < 10)
            timer += ":" + "0" + second;
        else
            timer += ":" + second;
        return timer;
    }

    /**
     * Stops and releases the player. The null check makes a second call a no-op. Both the back
     * press and onDestroy reach this method.
     */
    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With looping on, MediaPlayer replays the track by itself and stops reporting completion,
        // so this branch runs for the first end only; start after completion replays from the
        // beginning, and the updater is restarted because the tick chain ended with playback.
        if (isRepeat) {
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.start();
            primarySeekBarProgressUpdater();
        } else {
            this.mediaPlayer.setLooping(false);
            // Without repeat the screen closes, and onBackPressed releases the player.
            onBackPressed();
        }
    }

    /**
     * Called by the binding class for every bound click; cases are matched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDownload:
                break;
            case R.id.tvVideoTag:
                openDescriptionDialog();
                break;
            case R.id.ivReset:
                // Reset goes to the start; the two seek cases below step 15000 ms back or forward
                // from the current position.
                mediaPlayer.seekTo(0);
                break;
            case R.id.ivLessMusic:
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 15000);
                break;
            case R.id.ivPlayPause:
                try {
                    mediaPlayer.setDataSource(link);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Toggles on the live state: resuming restarts the progress tick, because pausing
                // had let its chain end.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    ivPlayPause.setImageResource(R.drawable.ic_pause);
                    primarySeekBarProgressUpdater();
                } else {
                    mediaPlayer.pause();
                    ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
                }
                break;
            case R.id.ivMoreMusic:
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 15000);
                break;
            case R.id.ivRepeat:
                // Only the flag and icon change here; onCompletion reads the flag when the track
                // ends.
                if (isRepeat) {
                    isRepeat = false;
                    ivRepeat.setImageResource(R.drawable.ic_repeat);
                } else {
                    isRepeat = true;
                    ivRepeat.setImageResource(R.drawable.ic_more_repeat);
                }
                break;
            case R.id.ivShare:
                // Builds a plain-text share of the audio name followed by a store address built
                // from this app's package name, offered through a chooser.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, audioName + "\n\nHypnobirthing app download : http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "send"));
                break;
        }
    }

    /**
     * The dialog isn't cancelable, so only its OK button closes it.
     */
    private void openDescriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(descValue)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // Only logs; the seek happens when the drag ends in onStopTrackingTouch.
        log.LOGI("seekArc " + progress + "isTrue " + fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        // Pausing also lets the tick chain end after at most one queued tick, so the arc stops
        // being moved under the user's finger.
        mediaPlayer.pause();
        ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        // When the player exists, playback restarts after a drag even if it was paused before, and
        // the tick chain is started again.
        ivPlayPause.setImageResource(R.drawable.ic_pause);
        if (mediaPlayer != null) {
            // Same one-percent step as the updater: 250000 ms gives 2500 ms, so progress 60 seeks
            // to 150000 ms.
            int seconds = duration / 1000 / 100;
            log.LOGI(" onStopTrackingTouch Seconds:  " + seconds);
            log.LOGI(" SeekTo " + duration / 100 * seekArc.getProgress() + "\n seekArc.getProgress() " + seekArc.getProgress());
            mediaPlayer.seekTo(duration / 100 * seekArc.getProgress());
            mediaPlayer.start();
            primarySeekBarProgressUpdater();
        }
    }
}
