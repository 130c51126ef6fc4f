/*
 * Shows genres as cards with a name and artwork. Binding loads the art through Glide, with the
 * stored cdn value passed to getArtWork. A click on the card goes to the base adapter's item
 * listener with the genre model. There is one row layout, and there is no RTL adjustment.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.GenreModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class TopGenrePodcastAdapter extends BaseRecyclerViewAdapter<GenreModel> {
    /**
     * Read once in the constructor, so later preference changes do not affect images this adapter
     * loads.
     */
    private final String cdn;

    public TopGenrePodcastAdapter(Context context, ArrayList<GenreModel> listModels) {
        // This adapter uses the two-argument base constructor, with no ads view.
        super(context, listModels);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenrePodcastHolder holderView = (GenrePodcastHolder) holder;
        GenreModel model = mListModels.get(position);
        holderView.mTvName.setText(model.getName());
        GlideImageLoader.displayImage(mContext, holderView.mImgGenre,
                model.getArtWork(cdn), R.drawable.bg_default_art_work);
        //Click on item
        holderView.mLayoutRoot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_genre_podcast_app, parent, false);
        return new GenrePodcastHolder(view);
    }

    public class GenrePodcastHolder extends ViewNormalHolder {

        public TextView mTvName;
        public ImageView mImgGenre;
        /**
         * The root of this row is a CardView, so dark mode sets the card background rather than a
         * plain view background.
         */
        public CardView mLayoutRoot;


        public GenrePodcastHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onFindView(View itemView) {
            mTvName = itemView.findViewById(R.id.text_view_name);
            mImgGenre = itemView.findViewById(R.id.image_view_genre);
            mLayoutRoot = itemView.findViewById(R.id.layout_root);
        }


        @Override
        public void onUpdateUIWhenSupportRTL() {
        }

        @Override
        public void updateDarkMode() {
            mLayoutRoot.setCardBackgroundColor(mDarkBgViewColor);

        }
    }
}
