/*
 * Binds author models to rows that show a name and artwork loaded from the CDN base stored in
 * preferences. A card tap passes the author to the base adapter's item listener. mTypeUI chooses
 * the row layout and gates styling. End gravity, the HTML chevron text and dark name color apply
 * only when mTypeUI is 1. Background, card and ripple colors apply to both layouts.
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
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.AuthorModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

public class AuthorAdapter extends
        BaseRecyclerViewAdapter<AuthorModel> {

    /**
     * Read once in the constructor and passed to getArtWork on every bind.
     */
    private final String cdn;

    public AuthorAdapter(Context context,
                         ArrayList<AuthorModel> mCategoryModelArrayList) {
        super(context, mCategoryModelArrayList);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        AuthorHolder viewHolder = (AuthorHolder) holder;
        // Final so the click lambda sends the author bound to this position; rebinding a recycled
        // holder replaces the lambda.
        final AuthorModel author = mListModels.get(position);

        viewHolder.mTvName.setText(author.getName());
        String url = author.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, viewHolder.mImgGenre, url, 2131231167);
        // Clicks go on the card rather than the root view; with no listener set they are ignored.
        viewHolder.mCardView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(author);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // 2 selects one layout and every other mTypeUI value the other; viewType plays no part.
        final int layoutId = mTypeUI == 2 ? 2131558505 : 2131558522;
        View view = mInflater.inflate(layoutId, parent, false);
        return new AuthorHolder(view);
    }

    public class AuthorHolder extends
            BaseRecyclerViewAdapter<AuthorModel>.ViewNormalHolder {

        public TextView mTvName;
        public ImageView mImgGenre;
        @Nullable
        public AppCompatTextView mImgChevron;
        public View mLayoutRoot;
        public CardView mCardView;
        public MaterialRippleLayout mRippleLayout;

        AuthorHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(2131362916);
            mImgGenre = view.findViewById(2131362267);
            // May be null when the inflated layout lacks this id, hence the Nullable mark and the
            // checks below.
            mImgChevron = view.findViewById(2131362262);
            mLayoutRoot = view.findViewById(2131362358);
            mCardView = view.findViewById(2131362048);
            mRippleLayout = view.findViewById(2131362350);

            // Marking the name selected lets a marquee-ellipsized TextView scroll in layout 2.
            if (mTypeUI == 2) {
                mTvName.setSelected(true);
            }
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            // Only layout 1 is realigned and given the HTML chevron text; layout 2 keeps its own
            // gravity.
            if (mTypeUI == 1) {
                mTvName.setGravity(Gravity.END);
                if (mImgChevron != null) {
                    mImgChevron.setText(Html.fromHtml(mContext.getString(2131951902)));
                }
            }
        }

        @Override
        public void updateDarkMode() {
            // Layout 2 keeps its name color in dark mode, but the chevron, backgrounds and ripple
            // below change for both layouts.
            if (mTypeUI == 1) {
                mTvName.setTextColor(mDarkTextMainColor);
            }

            if (mImgChevron != null) {
                mImgChevron.setTextColor(mDarkTextSecondColor);
            }

            // These three views are not null-checked, so every layout used here must include them.
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            mCardView.setCardBackgroundColor(mDarkBgViewColor);
            mRippleLayout.setRippleColor(mDarkRippleColor);
        }
    }
}
