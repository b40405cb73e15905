/*
 * Plays a single audio record that arrives as JSON in the "record" intent extra. It streams the
 * record's link with MediaPlayer and drives a circular SeekArc, the elapsed and total time labels,
 * and a row of control buttons. onCreate parses the record and fills the labels and image, then
 * calls playRecord only when the record is not marked downloaded and a connection exists.
 * playRecord prepares the player asynchronously, and onPrepared starts playback, stores the
 * duration and starts a once-a-second handler loop that moves the arc and elapsed time. Clicks,
 * arc drags and completion all share the one mediaPlayer field, which killMediaPlayer releases and
 * sets to null, so the click and drag handlers check it for null first.
 */
package com.Garnerio.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Garnerio.app.R;
import com.Garnerio.app.baseclass.BaseActivity;
import com.Garnerio.app.common.DownloadManager;
import com.Garnerio.app.common.FilenameUtils;
import com.Garnerio.app.common.Utils;
import com.Garnerio.app.responseModels.CommonDataResponse;
import com.Garnerio.app.widget.DTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the storage permission callbacks, the MediaPlayer prepared, buffering and completion
 * listeners, and the SeekArc listener, so all these events arrive on this same instance that holds
 * the bound views.
 */
public class PlayAudioActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, SeekArc.OnSeekArcChangeListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDownload)
    ImageView ivDownload;
    @BindView(R.id.civAudioImage)
    CircleImageView civAudioImage;
    @BindView(R.id.seekArc)
    SeekArc seekArc;
    @BindView(R.id.rlCircularView)
    RelativeLayout rlCircularView;
    @BindView(R.id.tvElapsedVideoTime)
    DTextView tvElapsedVideoTime;
    @BindView(R.id.tvVideoTime)
    DTextView tvVideoTime;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.ivLessMusic)
    ImageView ivLessMusic;
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.ivMoreMusic)
    ImageView ivMoreMusic;
    @BindView(R.id.ivRepeat)
    ImageView ivRepeat;
    @BindView(R.id.tvVideoTag)
    DTextView tvVideoTag;
    @BindView(R.id.tvVideoTagline)
    DTextView tvVideoTagline;
    @BindView(R.id.llTitle)
    ConstraintLayout llTitle;
    @BindView(R.id.clButtons)
    ConstraintLayout clButtons;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    /**
     * Stream URL and cover image URL taken from the record; each becomes "" when the record lacks
     * that field.
     */
    private String link, image;
    private Context context;
    private CommonDataResponse.Record recordResponse;
    private MediaPlayer mediaPlayer;
    ProgressDialog dialog;
    /**
     * Track length in milliseconds, read in onPrepared; it stays 0 until then, which the progress
     * loop's seconds > 0 check and the seek math rely on.
     */
    private int duration;
    /**
     * Created along with the activity on the main thread, so posted runnables run on the main
     * looper and may update views directly.
     */
    private final Handler handler = new Handler();
    /**
     * Description shown in tvVideoTag and in the description dialog; it falls back to a single
     * space when absent.
     */
    private String descValue;
    CommonDataResponse.Record.Fields.AudioName audioName;
    /**
     * When true, the next completion restarts the track once and then clears this flag.
     */
    private boolean isRepeat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        ButterKnife.bind(this);
        context = PlayAudioActivity.this;
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is a JSON string of one Record decoded with Gson; the optional fields
            // below fall back to empty text.
            String record = intent.getStringExtra("record");
            recordResponse = new Gson().fromJson(record, CommonDataResponse.Record.class);
            CommonDataResponse.Record.Fields.AudioLink audioLink = recordResponse.getFields().getAudioLink();
            if (audioLink != null) link = audioLink.getValue();
            else link = "";
            CommonDataResponse.Record.Fields.AudioImage audioImage = recordResponse.getFields().getAudioImage();
            if (audioImage != null) image = audioImage.getValue();
            else image = "";
            CommonDataResponse.Record.Fields.AudioDesc audioDesc = recordResponse.getFields().getAudioDesc();
            if (audioDesc != null) descValue = audioDesc.getValue();
            else descValue = " ";
            tvVideoTag.setText(descValue);
            audioName = recordResponse.getFields().getAudioName();
            if (audioName != null)
                tvVideoTagline.setText(audioName.getValue());
            else tvVideoTagline.setText("");
            log.LOGI(gsonUtils.toJson(recordResponse));
        }
        // A record already marked downloaded only hides the download icon and starts nothing here;
        // otherwise playback starts at once when a connection is up, or the no-internet dialog is
        // shown.
        if (databaseHelper != null) {
            if (databaseHelper.isDownloaded(recordResponse.getRecordName())) {
                ivDownload.setVisibility(View.GONE);
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                if (Utils.checkConnection(context)) {
                    playRecord(link);
                } else showNoInternetDialog();
            }
        }
        // Both Glide caches are skipped, so the image is fetched again on each open; a failed load
        // shows the default play drawable instead.
        Glide.with(context).load(image).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(context.getResources().getDrawable(R.drawable.inside_play)).into(civAudioImage);
        // Dragging the arc then reaches onStartTrackingTouch and onStopTrackingTouch, which pause
        // playback and then seek.
        seekArc.setOnSeekArcChangeListener(this);
    }

    /**
     * Shows the loading dialog, hands the URL to a new MediaPlayer and returns at once;
     * prepareAsync buffers in the background and onPrepared later dismisses the dialog and starts
     * playback. If setup throws, the dialog is dismissed, a toast appears and the icon shows the
     * play state.
     */
    private void playRecord(String link) {
        showDialog(context);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(link);
            // Routes output to the music stream, so the media volume controls it.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();// might take long! (for buffering, etc)
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            dismissDialog(context);
            showToast("Unable to play audio", true);
            ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(this);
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
        // Releasing the player here stops audio as soon as the screen is left; the later call in
        // onDestroy finds the field null and does nothing.
        killMediaPlayer();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killMediaPlayer();
    }

    private void setWindowRequest() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Schedules one tick 1000 ms ahead, but only while the player exists and is playing. Each tick
     * first calls this method again, so the loop renews itself while playback runs. It ends after
     * the first tick that finds the player paused, stopped or released, so pausing needs no
     * separate cancel.
     */
    private void primarySeekBarProgressUpdater() {
        if (seekArc != null) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    Runnable notification = new Runnable() {
                        public void run() {
                            primarySeekBarProgressUpdater();
                            int seconds = duration / 1000;
                            log.LOGI(" onBufferingUpdate Seconds:  " + seconds);
                            if (mediaPlayer != null) {
                                int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                // Maps milliseconds to arc progress, the percentage of the track
                                // played. For example, duration 600000 and position 300000 (300 s)
                                // give progress 50.
                                if (seconds > 0) {
                                    // The 100L literal makes the product a long, so position times
                                    // 100 cannot overflow int on long tracks; the seconds > 0 test
                                    // skips the division while duration is 0 or under one second.
                                    seekArc.setProgress((int) (mCurrentPosition * 100L / duration));
                                }
                                tvElapsedVideoTime.setText(getDurationTimer(mCurrentPosition));
                            }
                        }
                    };
                    handler.postDelayed(notification, 1000);
                }
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, with an hours part added only when it is nonzero. For example
     * 3725000 gives hours 1, minutes 2, seconds 5, so "1:02:05", and 65000 gives "01:05".
     */
    private String getDurationTimer(int duration) {
        int hours = duration / (1000 * 60 * 60);
        int minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String timer = (hours > 0 ? hours + ":" : "");
        timer += (minutes < 10 ? "0" + minutes : "" + minutes) + ":";
        timer += (seconds < 10 ? "0" + seconds : "" + seconds);
        return timer;
    }

    /**
     * Stops and releases the player and drops the reference so later clicks and progress ticks see
     * null; a second call does nothing.
     */
    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * With repeat on, the finished track starts again from the beginning, the arc and elapsed
     * label are reset, the progress loop restarts, and the flag is cleared so only one extra play
     * follows. Otherwise the player is stopped if it still reports playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isRepeat) {
            seekArc.setProgress(0);
            tvElapsedVideoTime.setText("00:00");
            mediaPlayer.start();
            ivPlayPause.setImageResource(R.drawable.ic_pause);
            primarySeekBarProgressUpdater();
            isRepeat = false;
        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            }
        }
    }


    /**
     * One handler for the nine bound buttons, chosen by view id.
     */
    @OnClick({R.id.ivBack, R.id.ivDownload, R.id.tvVideoTag, R.id.ivReset, R.id.ivLessMusic, R.id.ivPlayPause, R.id.ivMoreMusic, R.id.ivRepeat, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDownload:
                // A download needs both a connection and the storage permissions. Without the
                // permissions it requests them under code 121, and onPermissionsGranted then
                // starts the same download. The file name is the last path part of the stream URL.
                if (Utils.checkConnection(context)) {
                    if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        String audio_title = FilenameUtils.getName(link);
                        new DownloadManager(context, link, Utils.getRootDirPath(context), audio_title, databaseHelper, recordResponse);
                    } else
                        EasyPermissions.requestPermissions(this, getString(R.string.write_file), 121, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else showNoInternetDialog();
                break;
            case R.id.tvVideoTag:
                openDescriptionDialog();
                break;
            case R.id.ivLessMusic:
                // Jumps back 15000 ms from the current position; ivMoreMusic below jumps forward
                // by the same amount.
                if (mediaPlayer != null) mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 15000);
                break;
            case R.id.ivPlayPause:
                if (mediaPlayer != null) {
                    // Starting playback again restarts the progress loop, which stopped by itself
                    // when playback paused.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        ivPlayPause.setImageResource(R.drawable.ic_pause);
                        primarySeekBarProgressUpdater();
                    } else {
                        mediaPlayer.pause();
                        ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
                    }
                }
                break;
            case R.id.ivMoreMusic:
                if (mediaPlayer != null) mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 15000);
                break;
            case R.id.ivRepeat:
                // Toggles the one-shot repeat flag that onCompletion reads and swaps the icon to
                // match.
                if (isRepeat) {
                    isRepeat = false;
                    ivRepeat.setImageResource(R.drawable.ic_repeat);
                } else {
                    isRepeat = true;
                    ivRepeat.setImageResource(R.drawable.ic_more_repeat);
                }
                break;
            case R.id.ivReset:
                if (mediaPlayer != null) mediaPlayer.seekTo(0);
                break;
            case R.id.ivShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the audio name, when present, followed by a store link built
                // from this app's package name.
                String shareBody = (audioName != null ? audioName.getValue() : "") + "\n\nHypnobirthing app download : http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "send"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity, which it receives here as the callbacks object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String audio_title = FilenameUtils.getName(link);
        new DownloadManager(context, link, Utils.getRootDirPath(context), audio_title, databaseHelper, recordResponse);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        log.LOGD("Permission has been denied");
    }

    /**
     * Shows the full description in a dialog that back presses and outside taps cannot close, so
     * only OK dismisses it.
     */
    private void openDescriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(descValue)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
    }

    /**
     * Pauses while the arc is dragged so the progress loop stops and does not move the arc under
     * the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        if (mediaPlayer != null) mediaPlayer.pause();
        ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
    }

    /**
     * On release, seeks to the dragged percentage, resumes playback and restarts the progress
     * loop.
     */
    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        ivPlayPause.setImageResource(R.drawable.ic_pause);
        if (mediaPlayer != null) {
            // Converts arc progress, a percentage, back to milliseconds. For example, duration
            // 600000 gives 6000 ms a step, so progress 50 seeks to 50 * 6000 = 300000.
            int seconds = duration / 1000;
            seconds = seconds / 100;
            log.LOGI(" onStopTrackingTouch Seconds:  " + seconds);
            // duration / 100 is integer division, so each step drops the remainder: duration 65432
            // gives 654 per step, and progress 100 seeks to 65400.
            mediaPlayer.seekTo(seekArc.getProgress() * (duration / 100));
            mediaPlayer.start();
            log.LOGI(" SeekTo " + (seekArc.getProgress() * (duration / 100)) + "\n seekArc.getProgress() " + seekArc.getProgress());
            primarySeekBarProgressUpdater();
        }
    }

    /**
     * Runs once prepareAsync finishes. It dismisses the loading dialog and starts playback, then
     * reads the duration for the total-time label and the arc math before it starts the progress
     * loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            dismissDialog(context);
            showToast("Playing Audio..", true);
            mediaPlayer.start();
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        } catch (Exception e) {
            ivPlayPause.setImageResource(R.drawable.ic_play_screen_play);
            e.printStackTrace();
        }
        duration = mediaPlayer.getDuration();
        tvVideoTime.setText(getDurationTimer(duration));
        primarySeekBarProgressUpdater();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }
}
