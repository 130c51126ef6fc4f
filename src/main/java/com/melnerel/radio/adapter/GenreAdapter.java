/*
 * Binds genre items to cards in a RecyclerView on top of BaseRecyclerViewAdapter, which supplies
 * the list, inflater, click listener, mTypeUI value and dark-mode colors. The constructor reads
 * the url_cdn preference once and keeps it, and each genre's getArtWork uses it when its image is
 * loaded. onCreateNormalViewHolder picks one of two layouts from mTypeUI, the holder's onFindView
 * looks up the child views, and onBindNormalViewHolder fills them and sends a card tap to the
 * listener. The holder overrides then adjust alignment for right-to-left and colors for dark mode.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.GenreModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class GenreAdapter extends BaseRecyclerViewAdapter<GenreModel> {
    private final String cdn;

    public GenreAdapter(Context context, ArrayList<GenreModel> listModels, View emptyView) {
        super(context, listModels, emptyView);
        // The field is final and read only here, so a later change to the url_cdn preference
        // reaches only adapters built after it.
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        GenreHolder holder = (GenreHolder) baseHolder;
        // The genre is held in a final local so the click lambda reports the item bound now, not
        // whatever the reused holder shows later.
        final GenreModel genre = mListModels.get(position);
        holder.mTvName.setText(genre.getName());
        GlideImageLoader.displayImage(mContext, holder.mImgGenre,
                genre.getArtWork(cdn), R.drawable.img_place_holder_audio_radio);

        // The click handler is set again on every bind because holders are reused, and the null
        // check lets taps be ignored until a listener is set.
        holder.mCardView.setOnClickListener(v -> {
            if(listener!= null) listener.onItemClick(genre);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // An mTypeUI of 2 selects the mid-screen layout, and any other value uses
        // item_genre_adapter.
        View view = mInflater.inflate(mTypeUI == 2 ?
                R.layout.item_genre_mid_screen_adapter : R.layout.item_genre_adapter, viewGroup, false);
        return new GenreHolder(view);
    }

    public class GenreHolder extends ViewNormalHolder {
        public TextView mTvName;
        public ImageView mImgGenre;
        /**
         * Declared nullable and checked before every use, so a layout without img_chevron still
         * binds.
         */
        @Nullable public AppCompatTextView mImgChevron;
        public View mLayoutRoot;
        public CardView mCardView;
        public MaterialRippleLayout mRippleLayout;

        GenreHolder(View view) {
            super(view);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mImgGenre = view.findViewById(R.id.img_genre);
            mImgChevron  = view.findViewById(R.id.img_chevron);
            mLayoutRoot = view.findViewById(R.id.layout_root);
            mCardView = view.findViewById(R.id.card_view);
            mRippleLayout = view.findViewById(R.id.layout_ripple);

            // A TextView only runs a marquee while selected, so this takes effect when the
            // mid-screen layout sets marquee ellipsizing.
            if(mTypeUI == 2) mTvName.setSelected(true);
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            // Only type 1 is changed for right-to-left: the name is end-aligned and the chevron
            // text becomes the icon_chevron_start string parsed as HTML.
            if(mTypeUI == 1) {
                mTvName.setGravity(Gravity.END);
                if(mImgChevron!= null) mImgChevron.setText(Html.fromHtml(mContext.getString(R.string.icon_chevron_start)));
            }
        }

        @Override
        public void updateDarkMode() {
            // The name color changes only for type 1, while the chevron, background, card and
            // ripple colors change for every type.
            if(mTypeUI == 1) mTvName.setTextColor(mDarkTextMainColor);
            if(mImgChevron!= null)  mImgChevron.setTextColor(mDarkTextSecondColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            mRippleLayout.setRippleColor(mDarkRippleColor);
        }
    }
}
