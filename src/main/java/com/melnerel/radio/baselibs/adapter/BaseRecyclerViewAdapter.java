package com.melnerel.radio.baselibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.utils.AndroidUtils;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

/**
 * Base of the legacy list adapters: an optional header view at position 0, then one row per
 * model. Subclasses create and bind the rows; their holders find their views, and take the
 * right-to-left and dark-mode looks when those are on.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * With the shown getItemViewType only these two types occur, so onCreateNormalViewHolder
     * always receives TYPE_NORMAL_VIEW.
     */
    public static final int TYPE_HEADER_VIEW = 0;
    public static final int TYPE_NORMAL_VIEW = 1;

    protected final Context mContext;
    protected final ArrayList<T> mListModels;
    protected final LayoutInflater mInflater;
    protected OnItemClickListener<T> listener;

    /**
     * The view shown above the rows; the rows' positions in mListModels are then one less than
     * their adapter positions.
     */
    @Nullable
    protected final View mHeaderView;
    /**
     * Fixed at construction: a header cannot be added or removed later, so the shift of one
     * position holds for the adapter's whole life.
     */
    protected final boolean isHasHeader;

    /**
     * The row style: 1 the standard rows, 2 the mid-screen rows.
     */
    protected int mTypeUI = 1;

    /**
     * Read once when the adapter is built; a later dark-mode change shows only in a new adapter.
     */
    protected final boolean isDarkMode;
    protected final int mDarkTextMainColor;
    protected final int mDarkTextSecondColor;
    protected final int mDarkBgViewColor;
    protected final int mDarkAccentColor;
    protected final int mDarkRippleColor;

    public BaseRecyclerViewAdapter(Context context, ArrayList<T> listModels) {
        this(context, listModels, null);
    }

    public BaseRecyclerViewAdapter(Context context, ArrayList<T> listModels, @Nullable View headerView) {
        this.mContext = context;
        this.mListModels = listModels;
        this.mInflater = LayoutInflater.from(context);
        this.mHeaderView = headerView;
        this.isHasHeader = headerView != null;
        this.isDarkMode = AppPreferences.isDarkMode(context);
        // Resolved once here for every holder's updateDarkMode, whether or not dark mode is on.
        mDarkTextMainColor = ContextCompat.getColor(context, R.color.dark_color_text_main);
        mDarkTextSecondColor = ContextCompat.getColor(context, R.color.dark_color_text_second);
        mDarkBgViewColor = ContextCompat.getColor(context, R.color.dark_color_bg_view);
        mDarkAccentColor = ContextCompat.getColor(context, R.color.dark_color_accent);
        mDarkRippleColor = ContextCompat.getColor(context, R.color.dark_color_ripple);
    }

    /**
     * Called for every view type except the header.
     */
    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    /**
     * @param position the model's index in mListModels
     */
    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return isHasHeader && position == 0 ? TYPE_HEADER_VIEW : TYPE_NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty: with a header, 10 models give 11 items and a null list
        // gives 1.
        int size = mListModels != null ? mListModels.size() : 0;
        return isHasHeader ? size + 1 : size;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isHasHeader comes from mHeaderView != null, so the header type is only ever reported
        // when the view exists.
        if (viewType == TYPE_HEADER_VIEW && mHeaderView != null) {
            // A list that is loaded again gets a new adapter with the same header view.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            return new ViewHeaderHolder(mHeaderView);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header view is shown as it is and never bound. With a header, adapter position 3
        // binds model 2.
        if (getItemViewType(position) == TYPE_HEADER_VIEW) return;
        onBindNormalViewHolder(holder, isHasHeader ? position - 1 : position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid the header takes the whole row.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Replaces any span lookup set on the grid before; every row takes one span.
                    return getItemViewType(position) == TYPE_HEADER_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A row: finds its views, then takes the right-to-left look when the locale reads that way and
     * the dark look when dark mode is on.
     */
    public abstract class ViewNormalHolder extends RecyclerView.ViewHolder {

        public ViewNormalHolder(View itemView) {
            super(itemView);
            onFindView(itemView);
            // These run from the constructor, before the subclass's own field initialisers, so a
            // view field given an initialiser in the subclass is reset after onFindView sets it.
            if (AndroidUtils.isRtlLayout()) onUpdateUIWhenSupportRTL();
            if (isDarkMode) updateDarkMode();
        }

        public abstract void onFindView(View view);

        public void onUpdateUIWhenSupportRTL() {
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        public abstract void updateDarkMode();
    }

    /**
     * This class only stores the listener; calling it with the row's model is left to subclasses.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T model);
    }
}
