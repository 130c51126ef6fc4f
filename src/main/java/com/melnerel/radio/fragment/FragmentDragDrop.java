/*
 * Drives the expanded player screen: it reads the current item, metadata and playback flags from
 * the MusicManager singleton, shows them through the generated view binding, and turns taps and
 * seekbar drags into action strings sent through the host activity. findView must run first,
 * because it stores the host activity in mContext and the AudioManager that later calls depend on;
 * several public update methods check for null and return early before then. Code outside this
 * class calls the public update methods to refresh titles, timers, download, sleep and recording
 * state. A shared Handler drives a once-per-second recording counter and is cleared in onDestroy.
 */
package com.melnerel.radio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnerel.radio.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.baselibs.fragment.BaseFragment;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.baselibs.music.manager.MusicManager;
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer;
import com.melnerel.radio.baselibs.utils.AndroidUtils;
import com.melnerel.radio.baselibs.utils.AndroidUtils2;
import com.melnerel.radio.baselibs.utils.ExternalLinks;
import com.melnerel.radio.baselibs.utils.ResourceUtils;
import com.melnerel.radio.constants.RadioConstants;
import com.melnerel.radio.databinding.DialogSleepTimeBinding;
import com.melnerel.radio.databinding.FragmentDragDropDetailBinding;
import com.melnerel.radio.equalizer.EqualizerActivity;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;
import com.melnerel.radio.ui.main.compose.MainEvent;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.triggertrap.seekarc.SeekArc;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.d;
import com.warkiz.widget.e;

/**
 * Serves as the one click listener for every button wired in setUpClick; onClick tells them apart
 * by view id.
 */
public class FragmentDragDrop extends BaseFragment<FragmentDragDropDetailBinding> implements RadioConstants, View.OnClickListener {
    /**
     * Host activity, set in findView and used to send actions, read resources and preferences, and
     * reach the download manager; null until findView runs, which the null checks in the update
     * methods guard against.
     */
    private RadioONMainActivity mContext;
    private AudioManager mAudioManager;
    /**
     * Tint for the download button when the item already exists locally; downloadStateList is the
     * tint while it can still be downloaded. Both are loaded in findView and applied in
     * updateCurrentDownload.
     */
    private ColorStateList downloadedStateList;
    private ColorStateList downloadStateList;
    /**
     * Bound to the looper of the thread that constructs the fragment and used only for the
     * recording tick. removeCallbacksAndMessages(null) drops every pending callback on it, not
     * just that tick.
     */
    private final Handler mHandler = new Handler();
    /**
     * Elapsed recording time in milliseconds shown in tvInfoRecord; set to zero when a recording
     * starts or ends and advanced by 1000 per tick.
     */
    private long timeRecord;

    /**
     * For right-to-left layouts, sets other images on the next and previous buttons and flips both
     * seekbars and the volume icons with a negative X scale, so bars fill from the right.
     */
    private void onUpdateUIWhenSupportRTL() {
        viewBinding.btnNext.setImageResource(2131231176);
        viewBinding.btnPrev.setImageResource(2131231175);

        // update seekbar
        viewBinding.seekBarVolume.setScaleX(-1);
        viewBinding.seekBarPodcast.setScaleX(-1);
        viewBinding.imgVolumeMax.setScaleX(-1);
        viewBinding.imgVolumeOff.setScaleX(-1);
    }

    /**
     * A new button needs both a line here and a matching id branch in onClick. tvDragSong is wired
     * too, so tapping the title copies the subtitle text.
     */
    private void setUpClick() {
        viewBinding.btnClose.setOnClickListener(this);
        viewBinding.btnPlay.setOnClickListener(this);
        viewBinding.btnNext.setOnClickListener(this);
        viewBinding.btnPrev.setOnClickListener(this);

        viewBinding.btnWebsite.setOnClickListener(this);
        viewBinding.btnShare.setOnClickListener(this);
        viewBinding.btnRecord.setOnClickListener(this);
        viewBinding.btnSleepMode.setOnClickListener(this);
        viewBinding.btnDownload.setOnClickListener(this);
        viewBinding.btnAudioEffect.setOnClickListener(this);

        viewBinding.btnReplay30.setOnClickListener(this);
        viewBinding.btnForward30.setOnClickListener(this);
        viewBinding.tvDragSong.setOnClickListener(this);
    }

    /**
     * Builds and shows the sleep timer dialog. Colors come from paired resources chosen by the
     * dark mode preference. The arc runs from step 0 to 24, each step worth 5 minutes, so it
     * covers 0 to 120 minutes.
     */
    private void showDialogSleepMode() {
        if (mContext == null) return;
        boolean isDarkMode = AppPreferences.isDarkMode(mContext);

        int colorPositive = ContextCompat.getColor(mContext, isDarkMode ? 2131099772 : 2131099890);
        int colorText = ContextCompat.getColor(mContext, isDarkMode ? 2131099776 : 2131099894);
        int colorPrimary = ContextCompat.getColor(mContext, isDarkMode ? 2131099773 : 2131099891);
        int colorArc = ContextCompat.getColor(mContext, isDarkMode ? 2131099775 : 2131099893);

        DialogSleepTimeBinding sleepBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558476, null, false);

        sleepBinding.tvInfo.setTextColor(colorText);

        int timerSleepMode = AppPreferences.getTimeSleep(mContext);
        // The stored minutes go into a format string when a timer is set; a value of 0 shows a
        // separate text instead.
        sleepBinding.tvInfo.setText(timerSleepMode > 0 ? String.format(getString(2131951875), timerSleepMode) : getString(2131952239));
        sleepBinding.seekSleep.setProgressColor(colorPrimary);
        sleepBinding.seekSleep.setArcColor(colorArc);
        sleepBinding.seekSleep.setMax(24);
        sleepBinding.seekSleep.setProgressWidth(getResources().getDimensionPixelOffset(2131166196));
        // The preference holds minutes, so dividing by 5 maps it to an arc step: 45 minutes gives
        // step 9. Integer division drops any remainder, so 47 also shows as step 9.
        sleepBinding.seekSleep.setProgress(AppPreferences.getTimeSleep(mContext) / 5);
        sleepBinding.seekSleep.setOnSeekArcChangeListener(new SeekArc.a() {
            @Override
            public void a(SeekArc seekArc) {
            }

            @Override
            public void b(SeekArc seekArc) {
            }

            @Override
            public void c(SeekArc seekArc, int progress, boolean fromUser) {
                // Every change is written to preferences at once; no onPositive callback is set,
                // so the positive button applies nothing extra. Example: step 6 stores and shows
                // 30 minutes, and step 0 shows the no-timer text.
                int currentMins = progress * 5;
                AppPreferences.setTimeSleep(mContext, currentMins);
                sleepBinding.tvInfo.setText(progress == 0 ? getString(2131952239) : String.format(getString(2131951875), currentMins));
                // The update action goes out only when a player is prepared; otherwise the new
                // value just stays in preferences.
                if (MusicManager.Companion.getInstance().isPrepared()) {
                    mContext.sendAction(".action.ACTION_UPDATE_SLEEP_MODE");
                }
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.backgroundColor(colorPositive);
        builder.title(2131952276);
        builder.titleColor(colorText);
        builder.contentColor(colorText);
        builder.positiveColor(colorPrimary);
        builder.positiveText(2131952206);
        builder.dividerColor(colorArc);
        builder.cancelable(true);
        // false asks MaterialDialog not to wrap the custom view in a scroll view.
        builder.customView(sleepBinding.getRoot(), false);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * While isLoading is true, adds one second to timeRecord, shows it through a format string and
     * reschedules itself 1000 ms later; after three ticks the label shows 3000 ms formatted. Once
     * the flag is false it resets the counter and clears the handler, which ends the loop.
     * updateStateRecord starts it.
     */
    private void startTimeRecord() {
        try {
            // MusicManager's isLoading is the flag that the playback controller holds while it
            // records (StreamPlaybackController.startRecordingIfNeeded / finishRecording).
            if (MusicManager.Companion.getInstance().isLoading()) {
                timeRecord += 1000L;
                String strInfoRecord = mContext.getString(2131951881);
                viewBinding.tvInfoRecord.setText(String.format(strInfoRecord, ResourceUtils.formatTime(timeRecord)));
                mHandler.postDelayed(this::startTimeRecord, 1000);
            } else {
                timeRecord = 0L;
                // Removes every pending message on mHandler, so no further tick runs.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            // Any exception, for example from a detached view, is printed and the tick loop stops.
            e.printStackTrace();
        }
    }

    /**
     * Used when playback completes: sets the current-time text to the full duration and the
     * podcast bar to 100. It returns without change unless an item exists, its duration is
     * positive, and it is an episode or an offline file.
     */
    private void updateFullTimer() {
        try {
            PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
            if (currentPlaying == null || currentPlaying.getDuration() <= 0 || (!currentPlaying.isEpisode() && !currentPlaying.isOfflineFile())) {
                return;
            }
            viewBinding.tvCurrentTime.setText(ResourceUtils.formatTime(currentPlaying.getDuration()));
            viewBinding.seekBarPodcast.setProgress(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the music stream volume by value steps, positive or negative, and clamps to 0..max
     * before applying. Example: current 14, max 15, value +3 gives 15; current 1, value -5 gives
     * 0. Returns early before findView has set mAudioManager.
     */
    public void changeVolume(int value) {
        if (viewBinding == null || mAudioManager == null) {
            return;
        }
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        currentVolume = currentVolume + value;
        if (currentVolume >= maxVolume) {
            currentVolume = maxVolume;
        }
        if (currentVolume < 0) {
            currentVolume = 0;
        }

        viewBinding.seekBarVolume.setProgress(currentVolume);
        // Flag 0 sets the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    @Override
    public void findView() {
        // requireActivity throws when the fragment is not attached, and the cast needs the host to
        // be a RadioONMainActivity.
        mContext = (RadioONMainActivity) requireActivity();

        // setup view equalizer
        viewBinding.equalizer.setAnimationDuration(2000);
        viewBinding.equalizer.h();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Loaded once here, so these tints keep the values read at setup.
        this.downloadedStateList = ContextCompat.getColorStateList(mContext, 2131099745);
        this.downloadStateList = ContextCompat.getColorStateList(mContext, 2131100506);

        // init dark mode
        updateDarkMode(AppPreferences.isDarkMode(mContext));

        // init seekbar podcast
        viewBinding.seekBarPodcast.setOnSeekChangeListener(new d() {
            @Override
            public void c(IndicatorSeekBar seekBar) {
            }

            @Override
            public void a(IndicatorSeekBar seekBar) {
                if (MusicManager.Companion.getInstance().isPrepared()) {
                    PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
                    if (currentPlaying != null) {
                        // Turns the bar's percent into a position in the item's duration units:
                        // 25.0 percent of 3,600,000 gives 900,000. It is sent only when a player
                        // is prepared and an item is current; the cast to int truncates.
                        int newPos = (int) (viewBinding.seekBarPodcast.getProgressFloat() * currentPlaying.getDuration() / 100);
                        mContext.sendActionWithValue(".action.UPDATE_POS", newPos);
                    }
                }
            }

            @Override
            public void b(e seekParams) {
            }
        });

        // init seekbar volume
        viewBinding.seekBarVolume.setOnSeekChangeListener(new d() {
            // Copied from the change event in b and read in a: only when set does the bar's
            // progress get written to the music stream, after which it is cleared.
            private boolean fromUser;

            @Override
            public void c(IndicatorSeekBar seekBar) {
            }

            @Override
            public void a(IndicatorSeekBar seekBar) {
                if (fromUser) {
                    fromUser = false;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                }

            }

            @Override
            public void b(e seekParams) {
                fromUser = seekParams.d;
            }
        });
        // Seeds the volume bar's max and progress from the stream once at setup.
        updateVolume();

        // true so the website row's visibility is also set on first display.
        updateInfo(true);
        // event favorite
        viewBinding.btnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
                // The current item may be null here; it is passed to the activity as is, with 0
                // and the new liked state.
                mContext.onFavoriteToggled(currentPlaying, 0, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
                mContext.onFavoriteToggled(currentPlaying, 0, false);
            }
        });

        if (AndroidUtils.isRtlLayout()) {
            onUpdateUIWhenSupportRTL();
        }

        // event click
        setUpClick();

        // update UI when resume
        if (mContext.getMainViewModel().getPlayerStateFlow().getValue().isLoading()) {
            // While the view model reports loading, only the loading state is shown; play state
            // and artwork wait for later update calls.
            showLoading(true);
        } else {
            viewBinding.layoutContent.setVisibility(View.VISIBLE);
            updateStatusPlayer(MusicManager.Companion.getInstance().isPlaying());
            // The playback controller writes the looked-up artwork URL into the album field.
            ExoMediaPlayer.NowPlayingInfo mDetails = MusicManager.Companion.getInstance().getMetadata();
            // When no metadata exists, null is passed to updateImage.
            updateImage((mDetails != null ? mDetails.getAlbum() : null));
        }
    }

    /**
     * Keeps the heart in sync with favorite changes made elsewhere: it acts only when dataId
     * matches the item now playing, and also writes the flag onto that model.
     */
    public void notifyFavorite(long dataId, boolean favorite) {
        if (mContext != null && viewBinding != null) {
            PlayableModel current = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
            if (current != null && current.getId() == dataId) {
                current.setFavorite(favorite);
                viewBinding.btnFavorite.setLiked(favorite);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Read once for all branches; download and website check for null, while share passes it
        // through unchecked.
        PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
        int id = view.getId();

        if (id == R.id.btnClose) {
            mContext.onMainEvent(MainEvent.PlayerCollapse.INSTANCE);
        } else if (id == R.id.btnSleepMode) {
            showDialogSleepMode();
        } else if (id == R.id.btnNext) {
            // The player commands go to the service unchecked, as the main screen's player sends
            // them (RadioONMainActivity.onMainEvent); this version has no checkActionBeforePlay.
            mContext.sendAction(".action.ACTION_NEXT");
        } else if (id == R.id.btnPrev) {
            // Next and previous go out as plain actions, with no check of the player state here.
            mContext.sendAction(".action.ACTION_PREVIOUS");
        } else if (id == R.id.btnDownload) {
            if (currentPlaying == null) return;
            mContext.getDownloadManager().startDownloadFile(currentPlaying);
        } else if (id == R.id.btnRecord) {
            // Recording needs active playback, else a toast is shown. isLoading picks start or
            // stop, so one button does both.
            if (!MusicManager.Companion.getInstance().isPlaying()) {
                mContext.showToast(2131951969);
                return;
            }
            if (!MusicManager.Companion.getInstance().isLoading()) {
                String[] permission;
                // Android 13 and later need media audio permissions, older versions storage
                // permissions. Without them the activity requests them with code 1001 and the tap
                // is dropped, so the user has to tap again after granting.
                if (AndroidUtils2.isTiramisuOrLater()) {
                    permission = ConstantValues.MEDIA_AUDIO_PERMISSIONS;
                } else {
                    permission = ConstantValues.STORAGE_PERMISSIONS;
                }
                boolean isGranted = AndroidUtils.hasAllPermissions(mContext, permission);
                if (!isGranted) {
                    mContext.requestStoragePermissions(1001);
                    return;
                }
                mContext.sendAction(".action.ACTION_RECORD_START");
            } else {
                mContext.sendAction(".action.ACTION_RECORD_STOP");
            }
        } else if (id == R.id.btnPlay) {
            // Before a player is prepared the button starts playback; after that the same button
            // toggles pause and resume.
            if (!MusicManager.Companion.getInstance().isPrepared()) {
                mContext.sendAction(".action.ACTION_PLAY");
            } else {
                mContext.sendAction(".action.ACTION_TOGGLE_PLAYBACK");
            }
        } else if (id == R.id.btnReplay30) {
            // Only a direction is sent, -1 back and 1 forward; the step size is not set here.
            mContext.sendActionWithValue(".action.ACTION_UPDATE_FAST_SEEK", -1);
        } else if (id == R.id.btnForward30) {
            mContext.sendActionWithValue(".action.ACTION_UPDATE_FAST_SEEK", 1);
        } else if (id == R.id.btnWebsite) {
            String url = currentPlaying != null ? currentPlaying.getUrlWebsite() : null;
            // TextUtils.isEmpty is true for null as well as "", so a missing item or URL does
            // nothing.
            if (!TextUtils.isEmpty(url)) {
                ExternalLinks.openUrl(mContext, url);
            }
        } else if (id == R.id.btnShare) {
            mContext.shareRadio(currentPlaying);
        } else if (id == R.id.tvDragSong) {
            // The copied text is the subtitle line, which holds the metadata title or the artist,
            // not the item name.
            String key = viewBinding.tvDragSinger.getText().toString();
            // The toast shows only when the copy reports success.
            boolean isFound = AndroidUtils.copyToClipboard(mContext, key);
            if (isFound) {
                mContext.showToast(2131951928);
            }
        } else if (id == R.id.btnAudioEffect) {
            startActivity(new Intent(mContext, EqualizerActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending recording tick before the fragment is destroyed, so no tick runs
        // against the view afterwards.
        mHandler.removeCallbacksAndMessages(null);
        viewBinding.equalizer.h();
        viewBinding.equalizer.f();
        super.onDestroy();
    }

    @Override
    @NonNull
    protected FragmentDragDropDetailBinding getViewBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentDragDropDetailBinding.inflate(inflater, container, false);
    }

    /**
     * Hides the content while loading, INVISIBLE keeping its layout space, and shows the progress
     * bar. For episodes and offline files it also resets both time texts and the podcast bar, so
     * the last item's progress is not left on screen.
     */
    public void showLoading(boolean isLoading) {
        //Xoay kiểu loading player
        try {
            if (mContext != null) {
                viewBinding.layoutContent.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                PlayableModel current = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
                if (current != null && (current.isEpisode() || current.isOfflineFile())) {
                    viewBinding.seekBarPodcast.setProgress(0);
                    viewBinding.tvCurrentTime.setText(mContext.getString(2131952211));
                    viewBinding.tvDuration.setText(mContext.getString(2131952211));
                    viewBinding.layoutSeekbarPodcast.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                }
                if (isLoading) {
                    viewBinding.playProgressBar1.setVisibility(View.VISIBLE);
                    viewBinding.playProgressBar1.show();
                    if (viewBinding.equalizer.d()) {
                        viewBinding.equalizer.h();
                    }
                } else {
                    // The bar is hidden only if visible, so repeated calls with false change
                    // nothing.
                    if (viewBinding.playProgressBar1.getVisibility() == View.VISIBLE) {
                        viewBinding.playProgressBar1.hide();
                        viewBinding.playProgressBar1.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the download row only for items that can be downloaded. If a local copy exists, the
     * row is disabled and the button gets the downloaded image and tint; otherwise it gets the
     * download image and tint. Any exception is printed and the view is left as it was.
     */
    public void updateCurrentDownload() {
        try {
            PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
            if (currentPlaying == null || viewBinding == null || mContext == null) return;
            viewBinding.layoutDownload.setVisibility(currentPlaying.canDownload() ? View.VISIBLE : View.GONE);
            if (currentPlaying.canDownload()) {
                //check bài hát này đã được download hay chưa
                boolean isExisted = mContext.getDownloadManager().isLocalAvailable(currentPlaying);
                viewBinding.btnDownload.setImageResource(isExisted ? 2131231133 : 2131231132);
                viewBinding.layoutDownload.setEnabled(!isExisted);
                ImageViewCompat.setImageTintList(viewBinding.btnDownload, isExisted ? downloadedStateList : downloadStateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDarkMode(boolean isDark) {
        // Returns before findView, so the first styling happens in the call made there.
        if (mContext == null || viewBinding == null) return;
        //Nếu background là color thì đổi màu theo mode
        if (isDark) {
            // Dark mode uses a solid color; light mode lets the activity load its own background
            // into the layout.
            viewBinding.layoutDragDropBg.setBackgroundColor(ContextCompat.getColor(mContext, 2131099769));
        } else {
            mContext.loadBackground(viewBinding.layoutDragDropBg);
        }

        //Background và màu click button play
        int rippleColor = ContextCompat.getColor(mContext, isDark ? 2131099792 : 2131099911);
        ColorStateList playBackgroundColor = ContextCompat.getColorStateList(mContext, isDark ? 2131099779 : 2131099897);
        viewBinding.btnPlay.setBackgroundTintList(playBackgroundColor);
        viewBinding.btnPlay.setRippleColor(rippleColor);
        viewBinding.btnPlay.setSize(0);

        int progressDefaultColor = ContextCompat.getColor(mContext, isDark ? 2131099798 : 2131099917);
        // The track color is the same in both modes; only the progress color, shared by the volume
        // bar, podcast bar and heart, depends on the mode.
        int trackDefaultColor = ContextCompat.getColor(mContext, 2131100505);
        //Seekbar volume
        viewBinding.seekBarVolume.a0(progressDefaultColor);
        viewBinding.seekBarVolume.V(trackDefaultColor, progressDefaultColor);

        //Tim button
        Drawable drawableBtnFavorite = ContextCompat.getDrawable(mContext, isDark ? 2131231140 : 2131231141);
        viewBinding.btnFavorite.setLikeDrawable(drawableBtnFavorite);
        viewBinding.btnFavorite.setCircleStartColorInt(progressDefaultColor);
        viewBinding.btnFavorite.j(progressDefaultColor, progressDefaultColor);

        //Seekbar podcast
        viewBinding.seekBarPodcast.a0(progressDefaultColor);
        viewBinding.seekBarPodcast.V(trackDefaultColor, progressDefaultColor);
    }

    public void updateImage(String path) {
        if (viewBinding != null) {
            // path may be null; the last argument is a drawable resource passed along with it.
            GlideImageLoader.displayImage(mContext, viewBinding.imgPlaySong, path, 2131231122);
        }
    }

    /**
     * Refreshes texts and controls for the current item and returns early when there is none. Live
     * items show the record control and hide the skip buttons; episodes and offline files show the
     * podcast bar in place of the volume bar. Time texts reset to a fixed string until updateTimer
     * runs.
     */
    public void updateInfo(boolean isForceDisplay) {
        PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
        if (mContext == null || viewBinding == null || currentPlaying == null) return;

        //bit rate
        String bitRate = currentPlaying.getBitRate();
        boolean hasSetBitRate = bitRate != null && !TextUtils.isEmpty(bitRate);
        viewBinding.tvBitRate.setVisibility(hasSetBitRate ? View.VISIBLE : View.GONE);
        if (hasSetBitRate) {
            viewBinding.tvBitRate.setText(bitRate);
        }

        //Title
        String mTitleSong;
        boolean isLiveRadio = currentPlaying.isLive();

        // INVISIBLE rather than GONE keeps the record slot's space for non-live items.
        viewBinding.layoutRippleRecord.setVisibility(isLiveRadio ? View.VISIBLE : View.INVISIBLE);

        viewBinding.layoutForward.setVisibility(isLiveRadio ? View.GONE : View.VISIBLE);
        viewBinding.layoutReplay.setVisibility(isLiveRadio ? View.GONE : View.VISIBLE);

        //update seekbar podcast
        boolean isUpdateSeekBarPodcast = currentPlaying.isEpisode() || currentPlaying.isOfflineFile();
        viewBinding.layoutSeekbarPodcast.setVisibility(isUpdateSeekBarPodcast ? View.VISIBLE : View.GONE);

        viewBinding.layoutVolume.setVisibility(isUpdateSeekBarPodcast ? View.GONE : View.VISIBLE);

        viewBinding.tvCurrentTime.setText(2131952211);
        viewBinding.tvDuration.setText(2131952211);

        ExoMediaPlayer.NowPlayingInfo metaData = MusicManager.Companion.getInstance().getMetadata();
        String currentTitle = metaData != null ? metaData.getTitle() : null;
        // The subtitle falls back from metadata title, to the item's artist, to a fixed string.
        if (TextUtils.isEmpty(currentTitle)) {
            currentTitle = !TextUtils.isEmpty(currentPlaying.getArtist()) ? currentPlaying.getArtist() : mContext.getString(2131952294);
        }

        //Title
        mTitleSong = String.format(mContext.getString(2131951885), currentPlaying.getName());
        viewBinding.tvDragSong.setText(mTitleSong);
        viewBinding.tvDragSinger.setText(currentTitle);

        //Favorite, download, playlist, play list
        viewBinding.btnFavorite.setVisibility(!currentPlaying.isOfflineFile() ? View.VISIBLE : View.INVISIBLE);
        viewBinding.btnFavorite.setLiked(currentPlaying.isFavorite());
        updateCurrentDownload();

        // The website row is updated only on forced calls, so regular refreshes keep its last
        // visibility.
        if (isForceDisplay) {
            String mUrlWebsite = currentPlaying.getUrlWebsite();
            boolean hasSetUrlWebsite = !TextUtils.isEmpty(mUrlWebsite);
            viewBinding.layoutWebsite.setVisibility(hasSetUrlWebsite ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces both title lines with completion texts, choosing the subtitle by whether a network
     * is available, then fills the timer to full through updateFullTimer.
     */
    public void updateInfoWhenComplete() {
        try {
            if (mContext == null || (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel() == null) return;
            String mTitle = mContext.getString(2131951964);
            viewBinding.tvDragSong.setText(mTitle);
            String mArtist = AndroidUtils.isNetworkAvailable(mContext) ? mContext.getString(2131951963) : mContext.getString(2131951926);
            viewBinding.tvDragSinger.setText(mArtist);

            //cập nhật full số giây
            updateFullTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSleepMode(long timeRemain) {
        if (viewBinding == null) return;
        // Zero or less hides the label and puts a zeroed text into it.
        viewBinding.tvSleepTimer.setVisibility(timeRemain > 0 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.tvSleepTimer.setText(timeRemain > 0 ? ResourceUtils.formatTime(timeRemain) : "00:00");
    }

    /**
     * Starting a recording resets the counter and restarts the tick; stopping only hides the label
     * and swaps the image, since the tick loop ends itself once isLoading turns false.
     */
    public void updateStateRecord(boolean isRecording) {
        if (viewBinding == null) return;
        viewBinding.tvInfoRecord.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        viewBinding.btnRecord.setImageResource(isRecording ? 2131231178 : 2131231166);
        if (isRecording) {
            timeRecord = 0L;
            mHandler.removeCallbacksAndMessages(null);
            startTimeRecord();
        }
    }

    /**
     * Also makes the content visible, so this call ends a loading state shown by showLoading.
     */
    public void updateStatusPlayer(boolean isPlaying) {
        if (mContext != null) {
            viewBinding.layoutContent.setVisibility(View.VISIBLE);
            viewBinding.btnPlay.setImageResource(isPlaying ? 2131231163 : 2131231164);

            //Update equpalizer khi play
            if (isPlaying) {
                viewBinding.equalizer.a();
            } else {
                viewBinding.equalizer.h();
            }
        }
    }

    public void updateTimer(long time) {
        try {
            PlayableModel currentPlaying = (PlayableModel) MusicManager.Companion.getInstance().getCurrentModel();
            // Only episodes and offline files with a positive duration show progress; a time of
            // zero or less is ignored.
            if (currentPlaying == null || time <= 0 || currentPlaying.getDuration() <= 0 || (!currentPlaying.isEpisode() && !currentPlaying.isOfflineFile())) {
                return;
            }
            //Update txt
            viewBinding.tvCurrentTime.setText(ResourceUtils.formatTime(time));
            viewBinding.tvDuration.setText(ResourceUtils.formatTime(currentPlaying.getDuration()));

            //Update seekbar
            int progress = (int) ((time / (float) currentPlaying.getDuration()) * 100);
            viewBinding.seekBarPodcast.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream from the system on each call, so it shows changes made outside the app. It
     * uses mContext without a null check, so it depends on findView having run.
     */
    public void updateVolume() {
        if (viewBinding == null) return;

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        viewBinding.seekBarVolume.setMax(maxVolume);
        viewBinding.seekBarVolume.setProgress(currentVolume);
    }
}
