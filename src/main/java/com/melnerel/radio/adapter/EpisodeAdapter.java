/*
 * Binds playable items as episode rows with name, artist, artwork, a favorite toggle and a menu
 * button. Three callbacks leave the adapter: item taps go to the base listener, menu taps to
 * OnMenuListener, and favorite toggles to OnEpisodeListener. isAudioBook is fixed per adapter;
 * when true, the favorite button is hidden and never bound. mTypeUI picks the row layout and the
 * liked drawable used in dark mode. The lastItemView given at construction goes to the base
 * adapter.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class EpisodeAdapter extends
        BaseRecyclerViewAdapter<PlayableModel> {

    /**
     * CDN base read from preferences once and passed to getArtWork on each bind.
     */
    private final String cdn;
    /**
     * Fallback shown when an item has no artist, fetched once instead of on every bind.
     */
    private final String titleUnknown;
    /**
     * Final, so favorite visibility and binding cannot change for this adapter after construction.
     */
    private final boolean isAudioBook;
    /**
     * Fields are read when a click happens, not captured at bind time, so a listener set after
     * binding still receives clicks.
     */
    private OnMenuListener onMenuListener;
    private OnEpisodeListener onEpisodeListener;

    public EpisodeAdapter(Context mContext, ArrayList<PlayableModel> mListModels, View lastItemView
    ) {
        // Delegates with isAudioBook false, so rows built this way show the favorite button.
        this(mContext, mListModels, false, lastItemView);
    }

    public EpisodeAdapter(Context mContext, ArrayList<PlayableModel> mListModels,
                          boolean isAudioBook,
                          View lastItemView) {
        super(mContext, mListModels, lastItemView);
        titleUnknown = mContext.getString(2131952294);
        this.isAudioBook = isAudioBook;
        cdn = AppPreferences.getPreference(mContext, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeHolder viewHolder = (EpisodeHolder) holder;
        // Final so every lambda below reports the model bound to this position; rebinding a
        // recycled holder replaces all of them.
        final PlayableModel model = mListModels.get(position);

        viewHolder.mTvName.setText(model.getName());
        String des = model.getArtist();
        // isEmpty treats null and "" alike, so both show titleUnknown.
        if (TextUtils.isEmpty(des)) {
            des = titleUnknown;
        }
        viewHolder.mTvDes.setText(des);
        String url = model.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, viewHolder.mImgView, url, 2131231167);
        // For audio books neither the liked state nor the like listener is set; the button is
        // already hidden in onFindView.
        if (!isAudioBook) {
            // Restored from the model on each bind because holders are reused across positions.
            viewHolder.mBtnFavorite.setLiked(model.isFavorite());
            viewHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (onEpisodeListener != null) {
                        // Passes the new state along, but the adapter itself does not write it
                        // into the model, so a later rebind shows model.isFavorite() as it stands.
                        onEpisodeListener.onFavoriteChanged(model, true);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (onEpisodeListener != null) {
                        onEpisodeListener.onFavoriteChanged(model, false);
                    }
                }
            });
        }

        viewHolder.mLayoutRoot.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(model);
            }
        });
        // The tapped view is passed along with the model, so the receiver knows which row's button
        // was pressed.
        viewHolder.mImgMenu.setOnClickListener(view -> {
            if (onMenuListener != null) {
                onMenuListener.onMenuClick(view, model);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // mTypeUI 2 selects one layout and any other value the other; viewType is unused.
        final int layoutId = mTypeUI == 2 ? 2131558504 : 2131558521;
        View view = mInflater.inflate(layoutId, parent, false);
        return new EpisodeHolder(view);
    }

    /**
     * May be called at any time; bound rows pick up the new listener on their next favorite
     * change.
     */
    public void setOnEpisodeListener(OnEpisodeListener onEpisodeListener) {
        this.onEpisodeListener = onEpisodeListener;
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    public class EpisodeHolder extends
            BaseRecyclerViewAdapter<PlayableModel>.ViewNormalHolder {

        public TextView mTvName;
        public TextView mTvDes;
        public ImageView mImgView;
        public View mLayoutRoot;
        public CardView mCardView;
        public LikeButton mBtnFavorite;
        public AppCompatTextView mImgMenu;

        EpisodeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(2131362916);
            mTvDes = view.findViewById(2131362888);
            mImgView = view.findViewById(2131362289);
            mLayoutRoot = view.findViewById(2131362358);
            mCardView = view.findViewById(2131362048);
            mBtnFavorite = view.findViewById(2131362021);
            // Hidden for audio books and shown otherwise, set each time views are looked up.
            mBtnFavorite.setVisibility(isAudioBook ? View.GONE : View.VISIBLE);
            mImgMenu = view.findViewById(2131362276);

            // Selecting the name lets a marquee-ellipsized TextView scroll in layout 2.
            if (mTypeUI == 2) {
                mTvName.setSelected(true);
            }
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            mTvName.setGravity(Gravity.END);
            mTvDes.setGravity(Gravity.END);
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mTvDes.setTextColor(mDarkTextSecondColor);
            mImgMenu.setTextColor(mDarkTextSecondColor);

            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);

            // Layout 2 gets its own liked drawable; the unliked drawable is the same for both
            // layouts.
            final int mFavoriteDrawableId = mTypeUI == 2 ? 2131231141 : 2131231140;

            Drawable favoriteDrawable = ContextCompat.getDrawable(mContext, mFavoriteDrawableId);
            Drawable normalDrawable = ContextCompat.getDrawable(mContext, 2131231138);

            mBtnFavorite.setLikeDrawable(favoriteDrawable);
            mBtnFavorite.setUnlikeDrawable(normalDrawable);
            // The dark accent color is used for the circle start color and passed twice to the
            // next call.
            mBtnFavorite.setCircleStartColorInt(mDarkAccentColor);
            mBtnFavorite.j(mDarkAccentColor, mDarkAccentColor);
        }
    }

    /**
     * Called with true on like and false on unlike, only for adapters built with isAudioBook
     * false.
     */
    public interface OnEpisodeListener {
        void onFavoriteChanged(PlayableModel episodeModel, boolean isLiked);
    }

    /**
     * Called when a row's menu button is tapped, once a listener has been set.
     */
    public interface OnMenuListener {
        void onMenuClick(View v, PlayableModel model);
    }
}
