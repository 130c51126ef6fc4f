/*
 * Shows a list of audio books, each row with name, short description and artwork. The CDN base
 * read from preferences at construction goes to every model's artwork URL on bind. A card tap
 * hands the bound model to the base adapter's item listener. mTypeUI picks one of two row layouts.
 * The holder looks up its views in onFindView, and the RTL and dark-mode hooks then restyle those
 * same fields.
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
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.AudioBookModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class AudioBookAdapter extends
        BaseRecyclerViewAdapter<AudioBookModel> {

    /**
     * Read once per adapter, so a later change to the "url_cdn" preference only shows up in a
     * newly built adapter.
     */
    private final String cdn;

    public AudioBookAdapter(Context mContext, ArrayList<AudioBookModel> mListModels) {
        super(mContext, mListModels);
        cdn = AppPreferences.getPreference(mContext, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioBookHolder viewHolder = (AudioBookHolder) holder;
        // Final so the click lambda below keeps the model for this position; a recycled holder
        // gets a new lambda on its next bind.
        final AudioBookModel audioBookModel = mListModels.get(position);

        viewHolder.mTvName.setText(audioBookModel.getName());
        String des = audioBookModel.getShortDes();
        // isEmpty is true for both null and "", so a missing description falls back to the string
        // resource.
        if (TextUtils.isEmpty(des)) {
            des = mContext.getString(2131952294);
        }
        viewHolder.mTvDes.setText(des);
        String url = audioBookModel.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, viewHolder.mImgView, url, 2131231167);

        // Set again on every bind because holders are reused; with no item listener registered,
        // taps do nothing.
        viewHolder.mCardView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(audioBookModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // mTypeUI 2 picks one layout and any other value the other; viewType is ignored.
        final int layoutId = mTypeUI == 2 ? 2131558506 : 2131558523;
        View view = mInflater.inflate(layoutId, parent, false);
        return new AudioBookHolder(view);
    }

    public class AudioBookHolder extends
            BaseRecyclerViewAdapter<AudioBookModel>.ViewNormalHolder {

        public TextView mTvName;
        public TextView mTvDes;
        public AppCompatImageView mImgView;
        @Nullable
        public AppCompatTextView mImgChevron;
        public View mLayoutRoot;
        public CardView mCardView;
        public MaterialRippleLayout mRippleLayout;

        AudioBookHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(2131362916);
            mTvDes = view.findViewById(2131362888);
            mImgView = view.findViewById(2131362289);
            // findViewById returns null when the inflated layout has no view with this id, which
            // is why this field is Nullable and checked before each use.
            mImgChevron = view.findViewById(2131362262);
            mLayoutRoot = view.findViewById(2131362358);
            mCardView = view.findViewById(2131362048);
            mRippleLayout = view.findViewById(2131362350);

            // In layout 2 the name is marked selected; a TextView set to marquee ellipsizing only
            // scrolls while selected.
            if (mTypeUI == 2) {
                mTvName.setSelected(true);
            }
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            mTvName.setGravity(Gravity.END);
            mTvDes.setGravity(Gravity.END);
            if (mImgChevron != null) {
                // The string resource is parsed as HTML, so entities in it render as characters.
                mImgChevron.setText(Html.fromHtml(mContext.getString(2131951902)));
            }
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mTvDes.setTextColor(mDarkTextSecondColor);
            if (mImgChevron != null) {
                mImgChevron.setTextColor(mDarkTextSecondColor);
            }

            // Unlike the chevron, these views are used without null checks, so both layouts must
            // contain them or this throws.
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            mRippleLayout.setRippleColor(mDarkRippleColor);
        }
    }
}
