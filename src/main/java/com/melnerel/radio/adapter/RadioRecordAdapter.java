/*
 * Shows a list of recorded items, each row with a name, artwork and a menu icon. The layout
 * variant depends on mTypeUI. Binding attaches two callbacks per row: a card click goes to the
 * base adapter's item listener, and a menu tap goes to OnMenuListener with the tapped view, so the
 * host can anchor a menu to it.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class RadioRecordAdapter extends BaseRecyclerViewAdapter<PlayableModel> {
    /**
     * Read from preferences once, when the adapter is built, and passed to getArtWork for each
     * row's image URL.
     */
    private final String cdn;
    private OnMenuListener onMenuListener;

    public RadioRecordAdapter(Context context, ArrayList<PlayableModel> listModels, View viewAds) {
        super(context, listModels, viewAds);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioRecordHolder holderView = (RadioRecordHolder) holder;
        // Indexes mListModels directly with the bind position.
        PlayableModel model = mListModels.get(position);
        holderView.mTvName.setText(model.getName());
        GlideImageLoader.displayImage(mContext, holderView.mImgRadio, model.getArtWork(cdn), R.drawable.bg_default_art_work);

        // Both click listeners are set again on each bind so that a recycled holder reports the
        // model it now shows.
        holderView.cardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(model);
            }
        });
        //On menu click
        holderView.mImgMenu.setOnClickListener(v -> {
            // Does nothing until setOnMenuListener has been called with a non-null listener.
            if (onMenuListener != null) {
                onMenuListener.onMenuClick(v, model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        int layoutItem;
        // Type 2 selects the alternative record row layout; any other value uses the standard one.
        if (mTypeUI == 2) {
            layoutItem = R.layout.item_radio_record_2;
        } else {
            layoutItem = R.layout.item_radio_record;
        }
        View view = mInflater.inflate(layoutItem, parent, false);
        return new RadioRecordHolder(view);
    }

    public interface OnMenuListener {
        void onMenuClick(View view, PlayableModel model);
    }

    public void setOnMenuListener(OnMenuListener l) {
        this.onMenuListener = l;
    }

    public class RadioRecordHolder extends ViewNormalHolder {
        public TextView mTvName;
        public ImageView mImgRadio;
        public View mLayoutRoot;
        public AppCompatTextView mImgMenu;
        public CardView cardView;

        RadioRecordHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View itemView) {
            mTvName = itemView.findViewById(R.id.text_view_name);
            mImgRadio = itemView.findViewById(R.id.image_view_radio);
            mLayoutRoot = itemView.findViewById(R.id.layout_root);
            mImgMenu = itemView.findViewById(R.id.icon_menu);
            cardView = itemView.findViewById(R.id.card_view);
            // Marks the name selected in layout type 2, the state a TextView needs to
            // marquee-scroll when its layout enables it.
            if (mTypeUI == 2) {
                mTvName.setSelected(true);
            }
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            super.onUpdateUIWhenSupportRTL();
            mTvName.setGravity(Gravity.END);
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mImgMenu.setTextColor(mDarkTextSecondColor);
            // Both the inner layout and the card get the dark background, so no light colour shows
            // around the row.
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            cardView.setCardBackgroundColor(mDarkBgViewColor);
        }
    }
}
