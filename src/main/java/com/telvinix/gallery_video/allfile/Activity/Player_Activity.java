/*
 * A video player screen that takes a list of file paths and a start index from its launching
 * Intent, loads them into an ExoPlayer playlist and drives it with its own on-screen buttons
 * instead of the player's built-in controller. onCreate first loads the saved equalizer state into
 * the equalizer library's static Settings, then reads the extras, binds views and listeners, and
 * prepares the player. Next, previous and playlist picks release the player and build a new one
 * from playlistPosition, so that field and isRepeatAll are the state carried across rebuilds. Once
 * the player reports ready, a one-second Handler loop keeps the seek bar and time labels current,
 * and onDestroy stops that loop, the sleep timer and the player. The more button's dialogs offer a
 * sleep timer, sharing, and rename, delete and properties for the item now playing, found by
 * videoList.get(player.getCurrentWindowIndex()).
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bullhead.equalizer.DialogEqualizerFragment;
import com.bullhead.equalizer.EqualizerModel;
import com.bullhead.equalizer.Settings;
import com.google.android.exoplayer2.ui.PlayerView;
import com.telvinix.gallery_video.allfile.AppPreferences;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.PlaylistAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.listener.IntCallback;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Player_Activity extends AppCompatActivity {


    ImageView volumeButton, cameraButton, lockButton, rotateButton, mediaLockButton;
    ImageView brightnessButton, pipButton, equalizerButton, repeatButton;
    LinearLayout touchLayout;
    RelativeLayout topLayout, bottomLayout, playlistLayout;
    ImageView moreButton, listButton, playButton, nextButton,fullscreenButton;
    ImageView backButton, previousButton, rewindButton, forwardButton;
    /**
     * isLocked gates onBackPressed, so the back key does nothing while the controls are locked.
     * isFullscreen records which of the two player sizes toggleFullscreen applied last, so the
     * next tap picks the other one.
     */
    Boolean isLocked = false, isFullscreen = false;
    public float initialBrightness = -1;
    View mediaLayout;
    /**
     * isPanelVisible tracks the tap-to-toggle state of the control panel. isRepeatAll is read
     * again by preparePlayer, so the repeat choice survives every player rebuild.
     */
    Boolean isPanelVisible = true, isRepeatAll = false;
    TextView timerText;
    TextView speedButton;
    /**
     * Created in onCreate only on API 26 and up, so it stays null on older devices.
     * PipClickListener reads it only behind the same version check.
     */
    private PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so the progress runnable may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Reads the player position, writes it to the time label and seek bar, then reposts itself one
     * second later. The repost sits inside the try, so an IllegalStateException from a released
     * player ends the chain instead of repeating every second.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                currentPosition = player.getCurrentPosition();
                currentTimeText.setText(formatTime(currentPosition));
                // Seek bar units are milliseconds, because startProgressUpdates sets its max to
                // the duration in milliseconds.
                seekBar.setProgress((int) currentPosition);
                if (handler != null)
                    handler.postDelayed(this, 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };
    TextView currentTimeText;
    TextView totalTimeText;
    /**
     * Both are milliseconds. The ready listener and ProgressSeekListener write currentPosition,
     * the runnable refreshes it, and duration is captured once per STATE_READY for the seek bar
     * max and total label.
     */
    private long currentPosition;
    private long duration;
    SeekBar seekBar;
    /**
     * Assigned only when the volume dialog opens. VolumeSeekListener is attached in that same
     * dialog, after the assignment, so it never sees a null manager.
     */
    private AudioManager audioManager;
    /**
     * Built in initData before anything else reads it. It holds the landscape choice and the saved
     * timer label.
     */
    AppPreferences prefs;

    /**
     * Step sizes in milliseconds for the forward and rewind buttons: 10000 is ten seconds in each
     * direction.
     */
    public int seekStepForward = 10000;
    public int seekStepBack = 10000;
    /**
     * Index into videoList that preparePlayer makes the current item. Next and previous refresh it
     * from the player's current window before moving, because repeat-all can advance playback
     * without touching this field.
     */
    private int playlistPosition;

    PlayerView playerView;
    private ArrayList<String> videoList = new ArrayList<>();
    SimpleExoPlayer player;
    RecyclerView playlistView;
    PlaylistAdapter playlistAdapter;

    /**
     * Null means no countdown is running. The OK button starts one only when this is null, and the
     * disable button cancels it and sets it back to null.
     */
    private CountDownTimer sleepTimer;

    ProgressDialog loadingDialog;

    /**
     * Absolute path of the file the rename dialog was opened for. The submit handler reads it
     * instead of asking the player again.
     */
    String renamePath = "";


    /**
     * Cuts at the last dot. For example "clip.v2.mp4" gives "clip.v2", "README" comes back
     * unchanged, and ".nomedia" gives an empty string because the dot is at index 0.
     */
    public static String removeExtension(String str) {
        int index = str.lastIndexOf(".");
        if (index != -1) {
            return str.substring(0, index);
        }
        return str;
    }


    /**
     * Renames within the same directory and reports success as a boolean, showing a toast on each
     * failure. An existing target is refused before any rename is tried, so renameTo is never
     * asked to replace a file.
     */
    public static boolean renameFile(File file, String newFileName, Context context) {
        String filePath = file.getParentFile().getAbsolutePath();
        String oldfile = file.getAbsolutePath();
        // newFileName already carries the extension; the caller appends it, so this compares the
        // exact final name.
        if (new File(filePath + "/" + newFileName).exists()) {
            Toast.makeText(context, "File already exists...", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            File newFile = new File(filePath + "/" + newFileName);
            if (!file.renameTo(newFile)) {
                Toast.makeText(context, "Oops! rename failed", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // The MediaStore row keyed by the old path in the _data column is removed. Without
                // this, the media index keeps listing a file that no longer exists under that
                // name.
                context.getApplicationContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{file.getAbsolutePath()});
                // The scan-file broadcast asks the media scanner to index the file under its new
                // name, so galleries see it without a full rescan.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(newFile));
                context.getApplicationContext().sendBroadcast(intent);
                return true;
            }
        }
    }

    public static String concatStrings(String str1, String str2) {
        return str1 + str2;
    }

    /**
     * Rebuilds equalizer state from the JSON stored under "equalizer" in the default
     * SharedPreferences. With nothing saved, "{}" is parsed, which sets none of the fields, so the
     * values are whatever EqualizerSettings starts with.
     */
    private void restoreEqualizer() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String json = preferences.getString("equalizer", "{}");
        EqualizerSettings savedSettings = new Gson().fromJson(json, EqualizerSettings.class);
        EqualizerModel equalizer = new EqualizerModel();
        equalizer.setSeekbarpos(savedSettings.bandLevels);
        equalizer.setPresetPos(savedSettings.presetPosition);
        equalizer.setReverbPreset(savedSettings.reverbPreset);
        boolean enabled=savedSettings.enabled;
        equalizer.setEqualizerEnabled(enabled);

        // These Settings members are static, so the restored values live for the whole process.
        // saveEqualizerSettings later reads Settings.equalizerModel back to persist whatever the
        // dialog changed.
        Settings.isEditing=true;
        Settings.isEqualizerReloaded=true;
        Settings.presetPos=savedSettings.presetPosition;
        Settings.reverbPreset=savedSettings.reverbPreset;
        Settings.seekbarpos=savedSettings.bandLevels;
        Settings.isEqualizerEnabled=enabled;
        Settings.equalizerModel=equalizer;
    }

    /**
     * Runs from onStop. It writes nothing when no model has been set, and otherwise overwrites the
     * same "equalizer" key that restoreEqualizer reads, with apply() writing in the background.
     */
    private void saveEqualizerSettings() {
        if (Settings.equalizerModel != null) {
            EqualizerSettings settings = new EqualizerSettings();
            settings.bandLevels = Settings.equalizerModel.getSeekbarpos();
            settings.presetPosition = Settings.equalizerModel.getPresetPos();
            settings.reverbPreset = Settings.equalizerModel.getReverbPreset();
            settings.enabled = Settings.equalizerModel.isEqualizerEnabled();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putString("equalizer", new Gson().toJson(settings)).apply();
        }
    }

    /**
     * Moves back by seekStepBack, clamped at zero. From 25000 ms it lands on 15000 ms, and from
     * 4000 ms it lands on 0 instead of a negative position.
     */
    private final class RewindClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int pos = (int) player.getCurrentPosition();

            if (pos - seekStepBack >= 0) {
                player.seekTo(pos - seekStepBack);
            } else {
                player.seekTo(0);
            }
        }
    }

    private final class PreviousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Previous stops at the first item rather than wrapping around. It starts from the
            // item playing, which repeat-all may have moved on.
            playlistPosition = player.getCurrentWindowIndex();
            if (playlistPosition > 0) {
                playlistPosition--;
                // The old player is released before preparePlayer replaces the field with a new
                // one; releasing afterwards would hit the new player instead.
                resetPlayer();
                preparePlayer();
            }
        }
    }

    /**
     * Opens the "more" menu dialog near the top right and wires its three rows: sleep timer,
     * share, and the file submenu. The timer and file rows get the dialog so they can close it
     * before opening their own.
     */
    private final class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.navigationbox, null);

            RelativeLayout shareLayout, timerLayout, otherLayout;
            timerLayout = dialogView.findViewById(R.id.timer);
            shareLayout = dialogView.findViewById(R.id.share_video);
            otherLayout = dialogView.findViewById(R.id.other);

            builder.setView(dialogView);
            AlertDialog alertDialog1 = builder.create();

            // setDialogGravity returns the dialog window, so gravity and the transparent
            // background are set in one statement before the dialog is shown.
            setDialogGravity(alertDialog1, Gravity.RIGHT | Gravity.TOP).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog1.show();
            // The window attributes are copied after show so the gravity set above is kept; only
            // width and the vertical offset are then overridden, in pixels, with y measured from
            // the top because of TOP gravity.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog1.getWindow().getAttributes());
            wmlp.width = 400;
            wmlp.y = 60;

            alertDialog1.getWindow().setAttributes(wmlp);


            try {
                timerLayout.setOnClickListener(new SleepTimerClickListener(alertDialog1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shares the item now playing as a content URI. FileProvider.getUriForFile needs a
            // provider declared with the authority package name plus ".provider" whose paths cover
            // the file, and throws otherwise. The read-grant flag lets the receiving app open that
            // URI.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        int currentWindowIndex = player.getCurrentWindowIndex();
                        // Window index equals videoList index because preparePlayer inserts items
                        // in list order.
                        File file = new File(videoList.get(currentWindowIndex));
                        Uri uri = FileProvider.getUriForFile(Player_Activity.this, Player_Activity.this.getApplicationContext().getPackageName() + ".provider", file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Video Title");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Player_Activity.this.startActivity(Intent.createChooser(shareIntent, "Share Video!"));

                    }
                }
            });
            otherLayout.setOnClickListener(new OtherFileClickListener(alertDialog1));


        }
    }

    /**
     * Holds the more-menu dialog so it can be dismissed before the timer dialogs open.
     */
    private class SleepTimerClickListener implements View.OnClickListener {
        AlertDialog alertDialog1;

        public SleepTimerClickListener(AlertDialog alertDialog1) {
            this.alertDialog1 = alertDialog1;
        }

        @Override
        public void onClick(View v) {
            alertDialog1.dismiss();
            // The timer dialog is offered only while isPlaying() reports playing. Otherwise a separate
            // notice dialog is shown instead.
            if (player.isPlaying()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
                View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.sleepstartbox, null);

                TextView timer_value = dialogView.findViewById(R.id.timer_txt);
                SeekBar seekbar = dialogView.findViewById(R.id.seek_timer);
                TextView stop_timer = dialogView.findViewById(R.id.disable_btn);
                TextView cancel = dialogView.findViewById(R.id.cancel);
                TextView ok_btn = dialogView.findViewById(R.id.ok_btnn);
                TextView count_timer_ind = dialogView.findViewById(R.id.count_timer);


                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                stop_timer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                            sleepTimer = null;
                            timerText.setVisibility(View.GONE);
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(Player_Activity.this, "Set Timer First", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sleepTimer == null) {
                            // The bar value is in minutes: 15 gives 15 × 60 × 1000 = 900000 ms.
                            // The product is computed in int and then widened to long. A bar at 0
                            // gives a 0 ms timer, and CountDownTimer calls onFinish at once for
                            // that.
                            long timerInMilliseconds = seekbar.getProgress() * 60 * 1000;
                            String timerTD = timerInMilliseconds + "";

                            sleepTimer = new CountDownTimer(timerInMilliseconds, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Each one-second tick turns the remaining time into mm:ss.
                                    // For example, 125000 ms gives 2 minutes and 5 seconds, shown
                                    // as "02:05" both in the dialog and on the player screen.
                                    DecimalFormat f = new DecimalFormat("00");
                                    long min = (millisUntilFinished / 60000) % 60;
                                    long sec = (millisUntilFinished / 1000) % 60;
                                    count_timer_ind.setText(f.format(min) + ":" + f.format(sec));
                                    timerText.setText(f.format(min) + ":" + f.format(sec));
                                    // timerText on the main screen stays visible while the
                                    // countdown runs; the disable button hides it again.
                                    timerText.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFinish() {
                                    Toast.makeText(getApplicationContext(), "timer finish", Toast.LENGTH_SHORT).show();
                                    player.stop();
                                    Player_Activity.this.finish();
                                }
                            };
                            sleepTimer.start();
                            alertDialog.dismiss();

                        } else {
                            // Only one countdown can exist at a time. The user must press disable,
                            // which nulls the field, before a new one can be started.
                            Toast.makeText(Player_Activity.this, "Your timer is already started, first disable", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label changes only when the bar moves, so until then it shows
                        // whatever text the layout gives it.
                        timer_value.setText("Stop Playing After: " + progress + " minute(s)");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            } else {
                // Shown when the player is not playing: a notice dialog whose only action is to
                // close itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
                View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.sleeptimerbox, null);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                alertDialog.show();
                RelativeLayout ok_btn = dialogView.findViewById(R.id.ok_btn);


                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Opens the file submenu for the item now playing, placed like the more menu but shifted 20 px
     * in x, with rows for properties, delete and rename.
     */
    private class OtherFileClickListener implements View.OnClickListener {
        AlertDialog alertDialog1;

        public OtherFileClickListener(AlertDialog alertDialog1) {
            this.alertDialog1 = alertDialog1;
        }

        @Override
        public void onClick(View v) {
            alertDialog1.dismiss();

            File file = new File(videoList.get(player.getCurrentWindowIndex()));
            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.other_file, null);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();

            setDialogGravity(alertDialog, Gravity.RIGHT | Gravity.TOP).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = 400;
            wmlp.y = 60;
            wmlp.x = 20;

            alertDialog.getWindow().setAttributes(wmlp);


            RelativeLayout properties_btn, delete_btn, rename_btn;
            properties_btn = dialogView.findViewById(R.id.properties_btn);
            delete_btn = dialogView.findViewById(R.id.delete_btn);
            rename_btn = dialogView.findViewById(R.id.rename_btn);

            // Delete asks for confirmation in a second, centered dialog before anything touches
            // storage.
            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    AlertDialog.Builder alert = new AlertDialog.Builder(Player_Activity.this);
                    View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.delete_file, null);
                    alert.setView(dialogView);
                    AlertDialog alertDialog1 = alert.create();

                    setDialogGravity(alertDialog1, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    alertDialog1.show();

                    TextView cancel_btn = dialogView.findViewById(R.id.cancel_btn);
                    TextView delete_btn = dialogView.findViewById(R.id.delete_btn);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();
                        }
                    });
                    delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();


                            // The path is looked up again at confirm time from the current window,
                            // so it matches whatever is playing when the user confirms. Only a
                            // successful delete shows a message; the playlist and the player are
                            // not changed here.
                            File file = new File(videoList.get(player.getCurrentWindowIndex())).getAbsoluteFile();
                            Boolean yes = deleteMediaFile(Player_Activity.this, file);
                            if (yes) {
                                Toast.makeText(Player_Activity.this, "Video Deleted", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                }
            });


            properties_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // Properties lists name, last-modified date as dd-MM-yyyy, formatted size and
                    // full path for the current item in a centered dialog.
                    if (player != null) {


                        File file = new File(videoList.get(player.getCurrentWindowIndex()));
                        String fileSizeStr = formatFileSize(file);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
                        View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.properties_file, null);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // File.lastModified returns 0 for a missing file, so such a file shows the
                        // epoch date instead of throwing.
                        String dateModified = sdf.format(new Date(file.lastModified()));

                        TextView file_txt = dialogView.findViewById(R.id.file_txt);
                        TextView date_txt = dialogView.findViewById(R.id.date_txt);
                        TextView file_size = dialogView.findViewById(R.id.file_size_txt);
                        TextView location = dialogView.findViewById(R.id.location_txt);
                        RelativeLayout ok_btn = dialogView.findViewById(R.id.ok_btn);

                        file_txt.setText(file.getName());
                        date_txt.setText(dateModified);
                        file_size.setText(fileSizeStr);
                        location.setText(file.getAbsolutePath() + "");
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        setDialogGravity(alertDialog, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                }
            });

            rename_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (player != null) {

                        File file = new File(videoList.get(player.getCurrentWindowIndex()));
                        // Captured when the dialog opens, so a later change of the current item
                        // does not change which file is renamed.
                        renamePath = file.getAbsolutePath();
                        AlertDialog.Builder alert = new AlertDialog.Builder(Player_Activity.this);
                        View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.rename_file, null);
                        final EditText rename_txt = dialogView.findViewById(R.id.rename_txt);

                        alert.setView(dialogView);
                        AlertDialog alertDialog1 = alert.create();
                        setDialogGravity(alertDialog1, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog1.show();

                        // The field is prefilled without the extension; the submit handler adds
                        // the original extension back, so the user edits only the base name.
                        rename_txt.setText(removeExtension(file.getName()));
                        TextView cancel_rename = dialogView.findViewById(R.id.cancel_btn);
                        TextView submit_rename = dialogView.findViewById(R.id.submit_btn);
                        cancel_rename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog1.dismiss();
                            }
                        });
                        submit_rename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String newName = rename_txt.getText().toString();
                                // Only completely empty text is refused; a name of spaces passes
                                // this check.
                                if ((newName.isEmpty() == true) || (newName.equals(""))) {
                                    rename_txt.setError("Please Enter Name");
                                } else {
                                    String parentPath = renamePath.substring(0, renamePath.lastIndexOf("/"));
                                    String fileName = file.getName();
                                    // The part removeExtension drops: ".mp4", or "" for a name
                                    // without an extension.
                                    String extension = fileName.substring(removeExtension(fileName).length());

                                    createBuilderFrom(parentPath).append(File.separator).append(rename_txt.getText().toString()).append(extension).toString();

                                    // On success the activity finishes with RESULT_OK. No
                                    // caller starts it for a result, so nothing reads it.
                                    if (renameFile(new File(renamePath), concatStrings(newName, extension), Player_Activity.this)) {
                                        Player_Activity.this.setResult(RESULT_OK);
                                        Player_Activity.this.finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Flips between repeat-all and repeat-one. Repeat is never switched off, because preparePlayer
     * also always sets one of these two modes.
     */
    private class RepeatClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!isRepeatAll) {
                repeatButton.setImageResource(R.drawable.ic_repiet);
                // REPEAT_MODE_ALL repeats the whole list and REPEAT_MODE_ONE the current item.
                // preparePlayer applies the same mapping from isRepeatAll, so a new player keeps the
                // choice.
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                isRepeatAll = true;
            } else {
                repeatButton.setImageResource(R.drawable.ic_one);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                isRepeatAll = false;
            }
        }
    }

    /**
     * Only shows the playlist strip; a tap on the touch area hides it again together with the
     * controls.
     */
    private final class ShowPlaylistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            playlistLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves forward by seekStepForward, clamped to the duration. With a 60000 ms clip at 55000 ms,
     * 65000 would overshoot, so it seeks to 60000.
     */
    private final class ForwardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int pos = (int) player.getCurrentPosition();

            if (pos + seekStepForward <= player.getDuration()) {
                player.seekTo(pos + seekStepForward);
            } else {
                player.seekTo(player.getDuration());
            }
        }

    }

    private class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sizeText = "size " + videoList.size();
            String positionText = "click_video_pos " + playlistPosition;

            // Next stops at the last item rather than wrapping. It starts from the item playing;
            // window indices equal videoList indices.
            playlistPosition = player.getCurrentWindowIndex();
            if ((videoList.size() - 1) > playlistPosition) {
                playlistPosition++;
                resetPlayer();
                preparePlayer();
            }
        }
    }

    /**
     * Maps bar progress straight to the STREAM_MUSIC volume index, so the bar max must be the
     * stream's max index, which VolumeClickListener sets. Flags of 0 change the volume without
     * showing the system volume panel.
     */
    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        private final TextView label;

        public VolumeSeekListener(TextView label) {
            this.label = label;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            label.setText(i + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        private final TextView label;

        public BrightnessSeekListener(TextView label) {
            this.label = label;
        }

        /**
         * For example, with the brightness bar's max of 181, a progress of 90 gives about 0.497
         * for the window.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            label.setText(Integer.toString(i));
            // Progress is divided by the bar max, so the bar spans the window's 0..1.
            float per = (float) seekBar.getProgress() / seekBar.getMax();
            setScreenBrightness(Player_Activity.this, per);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Seeks only when the thumb is released, so dragging does not issue a seek for every
     * intermediate value. Progress is milliseconds, matching the max set from the duration.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            currentPosition = seekBar.getProgress();
            player.seekTo(currentPosition);
        }
    }

    /**
     * Opens a volume dialog whose bar mirrors the current media volume and changes it as it moves.
     */
    private final class VolumeClickListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {

            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.volume_file, null);
            ImageView close_btn = dialogView.findViewById(R.id.close_btn);
            SeekBar seek_volume = dialogView.findViewById(R.id.seek_volume);
            TextView count_text = dialogView.findViewById(R.id.count);

            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();

            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            alertDialog.show();
            try {
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int mediavolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                count_text.setText("" + mediavolume);
                seek_volume.setProgress(mediavolume);
                // Progress is set again after setMax because a value set earlier is clamped to
                // whatever max the bar had at that time.
                seek_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                seek_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                // The listener is attached after the bar is filled in, so opening the dialog does
                // not write the volume back.
                seek_volume.setOnSeekBarChangeListener(new VolumeSeekListener(count_text));

                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Play and pause go through playWhenReady, so the player keeps its position and buffer instead
     * of being stopped.
     */
    private final class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (player.isPlaying()) {
                pausePlayback();
                playButton.setImageResource(R.drawable.pause);

            } else {
                startPlayback();
                playButton.setImageResource(R.drawable.btn_play);

            }
        }
    }

    private final class EqualizerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The dialog is shown only for a positive audio session id.
            int audioSessionId = player.getAudioSessionId();
            if (audioSessionId > 0) {
                try {
                    showEqualizerDialog();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Opens a brightness dialog whose bar starts at the system brightness setting and, when moved,
     * sets this window's brightness.
     */
    private class BrightnessClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {


            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View dialogView = null;

            dialogView = LayoutInflater.from(Player_Activity.this).inflate(R.layout.bright_ness, null);

            ImageView close_btn = dialogView.findViewById(R.id.close_btn);
            SeekBar seek_brightness = dialogView.findViewById(R.id.seek_volume);
            seek_brightness.setMax(181);
            seek_brightness.setKeyProgressIncrement(1);
            TextView count_text = dialogView.findViewById(R.id.count);

            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            // The top-right placement and transparent background are applied only on API 26 and
            // up; older devices get the default dialog window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setDialogGravity(alertDialog, Gravity.RIGHT | Gravity.TOP).setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }

            alertDialog.show();

            try {
                // If the system setting is missing, the exception is logged and the bar keeps its
                // default progress.
                int defaultBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                count_text.setText(defaultBrightness + "");
                seek_brightness.setProgress(defaultBrightness);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            try {

                // Attached after the initial setProgress, so opening the dialog does not change
                // the window brightness.
                seek_brightness.setOnSeekBarChangeListener(new BrightnessSeekListener(count_text));

                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            } catch (Exception ignored) {

            }


        }
    }

    /**
     * Shows the speed menu and maps each item id to a fixed playback rate. An id outside the five
     * known ones is still reported as handled but changes nothing.
     */
    private final class SpeedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            PopupMenu popup = new PopupMenu(Player_Activity.this, view);
            popup.getMenuInflater().inflate(R.menu.speed_menu, popup.getMenu());
            PopupWindow popupWindow = new PopupWindow(Player_Activity.this);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    PlaybackParameters defaultPlaybackParams;
                    int id = item.getItemId();
                    if (id == R.id.speed_1) {
                        defaultPlaybackParams = new PlaybackParameters(1f);
                        player.setPlaybackParameters(defaultPlaybackParams);
                        return true;
                    } else if (id == R.id.speed_2) {
                        defaultPlaybackParams = new PlaybackParameters(2f);
                        player.setPlaybackParameters(defaultPlaybackParams);
                        return true;
                    } else if (id == R.id.speed_3) {
                        defaultPlaybackParams = new PlaybackParameters(1.5f);
                        player.setPlaybackParameters(defaultPlaybackParams);
                        return true;
                    } else if (id == R.id.speed_4) {
                        defaultPlaybackParams = new PlaybackParameters(1.25f);
                        player.setPlaybackParameters(defaultPlaybackParams);
                        return true;
                    } else if (id == R.id.speed_5) {
                        defaultPlaybackParams = new PlaybackParameters(0.75f);
                        player.setPlaybackParameters(defaultPlaybackParams);
                        return true;
                    }

                    return true;
                }
            });
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.show();
        }
    }

    /**
     * Enters picture-in-picture with the player view's current aspect ratio. A ratio outside the
     * range the system accepts, or a zero-size view, makes the call throw, and the catch logs it.
     */
    private final class PipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    Rational ratio = new Rational(playerView.getWidth(), playerView.getHeight());
                    pipParamsBuilder.setAspectRatio(ratio).build();
                    enterPictureInPictureMode(pipParamsBuilder.build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Player_Activity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final class FullscreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggleFullscreen();
        }
    }

    private final class LockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggleLock();
        }
    }

    /**
     * Flips the saved landscape flag and requests the matching orientation. applyOrientation uses
     * the same mapping at startup without flipping.
     */
    private class OrientationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!prefs.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rotateButton.setImageResource(R.drawable.ic_landscap);
                prefs.setLandscape(true);
            } else if (prefs.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rotateButton.setImageResource(R.drawable.ic_screenlock);
                prefs.setLandscape(false);
            }
        }

    }

    /**
     * Does nothing while the controls are locked. Otherwise it releases the player and calls
     * AdsManager.showBackAd; super.onBackPressed is not called, so whether the screen closes
     * depends on that call.
     */
    @Override
    public void onBackPressed() {
        if (!isLocked) {
            player.release();
            AdConfig config=AdConfig.getInstance(this);
            AdsManager.showBackAd(this,config.isBackAds());
        }
    }

    /**
     * The order here matters: initData sets prefs, videoList and playerView before bindViews reads
     * videoList; preparePlayer needs playerView; and refreshOrientation needs both prefs and the
     * rotate button from bindViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                this.pipParamsBuilder = new PictureInPictureParams.Builder();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The loading dialog is shown before the player exists, so it covers the setup work that
        // follows.
        loadingDialog = new ProgressDialog(this);

        loadingDialog.show();

        restoreEqualizer();

        initData();

        bindViews();

        preparePlayer();

        refreshOrientation();

        // The loading dialog is dismissed only if the player reports getPlayWhenReady() right after preparing.
        // Otherwise it stays on screen.
        if (player.getPlayWhenReady()) {
            loadingDialog.dismiss();

        }

        // A saved timer label is copied to the screen only when a timer is flagged and the saved
        // text is not the literal "timer_txt".
        if (prefs.isTimerSet()) {
            if (!prefs.getTimerText().equals("timer_txt")) {
                timerText.setText(prefs.getTimerText());
            }
        }


    }

    /**
     * Applies the saved orientation and rotate icon once the views exist.
     */
    private void refreshOrientation() {
        applyOrientation();
    }

    /**
     * Reads the path list from the "Video_play_list" extra and the start index from
     * "pos_playlist", with 0 as the default, and wires the back button.
     */
    private void initData() {
        prefs = new AppPreferences(this);
        // May be null if the extra is missing. bindViews checks for that, but preparePlayer
        // catches the resulting exception and shows it.
        videoList = getIntent().getStringArrayListExtra("Video_play_list");
        playlistPosition = getIntent().getIntExtra("pos_playlist", 0);
        String listInfo = "Video_play_list" + videoList;
        String positionInfo = "pos_playlist" + playlistPosition;
        playerView = findViewById(R.id.idExoPlayerVIew);
        backButton = findViewById(R.id.back);
        // The back button goes through onBackPressed, so the lock check and player release also
        // apply to it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Looks up every control view and attaches its listener. Views touched later by the progress
     * loop, the lock toggle and the dialogs must be bound here first.
     */
    private void bindViews() {
        RelativeLayout main;
        main = findViewById(R.id.main);

        lockButton = findViewById(R.id.lock_lockscreen);
        LinearLayout topLayoutSC = findViewById(R.id.top_right_llay);
        topLayout = findViewById(R.id.top_Rlay);
        bottomLayout = findViewById(R.id.bottom_Rlay);
        RelativeLayout bottomm2 = findViewById(R.id.bottom1_Rlay);
        RelativeLayout bottomm3 = findViewById(R.id.bottom2_Rlay);
        RelativeLayout bottomm4 = findViewById(R.id.bottom3_Rlay);
        seekBar = findViewById(R.id.seekbar);
        TextView title = findViewById(R.id.title);
        speedButton = findViewById(R.id.speed_btn);
        currentTimeText = findViewById(R.id.current_txt);
        totalTimeText = findViewById(R.id.total_txt);
        listButton = findViewById(R.id.list_btn);
        cameraButton = findViewById(R.id.camera_btn);
        brightnessButton = findViewById(R.id.brightness_btn);
        moreButton = findViewById(R.id.more_btn);
        pipButton = findViewById(R.id.pipscreen_btn);
        repeatButton = findViewById(R.id.shuffle_btn);
        rotateButton = findViewById(R.id.rotate_screen_btn);
        mediaLockButton = findViewById(R.id.medialock_btn);
        equalizerButton = findViewById(R.id.equalizer_btn);
        volumeButton = findViewById(R.id.volume_btn);
        playButton = findViewById(R.id.btn_play);
        previousButton = findViewById(R.id.previous_btn);
        nextButton = findViewById(R.id.next_btn);
        rewindButton = findViewById(R.id.back_10_btn);
        forwardButton = findViewById(R.id.forward_10_btn);
        fullscreenButton = findViewById(R.id.fullscreen_btn);
        mediaLayout = findViewById(R.id.media_layout);
        touchLayout = findViewById(R.id.click);
        timerText = findViewById(R.id.timer_text);
        playlistLayout = findViewById(R.id.media_temp);
        playlistView = findViewById(R.id.recycle_view_list);
        // The playlist strip scrolls horizontally with reverseLayout set, so items are laid out
        // starting from the end edge.
        playlistView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // A tap on the touch area hides the controls and the playlist together, but a second tap
        // brings back only the controls.
        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPanelVisible) {
                    mediaLayout.setVisibility(View.GONE);
                    playlistLayout.setVisibility(View.GONE);

                    isPanelVisible = false;
                } else {
                    mediaLayout.setVisibility(View.VISIBLE);

                    isPanelVisible = true;
                }
            }
        });

        // Without a path list there is no adapter, so the playlist strip stays empty.
        if (videoList != null) {
            playlistAdapter = new PlaylistAdapter(this, videoList, new IntCallback() {
                @Override
                public void accept(int pos) {
                    // Choosing from the playlist rebuilds the player starting at the chosen item.
                    playlistPosition = pos;
                    resetPlayer();
                    preparePlayer();
                    String posText = "" + pos;
                }
            });
            playlistView.setAdapter(playlistAdapter);
        }

        // lockButton is visible only while locked, because toggleLock shows and hides it; it is
        // the way back out of the lock that mediaLockButton turns on.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLock();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenshot();
            }
        });

        rotateButton.setOnClickListener(new OrientationClickListener());
        mediaLockButton.setOnClickListener(new LockClickListener());
        fullscreenButton.setOnClickListener(new FullscreenClickListener());
        brightnessButton.setOnClickListener(new BrightnessClickListener());
        pipButton.setOnClickListener(new PipClickListener());
        speedButton.setOnClickListener(new SpeedClickListener());
        playButton.setOnClickListener(new PlayPauseClickListener());
        equalizerButton.setOnClickListener(new EqualizerClickListener());
        volumeButton.setOnClickListener(new VolumeClickListener());
        forwardButton.setOnClickListener(new ForwardClickListener());
        rewindButton.setOnClickListener(new RewindClickListener());
        listButton.setOnClickListener(new ShowPlaylistClickListener());
        nextButton.setOnClickListener(new NextClickListener());
        previousButton.setOnClickListener(new PreviousClickListener());
        repeatButton.setOnClickListener(new RepeatClickListener());
        moreButton.setOnClickListener(new NavigationClickListener());

    }

    /**
     * Saves the current video frame as a JPEG under ScreenShots in external storage. The cast
     * requires the player view to render into a TextureView, whose getBitmap copies the frame on
     * screen.
     */
    private void takeScreenshot() {
        Date now = new Date();
        TextureView videoSurfaceView = (TextureView) playerView.getVideoSurfaceView();
        Bitmap bmp = videoSurfaceView.getBitmap();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state goes to the
        // no-storage message.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File childFile;
            File baseDirectory = Environment.getExternalStorageDirectory();
            File captureDir = new File(baseDirectory.getAbsolutePath() + "/ScreenShots");
            captureDir.mkdirs();
            // The name embeds Date.toString of the moment taken, which has one-second resolution
            // and includes spaces and colons.
            File writeFile = new File(captureDir, "screenshot" + now + ".jpg");

            // A name already taken (two screenshots within the same second) gets a counter.
            for (int copy = 1; writeFile.exists(); writeFile = childFile) {
                childFile = new File(captureDir, "screenshot" + now + "(" + copy++ + ").jpg");
            }

            // The file is written only if the chosen name is free and the folder is writable;
            // otherwise the method ends with no message.
            if (!writeFile.exists() && captureDir.canWrite()) {
                try {
                    FileOutputStream outputStream = new FileOutputStream(writeFile, true);
                    // JPEG data at quality 90, as the .jpg name says.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    Toast.makeText(this,  "File exported to /sdcard/ScreenShots/" + writeFile.getName(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "Sorry SD Card not available in your Device!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the player but leaves the field set. Callers either build a new player right after,
     * or, in onDestroy, do not use it again.
     */
    private void resetPlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new player each call and assumes any previous one was already released. A null
     * videoList throws inside the try and is shown as an error toast.
     */
    private void preparePlayer() {
        try {
            player = new SimpleExoPlayer.Builder(this).build();

            // The first pass appends the chosen item and those after it (an index past the end
            // adds at the end), so the chosen item is the current one and plays first.
            for (int i = playlistPosition; i < videoList.size(); i++) {
                player.addMediaItem(i, MediaItem.fromUri(videoList.get(i)));
            }
            // The second pass inserts the earlier items before it; the current item stays, so
            // window indices equal videoList indices, as videoList.get(player.getCurrentWindowIndex())
            // expects.
            for (int i = 0; i < playlistPosition; i++) {
                // For a, b, c, d with playlistPosition 2, the first pass gives c, d and this pass
                // inserts a and b in front, giving a, b, c, d with c still current at index 2.
                player.addMediaItem(i, MediaItem.fromUri(videoList.get(i)));
            }

            if (!isRepeatAll) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else
                player.setRepeatMode(Player.REPEAT_MODE_ALL);


            // The view is attached before prepare so the video surface is in place when the first
            // frames decode.
            playerView.setPlayer(player);
            player.prepare();
            player.setPlayWhenReady(true);
            player.play();

            String durationText = "duration : " + player.getDuration();
            String positionText = "position : " + player.getCurrentPosition();

            // The built-in controller is turned off because the activity's own buttons and seek
            // bar drive playback.
            playerView.setUseController(false);
            // The state listener is attached only when getPlayWhenReady() is true right after preparing. The
            // progress loop starts only after the listener reports STATE_READY, so if getPlayWhenReady() is false the
            // seek bar and time labels never update.
            if (player != null && player.getPlayWhenReady()) {
                // STATE_READY is reported again after each seek or rebuffer, so
                // startProgressUpdates runs many times; it removes any pending run first to keep a
                // single update chain.
                player.addListener(new Player.Listener() {

                    @Override
                    public void onPlayerStateChanged(boolean b, int i) {
                        Player.Listener.super.onPlayerStateChanged(b, i);
                        // STATE_READY is the point where duration is known. The seek bar max is
                        // set from it, so starting updates earlier would set the max to an unset
                        // duration.
                        if (i == Player.STATE_READY) {

                            currentPosition = player.getCurrentPosition();
                            duration = player.getDuration();
                            String durationValue = duration + "";
                            startProgressUpdates();

                        }
                    }
                });
            }


        } catch (Exception e) {
            // Any failure while building or preparing is shown as a toast with the message and
            // exception, and the screen stays open.
            Toast.makeText(this, "Error : " + e.getMessage() + e, Toast.LENGTH_SHORT).show();
        }
    }


    public static StringBuilder createBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder createBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * Sets brightness on this activity's window only; the system setting is untouched and the
     * override ends with the window. The activity parameter is not used; the window of this
     * instance is changed.
     */
    public void setScreenBrightness(Player_Activity activity, float f) {
        WindowManager.LayoutParams params = super.getWindow().getAttributes();
        // The fraction of the bar is the window brightness, from 0 to full at 1.
        params.screenBrightness = f;
        super.getWindow().setAttributes(params);
    }


    /**
     * Switches the player view between the full display size in pixels, read at the moment of the
     * tap, and a full-width view 500 pixels high. The icon and flag are updated to match.
     */
    public void toggleFullscreen() {
        if (!isFullscreen) {
            // Get the screen dimensions

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;


            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);            layoutParams.gravity = Gravity.CENTER;
            playerView.setLayoutParams(layoutParams);

            fullscreenButton.setImageResource(R.drawable.ic_bigscreen);


            isFullscreen = true;
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 500);
            layoutParams.gravity = Gravity.CENTER;
            playerView.setLayoutParams(layoutParams);

            fullscreenButton.setImageResource(R.drawable.medium_screen);


            isFullscreen = false;
        }
    }

    /**
     * Requests the orientation saved in prefs and sets the matching rotate icon, without changing
     * the saved value.
     */
    private void applyOrientation() {
        if (!prefs.isLandscape()) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotateButton.setImageResource(R.drawable.ic_screenlock);
        } else if (prefs.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotateButton.setImageResource(R.drawable.ic_landscap);
        }
    }

    /**
     * Fills both time labels, sets the seek bar range to the duration in milliseconds, and starts
     * the one-second loop. Seek-bar drags only seek once this has run, because their listener is
     * attached here.
     */
    private void startProgressUpdates() {
        String txt = "exo_curent_postion " + duration;
        currentTimeText.setText(formatTime(currentPosition));
        totalTimeText.setText(formatTime(duration));
        seekBar.setMax((int) duration);

        // The runnable reposts itself every second, so a pending run is removed first and only one
        // chain runs; onDestroy removes it.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

    }


    /**
     * Sets the gravity on the dialog's window and returns that window, so callers can keep styling
     * it in the same expression.
     */
    public static Window setDialogGravity(AlertDialog alertDialog1, int gravity) {
        alertDialog1.getWindow().setGravity(gravity);
        return alertDialog1.getWindow();
    }

    /**
     * Splits milliseconds into h, m, s and drops the hour part when it is zero. 3725000 ms gives 1
     * h 2 min 5 s, "01:02:05", and 65000 ms gives "01:05".
     */
    public String formatTime(long milliseconds) {
        int millis = (int) milliseconds;
        int hours = millis / 3600000;
        int minutes = millis / 60000 % 60;
        int secs = millis % 60000 / 1000;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format("%02d:%02d", minutes, secs);
        }
    }

    /**
     * Locking hides the top and bottom bars and shows only the unlock button; unlocking reverses
     * this. isLocked also makes onBackPressed ignore the back key.
     */
    private void toggleLock() {
        if (!isLocked) {
            topLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            isLocked = true;
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            isLocked = false;
        }
    }

    /**
     * Clearing playWhenReady pauses without releasing anything, so startPlayback resumes from the
     * same position.
     */
    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    private void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }


    /**
     * Opens the equalizer library's dialog bound to the player's audio session and coloured from
     * app resources. Without a positive session id there is nothing to attach to, so nothing is
     * shown.
     */
    private void showEqualizerDialog() {
        int audioSessionId = player.getAudioSessionId();
        if (audioSessionId > 0) {
            DialogEqualizerFragment.Builder builder = DialogEqualizerFragment.newBuilder();
            builder.setAudioSessionId(audioSessionId);
            builder.title(R.string.app_name);
            builder.themeColor(ContextCompat.getColor(this, R.color.primaryColor));
            builder.textColor(ContextCompat.getColor(this, R.color.textColor));
            builder.accentAlpha(ContextCompat.getColor(this, R.color.playingCardColor));
            builder.darkColor(ContextCompat.getColor(this, R.color.primaryDarkColor));
            builder.accentColor(ContextCompat.getColor(this, R.color.secondaryColor));
            builder.build().show(getSupportFragmentManager(), "eq");
        }
    }

    /**
     * Formats the size with two decimals in B, KB or MB. For example, 512 bytes gives "512.0B",
     * 1536 gives "1.5KB", and 1500000 gives 1.4305 MB rounded to "1.43MB". Anything that is not a
     * regular file gives "Unknown".
     */
    public static String formatFileSize(File f) {
        String size;
        if (!f.isFile()) {
            return "Unknown";
        }
        double len = f.length();
        if (len < 1024.0d) {
            size = String.valueOf(len) + "B";
        } else if (len < 1024.0d || len >= 1048576.0d) {
            size = String.valueOf(Math.round(len / 1048576.0d * 100.0d) / 100.0d) + "MB";
        } else {
            size = String.valueOf(Math.round(len / 1024.0d * 100.0d) / 100.0d) + "KB";
        }
        return size;
    }

    /**
     * Removes the MediaStore rows whose _data column matches the absolute path, trying a second
     * time if the file still exists. The file is never deleted through java.io here, so the
     * result, whether the file is gone from disk, rests on what the media provider does.
     */
    public static boolean deleteMediaFile(Context context, File file) {

        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", selectionArgs);

        if (file.exists())
            contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", selectionArgs);

        return !file.exists();
    }


    /**
     * The bars are hidden in picture-in-picture, where the window is too small for them, and shown
     * again on return.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saving in onStop persists equalizer changes each time the screen leaves view, not only when
     * it is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveEqualizerSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen ends, the progress loop, the sleep timer and the player end with it.
        handler.removeCallbacks(progressUpdater);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        resetPlayer();
    }
}
