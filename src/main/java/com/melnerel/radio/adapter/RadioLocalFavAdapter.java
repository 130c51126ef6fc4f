/*
 * Shows a reorderable list of favourite items, each row with a name, an artist line, artwork, a
 * heart button, a menu icon and a sort handle. Binding fills the row from a PlayableModel and
 * attaches per-row callbacks that forward clicks, favourite changes and menu taps to the listeners
 * the host sets. Pressing the sort handle asks DragStartListener to start a drag. onItemMove then
 * swaps entries in mListModels and notifies the view, and onItemMoved passes the positions on to
 * OnSortListener. The heart never keeps its own toggle: the host is told of the request, and the
 * model's favourite flag decides what is shown on the next bind.
 */
package com.melnerel.radio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.baselibs.view.recyclerlib.touchhelp.DragStartListener;
import com.melnerel.radio.baselibs.view.recyclerlib.touchhelp.DraggableAdapter;
import com.melnerel.radio.baselibs.view.recyclerlib.touchhelp.DraggableHolder;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.setting.AppPreferences;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.Collections;

public class RadioLocalFavAdapter extends BaseRecyclerViewAdapter<PlayableModel> implements DraggableAdapter {
    /**
     * Resolved once in the constructor and shown in place of the artist when the artist is null or
     * empty.
     */
    private final String titleUnknown;
    /**
     * Read from preferences only at construction and passed to getArtWork for every row, so a
     * later change to the stored value is not seen by this adapter instance.
     */
    private final String cdn;
    private DragStartListener dragStartListener;
    private OnFavRadioListener onFavRadioListener;
    private OnMenuFavListener onMenuFavListener;
    private OnSortListener onSortListener;

    public RadioLocalFavAdapter(Context context, ArrayList<PlayableModel> listModels, View viewAds) {
        super(context, listModels, viewAds);
        titleUnknown = context.getString(R.string.title_unknown);
        cdn = AppPreferences.getPreference(context, "url_cdn");
    }

    @Override
    public boolean hasItemHeader() {
        return isHasHeader;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioLocalFavHolder holderView = (RadioLocalFavHolder) holder;
        // The position is used as given to index mListModels, with no header offset here, unlike
        // onItemMove.
        PlayableModel model = mListModels.get(position);
        holderView.mTvName.setText(model.getName());
        String artist = model.getArtist();
        holderView.mTvDes.setText(TextUtils.isEmpty(artist) ? titleUnknown : artist);

        // Sets the heart from the model on every bind, which also undoes the forced unliked state
        // set by the like callbacks below.
        holderView.mBtnFavorite.setLiked(model.isFavorite());
        GlideImageLoader.displayImage(mContext, holderView.mImgRadio, model.getArtWork(cdn), R.drawable.bg_default_art_work);

        // Listeners are replaced on every bind so that a recycled holder always reports the model
        // it currently shows, not one it showed earlier.
        setUpListenerForHolder(holderView, model);
        holderView.cardView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(model);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUpListenerForHolder(RadioLocalFavHolder holder, PlayableModel model) {
        holder.mIconMenu.setOnClickListener(v -> {
            if (onMenuFavListener != null) {
                onMenuFavListener.onMenuFavClick(v, model);
            }
        });

        holder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btnViewFavorite) {
                // The button is reset to unliked before the host is told, so the heart changes
                // only when the host updates the model and the row is bound again.
                holder.mBtnFavorite.setLiked(false);
                if (onFavRadioListener != null) {
                    onFavRadioListener.onFavChanged(model, true);
                }
            }

            @Override
            public void unLiked(LikeButton btnViewFavorite) {
                // Same reset as in liked(), so both directions leave the visual state to the next
                // bind.
                holder.mBtnFavorite.setLiked(false);
                if (onFavRadioListener != null) {
                    onFavRadioListener.onFavChanged(model, false);
                }
            }
        });
        //Listener touch on image sort
        holder.mImgSort.setOnTouchListener((view, motionEvent) -> {
            // A drag starts as soon as the finger goes down on the handle, without a long press.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && dragStartListener != null) {
                dragStartListener.onDragStart(holder);
            }
            // Returning false leaves the touch unconsumed, so the view's other touch handling
            // still runs.
            return false;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        int layoutItem;
        // Type 2 picks the alternative row layout; any other value uses the default layout.
        if (mTypeUI == 2) {
            layoutItem = R.layout.item_radio_local_fav_app_2;
        } else {
            layoutItem = R.layout.item_radio_local_fav_app;
        }
        View view = mInflater.inflate(layoutItem, parent, false);
        return new RadioLocalFavHolder(view);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            int newFromPosition;
            int newToPosition;
            //When has header => decrement position
            if (isHasHeader) {
                // Position 0 is the header row when one exists, so a move from or onto it is
                // refused.
                if (fromPosition == 0 || toPosition == 0) {
                    return false;
                }
                // Adapter positions are shifted down by one to get list indices; for example,
                // dragging from 3 to 2 with a header swaps list entries 2 and 1 while the view is
                // notified with 3 and 2.
                newFromPosition = fromPosition - 1;
                newToPosition = toPosition - 1;
            } else {
                newFromPosition = fromPosition;
                newToPosition = toPosition;
            }
            //Update list
            if (mListModels != null && mListModels.size() > 0) {
                Collections.swap(mListModels, newFromPosition, newToPosition);
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        //Ignore
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        try {
            // Unlike onItemMove, the positions are passed on as received, without the header
            // offset; the call is skipped when the list is empty or no sort listener is set.
            if (mListModels != null && mListModels.size() > 0 && onSortListener != null) {
                onSortListener.onItemMoved(fromPosition, toPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whether or not the listener was called or threw.
        return true;
    }

    public void setDragStartListener(DragStartListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }

    public void setOnFavRadioListener(OnFavRadioListener listener) {
        this.onFavRadioListener = listener;
    }

    public interface OnMenuFavListener {
        void onMenuFavClick(View view, PlayableModel model);
    }

    /**
     * listener item move
     */
    public interface OnSortListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public void setOnMenuFavListener(OnMenuFavListener l) {
        this.onMenuFavListener = l;
    }

    public void setOnSortListener(OnSortListener l) {
        this.onSortListener = l;
    }

    /**
     * Row views for one favourite item; implements DraggableHolder so it can be handed to
     * DragStartListener.
     */
    public class RadioLocalFavHolder extends ViewNormalHolder implements DraggableHolder {
        public TextView mTvName;
        public TextView mTvDes;
        public ImageView mImgRadio;
        public LikeButton mBtnFavorite;
        public View mLayoutRoot;
        public AppCompatTextView mIconMenu;
        public AppCompatTextView mImgSort;
        public CardView cardView;

        RadioLocalFavHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onFindView(View itemView) {
            mTvName = itemView.findViewById(R.id.text_view_name);
            mTvDes = itemView.findViewById(R.id.text_view_des);
            mImgRadio = itemView.findViewById(R.id.image_view_radio);
            mLayoutRoot = itemView.findViewById(R.id.layout_root);
            mBtnFavorite = itemView.findViewById(R.id.button_favorite);
            mImgSort = itemView.findViewById(R.id.image_sort);
            mIconMenu = itemView.findViewById(R.id.icon_menu);
            cardView = itemView.findViewById(R.id.card_view);
            // In layout type 2 the name is marked selected, the state a TextView needs for marquee
            // scrolling when its layout asks for it.
            if (mTypeUI == 2) {
                mTvName.setSelected(true);
            }
        }

        @Override
        public void onUpdateUIWhenSupportRTL() {
            super.onUpdateUIWhenSupportRTL();
            mTvName.setGravity(Gravity.END);
            mTvDes.setGravity(Gravity.END);
        }

        @Override
        public void updateDarkMode() {
            mTvName.setTextColor(mDarkTextMainColor);
            mTvDes.setTextColor(mDarkTextSecondColor);
            mIconMenu.setTextColor(mDarkTextSecondColor);
            mImgSort.setTextColor(mDarkTextSecondColor);
            mLayoutRoot.setBackgroundColor(mDarkBgViewColor);
            cardView.setCardBackgroundColor(mDarkBgViewColor);
            boolean isTypeUI2 = mTypeUI == 2;
            // Layout type 2 uses a different filled-heart icon; the empty heart is the same in
            // both layouts.
            @DrawableRes int resDraw = isTypeUI2 ? R.drawable.ic_fv_red : R.drawable.ic_baseline_favorite_24;
            Drawable draLike = ContextCompat.getDrawable(mContext, resDraw);
            Drawable draUnLike = ContextCompat.getDrawable(mContext, R.drawable.ic_no_fv);
            mBtnFavorite.setLikeDrawable(draLike);
            mBtnFavorite.setUnlikeDrawable(draUnLike);
            mBtnFavorite.setCircleStartColorInt(mDarkAccentColor);
            mBtnFavorite.j(mDarkAccentColor, mDarkAccentColor);
        }

        @Override
        public void onItemSelected() {
            //ignore
        }

        @Override
        public void onItemClear() {
            //ignore
        }
    }
}
