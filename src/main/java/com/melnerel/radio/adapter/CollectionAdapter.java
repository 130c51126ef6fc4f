/*
 * Shows collections as cards with a name and artwork. Each card's artwork URL is built from the
 * CDN base read from preferences at construction. A single row layout is used whatever mTypeUI
 * holds. A tap on the card passes the collection to the base adapter's item listener. The RTL hook
 * does nothing, and dark mode only recolors the card background.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.CollectionModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class CollectionAdapter extends
        BaseRecyclerViewAdapter<CollectionModel> {

    /**
     * Captured once per adapter, so later preference changes need a new adapter.
     */
    private final String cdn;

    public CollectionAdapter(Context context,
                             ArrayList<CollectionModel> collections) {
        super(context, collections);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionHolder viewHolder = (CollectionHolder) holder;
        // Final so the click lambda captures the model bound here; each rebind installs a fresh
        // lambda.
        final CollectionModel collectionModel = mListModels.get(position);

        viewHolder.mTvName.setText(collectionModel.getName());
        String url = collectionModel.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, viewHolder.mImgCollection, url, 2131231167);
        // The root here is a CardView; the tap is dropped when no item listener is registered.
        viewHolder.mLayoutRoot.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(collectionModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Only one layout is inflated, so mTypeUI and viewType have no effect on row shape.
        View view = mInflater.inflate(2131558499, parent, false);
        return new CollectionHolder(view);
    }

    public class CollectionHolder extends
            BaseRecyclerViewAdapter<CollectionModel>.ViewNormalHolder {

        public TextView mTvName;
        public ImageView mImgCollection;
        public CardView mLayoutRoot;

        public CollectionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(2131362916);
            mImgCollection = view.findViewById(2131362264);
            // Cast to CardView by assignment, so the view with this id must be a CardView in the
            // layout.
            mLayoutRoot = view.findViewById(2131362358);

        }

        /**
         * Left empty, so rows keep their layout-defined alignment in RTL.
         */
        @Override
        public void onUpdateUIWhenSupportRTL() {

        }

        @Override
        public void updateDarkMode() {
            // Only the card background changes; name text keeps its layout color.
            mLayoutRoot.setCardBackgroundColor(mDarkBgViewColor);
        }
    }

}
