// Stand-in for the AndroidEqualizer library (com.bullhead.equalizer): the equalizer dialog.
// It attaches an android.media.audiofx.Equalizer to the given audio session, applies the levels held
// in Settings, and shows an on/off switch and one seek bar per band; changes go to the Equalizer and
// back into Settings and its EqualizerModel.
package com.bullhead.equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class DialogEqualizerFragment extends DialogFragment {
    // Kept after the dialog closes, so the effect stays on for the session.
    private static Equalizer equalizer;
    private static int equalizerSession;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int sessionId = args.getInt("session");
        if (equalizer == null || equalizerSession != sessionId) {
            if (equalizer != null) equalizer.release();
            equalizer = new Equalizer(0, sessionId);
            equalizerSession = sessionId;
        }
        short bands = equalizer.getNumberOfBands();
        short min = equalizer.getBandLevelRange()[0], max = equalizer.getBandLevelRange()[1];
        // Without saved levels for these bands, every band starts flat (0 mB).
        if (Settings.seekbarpos == null || Settings.seekbarpos.length != bands) Settings.seekbarpos = new int[bands];
        if (Settings.equalizerModel == null) Settings.equalizerModel = new EqualizerModel();
        for (short b = 0; b < bands; b++) equalizer.setBandLevel(b, (short) Settings.seekbarpos[b]);
        equalizer.setEnabled(Settings.isEqualizerEnabled);
        updateModel();

        Context context = requireContext();
        int textColor = args.getInt("textColor");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt("themeColor"));
        TextView title = new TextView(context);
        title.setText(args.getInt("title"));
        title.setTextColor(textColor);
        title.setTextSize(18);
        title.setBackgroundColor(args.getInt("darkColor"));
        title.setPadding(32, 24, 32, 24);
        root.addView(title);
        Switch power = new Switch(context);
        power.setText("Equalizer");
        power.setTextColor(textColor);
        power.setPadding(32, 16, 32, 16);
        power.setChecked(Settings.isEqualizerEnabled);
        power.setOnCheckedChangeListener((button, checked) -> {
            equalizer.setEnabled(checked);
            Settings.isEqualizerEnabled = checked;
            updateModel();
        });
        root.addView(power);
        for (short b = 0; b < bands; b++) {
            final short band = b;
            TextView label = new TextView(context);
            int hz = equalizer.getCenterFreq(band) / 1000;
            label.setText(hz >= 1000 ? hz / 1000 + " kHz" : hz + " Hz");
            label.setTextColor(textColor);
            label.setGravity(Gravity.CENTER);
            root.addView(label);
            SeekBar bar = new SeekBar(context);
            bar.setMax(max - min);
            bar.setProgress(Settings.seekbarpos[band] - min);
            bar.setProgressTintList(ColorStateList.valueOf(args.getInt("accentColor")));
            bar.setThumbTintList(ColorStateList.valueOf(args.getInt("accentColor")));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(args.getInt("accentAlpha")));
            bar.setPadding(48, 16, 48, 24);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(band, (short) (progress + min));
                    Settings.seekbarpos[band] = progress + min;
                    updateModel();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        return scroll;
    }

    /**
     * Unlike the library's dialog, which also offers preset and reverb controls, this stub shows
     * only the on/off switch and the band bars, so presetPos and reverbPreset are copied from
     * Settings unchanged.
     */
    private static void updateModel() {
        Settings.equalizerModel.setSeekbarpos(Settings.seekbarpos);
        Settings.equalizerModel.setEqualizerEnabled(Settings.isEqualizerEnabled);
        Settings.equalizerModel.setPresetPos(Settings.presetPos);
        Settings.equalizerModel.setReverbPreset(Settings.reverbPreset);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setAudioSessionId(int sessionId) {
            args.putInt("session", sessionId);
            return this;
        }

        public Builder title(int titleRes) {
            args.putInt("title", titleRes);
            return this;
        }

        public Builder themeColor(int color) {
            args.putInt("themeColor", color);
            return this;
        }

        public Builder textColor(int color) {
            args.putInt("textColor", color);
            return this;
        }

        public Builder accentAlpha(int color) {
            args.putInt("accentAlpha", color);
            return this;
        }

        public Builder darkColor(int color) {
            args.putInt("darkColor", color);
            return this;
        }

        public Builder accentColor(int color) {
            args.putInt("accentColor", color);
            return this;
        }

        public DialogEqualizerFragment build() {
            DialogEqualizerFragment fragment = new DialogEqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
