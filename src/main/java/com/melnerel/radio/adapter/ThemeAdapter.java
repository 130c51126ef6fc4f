/*
 * Binds theme tiles for a RecyclerView grid on top of BaseRecyclerViewAdapter, which receives
 * holders from onCreateNormalViewHolder and fills them through onBindNormalViewHolder. Each bind
 * asks the theme for a picture URL, passing the CDN value read once at construction; with no URL
 * it draws a gradient from the theme's two colours instead. The check mark comes from comparing
 * the stored theme id with the tile's id on every bind. A tap hands the theme itself to the base
 * class's item listener, if one is set.
 */
package com.melnerel.radio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.baselibs.utils.AndroidUtils;
import com.melnerel.radio.model.ThemeModel;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

/**
 * Grid of background themes: each tile shows the theme's picture, or else its gradient, with its
 * name; the theme now chosen carries the check mark.
 */
public class ThemeAdapter extends BaseRecyclerViewAdapter<ThemeModel> {
    private final String cdn;

    public ThemeAdapter(Context context, ArrayList<ThemeModel> listModels) {
        super(context, listModels);
        // Read once here, so a later change to the url_cdn preference reaches only adapters
        // created afterwards.
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ThemeHolder holder = (ThemeHolder) baseHolder;
        final ThemeModel theme = mListModels.get(position);
        holder.mTvName.setText(theme.getName());

        String url = theme.getArtWork(cdn);
        // TextUtils.isEmpty is true for null as well, so a null or an empty URL both lead to the
        // gradient.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(mContext, holder.mImgTheme, url, R.drawable.img_place_holder_audio_radio);
        } else {
            // Tiles are recycled, so this branch must set the drawable itself; otherwise a
            // previous theme's picture would stay on the tile.
            holder.mImgTheme.setImageDrawable(gradientOf(theme));
        }
        // Read on each bind, so a notify after a choice moves the mark.
        boolean isSelected = AppPreferences.getThemesId(mContext) == theme.getId();
        // INVISIBLE rather than GONE keeps the mark's space, so a tile keeps the same layout
        // whether it is chosen or not.
        holder.mIconCheck.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        // With no listener set, the tap does nothing.
        holder.mCardView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(theme);
        });
    }

    private GradientDrawable gradientOf(ThemeModel theme) {
        GradientDrawable drawable = new GradientDrawable(
                AndroidUtils.toGradientOrientation(theme.getGradOrientation()),
                new int[]{parseColor(theme.getGradStartColor()), parseColor(theme.getGradEndColor())});
        // This is 96 dp in pixels: at density 2.0 it is 192, and at 1.5 it is 144.
        int size = Math.round(96 * mContext.getResources().getDisplayMetrics().density);
        // A GradientDrawable has no intrinsic size until setSize, so without this the image view
        // would have nothing to measure.
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * Any failure of Color.parseColor, such as a null, malformed or unknown colour string, yields
     * grey, so one bad theme entry can't break binding.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent still
        // supplies the layout params.
        View view = mInflater.inflate(R.layout.item_grid_theme, viewGroup, false);
        return new ThemeHolder(view);
    }

    public class ThemeHolder extends ViewNormalHolder {
        public TextView mTvName, mIconCheck;
        public ImageView mImgTheme;
        public View mLayoutRoot;
        public CardView mCardView;

        /**
         * Sets none of the fields; they are filled in onFindView.
         */
        ThemeHolder(View view) {
            super(view);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mIconCheck = view.findViewById(R.id.icon_check);
            mImgTheme = view.findViewById(R.id.img_theme);
            mLayoutRoot = view.findViewById(R.id.layout_root);
            mCardView = view.findViewById(R.id.cardView);
            // The mark's text is set once per holder, so binds only toggle its visibility.
            mIconCheck.setText(R.string.icon_check);
        }

        @Override
        public void updateDarkMode() {
            // The colours come from the base holder's dark-mode fields; the root and the card get
            // the same background.
            mTvName.setTextColor(mDarkTextMainColor);
            mIconCheck.setTextColor(mDarkAccentColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            mCardView.setCardBackgroundColor(mDarkBgViewColor);
        }
    }
}
