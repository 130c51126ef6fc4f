/*
 * Shows podcasts as cards with name, artist line and artwork, on the same BaseRecyclerViewAdapter
 * base used by the other lists. The url_cdn preference is read once in the constructor and passed
 * to each podcast's getArtWork. The layout is chosen from mTypeUI when holders are created, views
 * are looked up once per holder, and each bind refills the texts and image and replaces the card's
 * click handler. Right-to-left and dark-mode changes are applied through the holder overrides.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class PodCastAdapter extends BaseRecyclerViewAdapter<PodCastModel> {
    private final String cdn;

    /**
     * The empty view is marked nullable here, so callers may pass null.
     */
    public PodCastAdapter(Context context, ArrayList<PodCastModel> listModels, @Nullable View emptyView) {
        super(context, listModels, emptyView);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        PodCastHolder holder = (PodCastHolder) baseHolder;
        // Kept final so the click lambda reports the podcast bound at this position, even after
        // the holder is reused.
        final PodCastModel podCast = mListModels.get(position);
        holder.mTvName.setText(podCast.getName());
        String des = podCast.getArtistName();
        // A null or empty artist name falls back to the localized unknown string, so the second
        // line is never left blank: an artist of "" shows R.string.unknown.
        if(TextUtils.isEmpty(des)) des = mContext.getString(R.string.unknown);
        holder.mTvDes.setText(des);

        // The artwork address is built from the cdn value cached in the constructor, and the
        // audio-radio placeholder drawable goes with it.
        String url = podCast.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, holder.mImgView,
                url, R.drawable.img_place_holder_audio_radio);

        // Replaced on each bind so a reused card never reports the previous podcast. With no
        // listener set, taps do nothing.
        holder.mCardView.setOnClickListener(v -> {
            if(listener!= null) listener.onItemClick(podCast);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // An mTypeUI of 2 picks the mid-screen layout, and any other value uses
        // item_podcast_adapter.
        View view = mInflater.inflate(mTypeUI == 2 ?
                R.layout.item_podcast_mid_screen_adapter : R.layout.item_podcast_adapter, viewGroup, false);
        return new PodCastHolder(view);
    }

    public class PodCastHolder extends ViewNormalHolder {
        public TextView mTvName, mTvDes;
        public AppCompatImageView mImgView;
        /**
         * Nullable because img_chevron may not be found in the inflated layout, and every use
         * checks for null.
         */
        @Nullable public AppCompatTextView mImgChevron;
        public View mLayoutRoot;
        public CardView mCardView;
        public MaterialRippleLayout mRippleLayout;

        PodCastHolder(View view) {
            super(view);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mTvDes = view.findViewById(R.id.tv_des);
            mImgView = view.findViewById(R.id.img_podcast);
            mImgChevron  = view.findViewById(R.id.img_chevron);
            mLayoutRoot = view.findViewById(R.id.layout_root);
            mCardView = view.findViewById(R.id.card_view);
            mRippleLayout = view.findViewById(R.id.layout_ripple);

            // A TextView only runs a marquee while selected, so this has an effect only if the
            // mid-screen name view sets marquee ellipsizing.
            if(mTypeUI == 2) mTvName.setSelected(true);
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            // Unlike the genre list, these right-to-left changes apply to every mTypeUI,
            // end-aligning both text lines and swapping the chevron text.
            mTvName.setGravity(Gravity.END);
            mTvDes.setGravity(Gravity.END);
            if(mImgChevron!= null) mImgChevron.setText(Html.fromHtml(mContext.getString(R.string.icon_chevron_start)));
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            // The artist line uses the secondary dark color, and the name uses the main one.
            mTvDes.setTextColor(mDarkTextSecondColor);
            if(mImgChevron!= null) mImgChevron.setTextColor(mDarkTextSecondColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            mRippleLayout.setRippleColor(mDarkRippleColor);
        }
    }
}
