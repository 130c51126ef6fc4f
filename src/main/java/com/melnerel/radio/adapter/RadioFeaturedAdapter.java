/*
 * Shows featured radio items as cards with name, artist, artwork and a like button. The base
 * adapter supplies the list, inflater and item listener, and a separate listener receives like
 * changes. Unlike the other lists there is one layout for every mTypeUI, no empty view is passed,
 * and taps on the artwork rather than the card report the item. The url_cdn preference is read
 * once and used for every artwork address.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class RadioFeaturedAdapter extends BaseRecyclerViewAdapter<PlayableModel> {
    private FavoriteListener onFavoriteListener;
    private final String cdn;

    public RadioFeaturedAdapter(Context context, ArrayList<PlayableModel> listModels) {
        // The two-argument base constructor is used, so this list has no empty view.
        super(context, listModels);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        final PlayableModel audio = mListModels.get(position);
        RadioFeatureHolder holder = (RadioFeatureHolder) baseHolder;
        holder.mTvName.setText(audio.getName());
        // Unlike RadioAdapter, an empty or missing artist is set as it is, with no unknown
        // fallback.
        holder.mTvDes.setText(audio.getArtist());
        holder.mBtnFavorite.setLiked(audio.isFavorite());

        String url = audio.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, holder.mImgView,
                url, R.drawable.img_place_holder_audio_radio);

        // Only the artwork image reports the item, so the card's text and like button areas don't
        // trigger listener.onItemClick.
        holder.mImgView.setOnClickListener(v -> {
            if(listener!= null) listener.onItemClick(audio);
        });

        // Replaced on every bind so the callbacks name the item now in this holder. Here the
        // button keeps its toggled state, and the listener gets true on like and false on unlike.
        holder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btnFavorite) {
                if(onFavoriteListener!= null) onFavoriteListener.onFavoriteChanged(audio, true);
            }

            @Override
            public void unLiked(LikeButton btnFavorite) {
                if(onFavoriteListener!= null) onFavoriteListener.onFavoriteChanged(audio, false);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // The same featured layout is inflated for every mTypeUI value.
        View view = mInflater.inflate(R.layout.item_radio_featured_adapter, viewGroup, false);
        return new RadioFeatureHolder(view);
    }

    public void setOnFavoriteListener(FavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public class RadioFeatureHolder extends ViewNormalHolder {
        public TextView mTvName, mTvDes;
        public AppCompatImageView mImgView;
        public LikeButton mBtnFavorite;
        public CardView mCardView;

        RadioFeatureHolder(View view) {
            super(view);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mTvDes = view.findViewById(R.id.tv_des);
            mImgView = view.findViewById(R.id.img_radio_featured);
            mBtnFavorite = view.findViewById(R.id.btn_favorite);
            mCardView = view.findViewById(R.id.card_view);
            // Set for every featured card, since there is a single layout.
            mTvName.setSelected(true);
        }

        /**
         * No right-to-left changes are made for featured cards.
         */
        @Override
        public void onUpdateUIWhenSupportRTL() {

        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mTvDes.setTextColor(mDarkTextSecondColor);

            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            // Drawables are set by resource id here, while RadioAdapter loads them through
            // ContextCompat first.
            mBtnFavorite.setLikeDrawableRes(R.drawable.ic_full_favorite);
            mBtnFavorite.setUnlikeDrawableRes(R.drawable.ic_border_favorite);
            mBtnFavorite.setCircleStartColorInt(mDarkAccentColor);
            mBtnFavorite.j(mDarkAccentColor, mDarkAccentColor);
        }
    }

    /**
     * Gets the item and the like state the button has just switched to.
     */
    public interface FavoriteListener {
        void onFavoriteChanged(PlayableModel audio, boolean isLiked);
    }

}
