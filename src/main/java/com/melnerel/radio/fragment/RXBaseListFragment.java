package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.RadioONBaseActivity;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.fragment.BaseFragment;
import com.melnerel.radio.baselibs.model.AbstractModel;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.dataMng.MediaDataManager;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.setting.AppPreferences;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * A list screen on fragment_recyclerview: the first page comes from getListModelFromServer, or,
 * where that gives no request, from the local list saved under the screen's type; "allow_more"
 * loads the next page when the list is scrolled to its end, and a swipe reloads from the start.
 */
public abstract class RXBaseListFragment<T extends AbstractModel> extends BaseFragment<FragmentRecyclerviewBinding> {
    /** Items asked for in one page. */
    private static final int PAGE_SIZE = 20;

    protected RadioONBaseActivity<?> mContext;
    protected BaseRecyclerViewAdapter<T> mAdapter;
    protected ArrayList<T> mListModels;
    /**
     * Read from the "allow_more" argument and saved with the instance state. False, or a missing
     * key or bundle, turns paging off.
     */
    private boolean isAllowMore;
    /**
     * True only while a page after the first is in flight, so the scroll listener asks for one
     * page at a time.
     */
    private boolean isLoadingMore;
    /**
     * Goes false once a page comes back short, empty or failed, or from the local list.
     * startDoingTask sets it back to true.
     */
    private boolean hasMore = true;

    public abstract BaseRecyclerViewAdapter<T> createAdapter(ArrayList<T> list);

    /** The request for the items from offset on; null where the screen has no server list. */
    @Nullable
    public abstract Observable<ResultModel<T>> getListModelFromServer(int offset, int limit);

    public void setUpUI() {
    }

    @NonNull
    @Override
    protected FragmentRecyclerviewBinding getViewBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentRecyclerviewBinding.inflate(inflater, container, false);
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            isAllowMore = bundle.getBoolean("allow_more", false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("allow_more", isAllowMore);
    }

    @Override
    public void findView() {
        // The host must be a RadioONBaseActivity; any other activity throws ClassCastException
        // here.
        mContext = (RadioONBaseActivity<?>) requireActivity();
        RecyclerView recyclerView = viewBinding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows, one page at a time.
                if (!isAllowMore || !hasMore || isLoadingMore || mListModels == null || dy <= 0) return;
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // dy <= 0 skips upward scrolls. Example: with 20 rows, the next page is asked for
                // when row 19 shows, at offset 20.
                if (manager != null && manager.findLastVisibleItemPosition() >= mListModels.size() - 1) {
                    loadPage(mListModels.size());
                }
            }
        });
        viewBinding.swipeRefresh.setOnRefreshListener(this::onRefreshData);
        // setUpUI runs after the layout manager, scroll listener and swipe are set, so subclasses
        // can change them.
        setUpUI();
        updateDarkMode(AppPreferences.isDarkMode(mContext));
    }

    @Override
    protected void onLoadData() {
        startDoingTask(false);
    }

    /** Loads the list from its start; isForceReload comes from a swipe or a refresh. */
    protected void startDoingTask(boolean isForceReload) {
        // A swipe shows its own spinner, so the progress bar is used only for a plain load.
        if (!isForceReload) {
            showLoading(true);
        }
        // Reset before page 0 so paging starts again after a reload that ended it.
        hasMore = true;
        loadPage(0);
    }

    public void onRefreshData() {
        startDoingTask(true);
    }

    @SuppressWarnings("unchecked")
    private void loadPage(int offset) {
        Observable<ResultModel<T>> request = getListModelFromServer(offset, PAGE_SIZE);
        if (request == null) {
            // No server list: the screen shows what the app keeps under its type.
            ArrayList<T> local = null;
            // The local list is read only for the first page and a type of zero or more. Other
            // cases give an empty page.
            if (offset == 0 && mType >= 0) {
                local = (ArrayList<T>) MediaDataManager.Companion.get2(mContext).getCacheList(mType);
            }
            hasMore = false;
            // The copy is what the screen holds, so appending or removing rows leaves the
            // manager's list as it was.
            onPageLoaded(offset, local != null ? new ArrayList<>(local) : new ArrayList<>());
            return;
        }
        // Page 0 is not counted, so a swipe is never blocked by this flag.
        isLoadingMore = offset > 0;
        mContext.getRxDisposer().subscribeWithSchedulers(request, new DisposableObserver<ResultModel<T>>() {
            // Tells onComplete whether onNext already delivered a page, so a page is never
            // delivered twice.
            private boolean received;

            @Override
            public void onNext(@NonNull ResultModel<T> result) {
                received = true;
                // A result that is not ok is handled like an empty page and ends paging.
                ArrayList<T> list = result.isResultOk() ? result.getListModels() : null;
                // A page shorter than PAGE_SIZE is the last one: 12 rows back of 20 asked ends
                // paging.
                if (list == null || list.size() < PAGE_SIZE) {
                    hasMore = false;
                }
                onPageLoaded(offset, list != null ? list : new ArrayList<>());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hasMore = false;
                onPageLoaded(offset, new ArrayList<>());
            }

            @Override
            public void onComplete() {
                // A request that ends with no result (no server address, say) leaves an empty list.
                if (!received) {
                    hasMore = false;
                    onPageLoaded(offset, new ArrayList<>());
                }
            }
        });
    }

    private void onPageLoaded(int offset, ArrayList<T> list) {
        // Cleared before the view check, so the flag is not left set when the view is gone.
        isLoadingMore = false;
        resetLoadData(false);
        // Results that arrive after the view is destroyed are dropped.
        if (isDestroy || viewBinding == null) return;
        showLoading(false);
        viewBinding.swipeRefresh.setRefreshing(false);
        // Offset 0, or no list yet, replaces the list and builds a new adapter. A later page is
        // appended to mListModels.
        if (offset == 0 || mListModels == null) {
            mListModels = list;
            mAdapter = createAdapter(mListModels);
            viewBinding.recyclerView.setAdapter(mAdapter);
        } else {
            mListModels.addAll(list);
            notifyData();
        }
        // The empty text follows the whole list, not the last page.
        viewBinding.tvNoResult.setVisibility(mListModels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showLoading(boolean isLoading) {
        if (viewBinding == null) return;
        viewBinding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            viewBinding.tvNoResult.setVisibility(View.GONE);
        }
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyData(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /** An item's favourite flag changed elsewhere: the row that shows it follows. */
    public void notifyFavorite(long id, boolean isFavorite) {
        if (mListModels == null) return;
        for (int i = 0; i < mListModels.size(); i++) {
            T model = mListModels.get(i);
            if (model != null && model.getId() == id) {
                model.setFavorite(isFavorite);
                final int position = i;
                // Every row with this id is updated. The refresh goes through runOnUiThread, so
                // the call works from any thread.
                mContext.runOnUiThread(() -> notifyData(position));
            }
        }
    }

    /** Takes the item with this id out of the list. */
    public void deleteModel(long id) {
        if (mListModels == null) return;
        for (int i = 0; i < mListModels.size(); i++) {
            T model = mListModels.get(i);
            if (model != null && model.getId() == id) {
                // Only the first match is removed. The break also stops the loop from running on
                // with shifted indices.
                mListModels.remove(i);
                mContext.runOnUiThread(this::notifyData);
                break;
            }
        }
    }

    @Override
    public void updateDarkMode(boolean isDark) {
        super.updateDarkMode(isDark);
        // Rows are redrawn so they take the new theme.
        notifyData();
    }
}
