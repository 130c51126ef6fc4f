/*
 * Gives typed access to the player detail layout fragment_drag_drop_detail, exposing each view
 * with an id as a public final field. These include image buttons, a LikeButton, a
 * FloatingActionButton, ripple and plain containers, seek bars, a loading indicator, an
 * EqualizerView and text views. A concrete subclass collects those views and passes them to the
 * protected constructor, which stores them. Callers get an instance from the static bind or
 * inflate methods. The overloads without a component fetch DataBindingUtil's default one and
 * forward to the deprecated overloads, which call ViewDataBinding.bind or inflateInternal with the
 * layout id and cast the result.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melnerel.radio.R;
import com.like.LikeButton;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import eu.lanvezo.equalizerview.EqualizerView;

/**
 * Abstract: a subclass supplies the views and the update logic, and callers reach it through the
 * static factories below.
 */
public abstract class FragmentDragDropDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnAudioEffect;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatImageView btnDownload;

  @NonNull
  public final LikeButton btnFavorite;

  @NonNull
  public final AppCompatImageView btnForward30;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final FloatingActionButton btnPlay;

  @NonNull
  public final AppCompatImageView btnPrev;

  @NonNull
  public final AppCompatImageView btnRecord;

  @NonNull
  public final AppCompatImageView btnReplay30;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final AppCompatImageView btnSleepMode;

  @NonNull
  public final AppCompatImageView btnWebsite;

  @NonNull
  public final EqualizerView equalizer;

  @NonNull
  public final AppCompatImageView imgPlaySong;

  @NonNull
  public final AppCompatImageView imgVolumeMax;

  @NonNull
  public final AppCompatImageView imgVolumeOff;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final RelativeLayout layoutActionBarPlayer;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutControl;

  @NonNull
  public final MaterialRippleLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutDragDropBg;

  @NonNull
  public final MaterialRippleLayout layoutForward;

  @NonNull
  public final RelativeLayout layoutImg;

  @NonNull
  public final LinearLayout layoutInfoPlay;

  @NonNull
  public final MaterialRippleLayout layoutReplay;

  @NonNull
  public final MaterialRippleLayout layoutRippleClose;

  @NonNull
  public final MaterialRippleLayout layoutRippleRecord;

  @NonNull
  public final RelativeLayout layoutSeekbarPodcast;

  @NonNull
  public final MaterialRippleLayout layoutShare;

  @NonNull
  public final MaterialRippleLayout layoutSleep;

  @NonNull
  public final LinearLayout layoutSlide;

  @NonNull
  public final RelativeLayout layoutVolume;

  @NonNull
  public final MaterialRippleLayout layoutWebsite;

  @NonNull
  public final AVLoadingIndicatorView playProgressBar1;

  @NonNull
  public final IndicatorSeekBar seekBarPodcast;

  @NonNull
  public final IndicatorSeekBar seekBarVolume;

  @NonNull
  public final AppCompatTextView tvBitRate;

  @NonNull
  public final AppCompatTextView tvCurrentTime;

  @NonNull
  public final AppCompatTextView tvDragSinger;

  @NonNull
  public final AppCompatTextView tvDragSong;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvInfoRecord;

  @NonNull
  public final AppCompatTextView tvSleepTimer;

  /**
   * Parameters arrive in the same alphabetical order as the fields, and many share a type,
   * fourteen of them AppCompatImageView alone. A subclass that passes two of these in swapped
   * order still compiles but wires the wrong views. _localFieldCount tells the base class how many
   * observable local fields the subclass tracks.
   */
  protected FragmentDragDropDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnAudioEffect, AppCompatImageView btnClose,
      AppCompatImageView btnDownload, LikeButton btnFavorite, AppCompatImageView btnForward30,
      AppCompatImageView btnNext, FloatingActionButton btnPlay, AppCompatImageView btnPrev,
      AppCompatImageView btnRecord, AppCompatImageView btnReplay30, AppCompatImageView btnShare,
      AppCompatImageView btnSleepMode, AppCompatImageView btnWebsite, EqualizerView equalizer,
      AppCompatImageView imgPlaySong, AppCompatImageView imgVolumeMax,
      AppCompatImageView imgVolumeOff, LinearLayout layoutAction,
      RelativeLayout layoutActionBarPlayer, RelativeLayout layoutContent,
      RelativeLayout layoutControl, MaterialRippleLayout layoutDownload,
      RelativeLayout layoutDragDropBg, MaterialRippleLayout layoutForward,
      RelativeLayout layoutImg, LinearLayout layoutInfoPlay, MaterialRippleLayout layoutReplay,
      MaterialRippleLayout layoutRippleClose, MaterialRippleLayout layoutRippleRecord,
      RelativeLayout layoutSeekbarPodcast, MaterialRippleLayout layoutShare,
      MaterialRippleLayout layoutSleep, LinearLayout layoutSlide, RelativeLayout layoutVolume,
      MaterialRippleLayout layoutWebsite, AVLoadingIndicatorView playProgressBar1,
      IndicatorSeekBar seekBarPodcast, IndicatorSeekBar seekBarVolume, AppCompatTextView tvBitRate,
      AppCompatTextView tvCurrentTime, AppCompatTextView tvDragSinger,
      AppCompatTextView tvDragSong, AppCompatTextView tvDuration, AppCompatTextView tvInfoRecord,
      AppCompatTextView tvSleepTimer) {
    // No argument is checked for null here, so the @NonNull annotations on the fields depend on
    // the subclass passing every view.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and assigned once, so replacing a view in the tree later does not update
    // these references.
    this.btnAudioEffect = btnAudioEffect;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnForward30 = btnForward30;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPrev = btnPrev;
    this.btnRecord = btnRecord;
    this.btnReplay30 = btnReplay30;
    this.btnShare = btnShare;
    this.btnSleepMode = btnSleepMode;
    this.btnWebsite = btnWebsite;
    this.equalizer = equalizer;
    this.imgPlaySong = imgPlaySong;
    this.imgVolumeMax = imgVolumeMax;
    this.imgVolumeOff = imgVolumeOff;
    this.layoutAction = layoutAction;
    this.layoutActionBarPlayer = layoutActionBarPlayer;
    this.layoutContent = layoutContent;
    this.layoutControl = layoutControl;
    this.layoutDownload = layoutDownload;
    this.layoutDragDropBg = layoutDragDropBg;
    this.layoutForward = layoutForward;
    this.layoutImg = layoutImg;
    this.layoutInfoPlay = layoutInfoPlay;
    this.layoutReplay = layoutReplay;
    this.layoutRippleClose = layoutRippleClose;
    this.layoutRippleRecord = layoutRippleRecord;
    this.layoutSeekbarPodcast = layoutSeekbarPodcast;
    this.layoutShare = layoutShare;
    this.layoutSleep = layoutSleep;
    this.layoutSlide = layoutSlide;
    this.layoutVolume = layoutVolume;
    this.layoutWebsite = layoutWebsite;
    this.playProgressBar1 = playProgressBar1;
    this.seekBarPodcast = seekBarPodcast;
    this.seekBarVolume = seekBarVolume;
    this.tvBitRate = tvBitRate;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDragSinger = tvDragSinger;
    this.tvDragSong = tvDragSong;
    this.tvDuration = tvDuration;
    this.tvInfoRecord = tvInfoRecord;
    this.tvSleepTimer = tvSleepTimer;
  }

  /**
   * Resolves the binding for an already inflated view using the default component.
   */
  public static FragmentDragDropDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDragDropDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot reach inflateInternal unchanged; with attachToRoot false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDragDropDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to produce, and the result is cast to this
    // abstract type.
    return (FragmentDragDropDetailBinding)bind(component, view, R.layout.fragment_drag_drop_detail);
  }

  @Deprecated
  @NonNull
  public static FragmentDragDropDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument inflate ends here, with the default component filled in.
    return (FragmentDragDropDetailBinding)inflateInternal(inflater, R.layout.fragment_drag_drop_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDragDropDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: inflates without a parent through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDragDropDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root has no parent and no container layout
    // parameters, so the caller must add it to a view hierarchy before it can show.
    return (FragmentDragDropDetailBinding)inflateInternal(inflater, R.layout.fragment_drag_drop_detail, null, false, component);
  }
}
