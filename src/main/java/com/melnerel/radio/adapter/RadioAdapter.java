/*
 * Lists playable radio items with name, artist, favorite and view counts, a like button, an
 * overflow menu and artwork. Besides the base item listener, two callbacks are kept: one receives
 * like changes and one receives menu taps with the tapped view. Each bind fills the row from the
 * model, shows or hides the count views from the numbers, sets the like state from isFavorite and
 * then attaches fresh menu and like handlers for that item. The like handlers reset the button to
 * unliked and report the change, leaving the stored favorite to the listener. Layout choice, RTL
 * alignment and dark colors follow mTypeUI as in the other adapters.
 */
package com.melnerel.radio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class RadioAdapter extends BaseRecyclerViewAdapter<PlayableModel> {

    /**
     * Fetched once in the constructor so binding rows with no artist needs no resource lookup.
     */
    private final String titleUnknown;
    private final String cdn;
    private OnFavRadioListener onFavRadioListener;
    private MenuListener onMenuListener;

    public RadioAdapter(Context context, ArrayList<PlayableModel> listModels) {
        // Passes null as the empty view to the three-argument constructor.
        this(context, listModels, null);
    }

    public RadioAdapter(Context context, ArrayList<PlayableModel> listModels, View emptyView) {
        super(context, listModels, emptyView);
        titleUnknown = context.getString(R.string.unknown);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    /**
     * Called from every bind, so the menu and like handlers always capture the item now in this
     * reused holder.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpListenerForHolder(RadioHolder holder, PlayableModel audio){
        holder.mIconMenu.setOnClickListener(v -> {
            if(onMenuListener!= null) onMenuListener.onMenuClick(v, audio);
        });

        holder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btnFavorite) {
                // The button's own toggle is undone, so the heart shows liked only when a later
                // bind sets it from audio.isFavorite(). The callback gets true for a like and
                // false for an unlike.
                holder.mBtnFavorite.setLiked(false);
                if(onFavRadioListener!= null) onFavRadioListener.onFavChanged(audio, true);
            }

            @Override
            public void unLiked(LikeButton btnFavorite) {
                holder.mBtnFavorite.setLiked(false);
                if(onFavRadioListener!= null) onFavRadioListener.onFavChanged(audio, false);
            }
        });
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        RadioHolder holder = (RadioHolder) baseHolder;
        final PlayableModel audio = mListModels.get(position);
        holder.mTvName.setText(audio.getName());
        String des = audio.getArtist();
        if(TextUtils.isEmpty(des)) des = titleUnknown;
        holder.mTvDes.setText(des);

        holder.mTvFavCount.setText(audio.getStrFavCount());
        holder.mTvViewCount.setText(audio.getStrViewCount());

        // Zero or less hides a count: fav 0 and views 12 hides the favorite block and keeps the
        // view block and the stats row; both 0 hides the whole stats row.
        long mFavCount = audio.getFavCount();
        long mViewCount = audio.getViewCount();

        holder.mLayoutFavCount.setVisibility( mFavCount> 0 ? View.VISIBLE : View.GONE);
        holder.mLayoutViewCount.setVisibility( mViewCount> 0 ? View.VISIBLE : View.GONE);
        holder.layoutStatic.setVisibility((mFavCount <= 0 && mViewCount <= 0) ?
                View.GONE : View.VISIBLE
        );

        // The like state is taken from the model before the new handlers are attached in
        // setUpListenerForHolder.
        holder.mBtnFavorite.setLiked(audio.isFavorite());

        String url = audio.getArtWork(cdn);
        GlideImageLoader.displayImage(mContext, holder.mImgRadio,
                url, R.drawable.img_place_holder_audio_radio);

        setUpListenerForHolder(holder, audio);

        // The card, not the whole row, takes the item click, and the menu icon and like button get
        // their own handlers.
        holder.cardView.setOnClickListener(v -> {
            if(listener!= null) listener.onItemClick(audio);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        @LayoutRes int layoutId;
        // An mTypeUI of 2 selects item_radio_mid_screen_adapter, and any other value selects
        // item_radio_adapter.
        boolean isMidScreen = mTypeUI == 2;
        layoutId = isMidScreen ? R.layout.item_radio_mid_screen_adapter : R.layout.item_radio_adapter;

        View view = mInflater.inflate(layoutId, viewGroup, false);
        return new RadioHolder(view);
    }

    public void setOnFavRadioListener(OnFavRadioListener onFavRadioListener) {
        this.onFavRadioListener = onFavRadioListener;
    }

    public void setOnMenuListener(MenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    public class RadioHolder extends ViewNormalHolder {
        public TextView mTvName, mTvDes, mTvViewCount, mTvFavCount;
        public AppCompatTextView mIconViewCount, mIconFavCount, mIconMenu;
        public View mLayoutRoot,mLayoutFavCount, mLayoutViewCount;
        public ImageView  mImgRadio;
        public LinearLayout layoutStatic;
        public LikeButton mBtnFavorite;
        public CardView cardView;

        RadioHolder(View view) {
            super(view);
        }

        @Override
        public void onFindView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mTvDes = view.findViewById(R.id.tv_des);
            mImgRadio = view.findViewById(R.id.img_radio);
            mLayoutRoot = view.findViewById(R.id.layout_root);
            mBtnFavorite = view.findViewById(R.id.btn_favorite);
            cardView = view.findViewById(R.id.card_view);

            layoutStatic= view.findViewById(R.id.layout_static);
            mLayoutViewCount = view.findViewById(R.id.layout_view_count);
            mLayoutFavCount= view.findViewById(R.id.layout_fav_count);

            mIconViewCount = view.findViewById(R.id.icon_view);
            mIconFavCount = view.findViewById(R.id.icon_fav);
            mIconMenu = view.findViewById(R.id.icon_menu);

            mTvViewCount = view.findViewById(R.id.tv_view);
            mTvFavCount = view.findViewById(R.id.tv_fav);

            if(mTypeUI == 2) mTvName.setSelected(true);
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            // Keeps the base class's right-to-left handling before end-aligning the name and
            // artist lines.
            super.onUpdateUIWhenSupportRTL();
            mTvName.setGravity(Gravity.END);
            mTvDes.setGravity(Gravity.END);
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mTvDes.setTextColor(mDarkTextSecondColor);
            mIconMenu.setTextColor(mDarkTextSecondColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            cardView.setCardBackgroundColor(mDarkBgViewColor);

            boolean isMidScreen = mTypeUI == 2;
            // Both drawables are reloaded and set on each dark-mode update, so the like button
            // always uses ic_full_favorite and ic_border_favorite in this mode.
            Drawable ic = ContextCompat.getDrawable(mContext, R.drawable.ic_full_favorite);
            Drawable icUnlike = ContextCompat.getDrawable(mContext, R.drawable.ic_border_favorite);
            mBtnFavorite.setLikeDrawable(ic);
            mBtnFavorite.setUnlikeDrawable(icUnlike);
            mBtnFavorite.setCircleStartColorInt(mDarkAccentColor);
            mBtnFavorite.j(mDarkAccentColor, mDarkAccentColor);

            // In the mid-screen layout only the stats row's alpha changes, to 0.9. In other
            // layouts the count icons and numbers take the accent color.
            if(isMidScreen) layoutStatic.setAlpha(0.9f);
            else {
                mIconViewCount.setTextColor(mDarkAccentColor);
                mIconFavCount.setTextColor(mDarkAccentColor);
                mTvViewCount.setTextColor(mDarkAccentColor);
                mTvFavCount.setTextColor(mDarkAccentColor);
            }
        }
    }

    /**
     * The menu listener gets the tapped icon view and the row's item.
     */
    public interface MenuListener {
        void onMenuClick(View view, PlayableModel audio);
    }
}
