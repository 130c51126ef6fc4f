/*
 * Shows a favorites list tab with a header card above it that links to cloud favorites, saved
 * podcasts and saved books. Rows can be played, reordered by dragging, favorited or unfavorited,
 * and managed through a popup menu. setUpUI builds the header first, and createAdapter hands the
 * header's root view to the adapter, so the header binding must exist before the adapter is
 * created. Navigation, favorite updates, uploads and the header counters all go through the host
 * activity in mContext and its mTotalMng. getListModelFromServer supplies no request for this tab.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioLocalFavAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.baselibs.view.recyclerlib.touchhelp.TouchHelperCallback;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemHeaderCloudFavoriteBinding;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.AnalyticsManager;
import unnamed.AudioBookPreferences;
import unnamed.PluralUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentTabFavorites extends RXBaseListFragment<PlayableModel> {

    /**
     * Built in setUpHeader and reused by updateDarkMode and the two counter methods; the counter
     * methods return early while it is still null.
     */
    private ItemHeaderCloudFavoriteBinding mHeaderViewBinding;
    /**
     * Replaced on every createAdapter call; the drag-start listener reads it, and it stays null
     * until the first adapter exists.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Only the header is built here; the list rows come from the adapter.
     */
    @Override
    public void setUpUI() {
        setUpHeader();
    }

    private void setUpHeader() {
        // The recycler view is passed as parent only for layout params (attach is false), because
        // the adapter places this root as its header row.
        mHeaderViewBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558511, ((FragmentRecyclerviewBinding) viewBinding).recyclerView, false);
        boolean isLoggedUser = AudioBookPreferences.isLoggedIn(mContext);
        // The description is chosen once from the login state at build time; nothing in this class
        // changes it later.
        mHeaderViewBinding.tvCloudDes.setText(isLoggedUser ? 2131951982 : 2131951976);
        mHeaderViewBinding.layoutCloudFav.setOnClickListener(view -> goToCloudFav());
        mHeaderViewBinding.layoutMyPodcast.setOnClickListener(view -> goToMyPodcasts());
        mHeaderViewBinding.layoutMyBook.setOnClickListener(view -> goToMyBooks());
        // The counters are filled right away so the header shows the current totals before any
        // later update call.
        updateNumPodcast();
        updateNumBook();
    }

    /**
     * Logged-out users are sent to login instead; otherwise the title and container are set before
     * the fragment is opened under its tag.
     */
    private void goToCloudFav() {
        if (!AudioBookPreferences.isLoggedIn(mContext)){
            mContext.goToLogin(null);
            return;
        }
        // The shortened string, ellipsized with a limit of 15, is used both as the action bar
        // title and as the name_screen argument.
        String screenName = PluralUtils.ellipsize(getString(2131952197), 15);
        mContext.setActionBarTitle(screenName);
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        // These keys form the opened fragment's arguments: list type code 18, paging allowed,
        // cache read enabled.
        bundle.putInt("max_page", 0);
        bundle.putInt("type", 18);
        bundle.putBoolean("allow_more", true);
        bundle.putBoolean("read_cache", true);
        bundle.putString("name_screen", screenName);
        mContext.goToFragment("TAG_FRAGMENT_USER_FAV", R.id.container, FragmentCloudFavorite.class.getName(), bundle);
    }

    /**
     * Returns quietly without a host. Differs from goToMyPodcasts only in title resource, type
     * code (27 here, 22 there), tag and target fragment; both mark the data offline and disable
     * refresh.
     */
    private void goToMyBooks() {
        if (mContext == null) {
            return;
        }
        mContext.setActionBarTitle(2131952227);
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 27);
        bundle.putBoolean("offline_data", true);
        bundle.putBoolean("allow_refresh", false);
        bundle.putString("name_screen", mContext.getString(2131952227));
        mContext.goToFragment("TAG_FRAGMENT_MY_BOOKS", R.id.container, FragmentMyBooks.class.getName(), bundle);
    }

    private void goToMyPodcasts() {
        if (mContext == null) {
            return;
        }
        mContext.setActionBarTitle(2131952231);
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 22);
        bundle.putBoolean("offline_data", true);
        bundle.putBoolean("allow_refresh", false);
        bundle.putString("name_screen", mContext.getString(2131952231));
        mContext.goToFragment("TAG_FRAGMENT_MY_PODCASTS", R.id.container, FragmentMyPodcast.class.getName(), bundle);
    }

    /**
     * Tapping a row starts playback of the whole data list at that item. A finished reorder asks
     * mTotalMng to update the total for this tab's mType. Favorite toggles are passed to the
     * activity with the same mType.
     */
    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> data) {
        RadioLocalFavAdapter adapter = new RadioLocalFavAdapter(mContext, data, mHeaderViewBinding.getRoot());
        adapter.setListener(item -> mContext.startPlayingList(item, data));
        adapter.setOnMenuFavListener((view, item) -> showPopUpMenu(view, item));
        adapter.setOnSortListener((fromPosition, toPosition) -> mContext.mTotalMng.updateTotal(mType));
        adapter.setOnFavRadioListener((model, isFavorite) -> mContext.updateFavorite(model, mType, isFavorite));
        // Uses the helper created below; the null check covers a drag requested before it is
        // assigned.
        adapter.setDragStartListener(viewHolder -> {
            if (mItemTouchHelper != null) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        // Swiping is disabled, so the helper only handles drag reordering.
        ItemTouchHelper.Callback callback = new TouchHelperCallback(adapter);
        ((TouchHelperCallback) callback).setAllowSwipe(false);
        // A new helper is attached to the same recycler view each time an adapter is created.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(((FragmentRecyclerviewBinding) viewBinding).recyclerView);
        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int offset, int limit) {
        return null;
    }

    /**
     * If no adapter exists after the base refresh, the list has not been built yet, so a full
     * refresh is started instead.
     */
    @Override
    public void notifyData() {
        super.notifyData();
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    @Override
    public void notifyData(int playableId) {
        // The id is shifted by one before the base class handles it; for example, 41 is forwarded
        // as 42.
        super.notifyData(playableId + 1);
    }

    /**
     * Does nothing unless the host is a RadioONMainActivity, because the remove action casts to it
     * to reach analytics.
     */
    private void showPopUpMenu(@NonNull View view, @NonNull PlayableModel playable) {
        if (mContext == null || viewBinding == null || !(mContext instanceof RadioONMainActivity)) {
            return;
        }
        // Upload and remove are shown only for a row that is not an episode and not yet uploaded;
        // an uploaded station shows neither.
        boolean isShowUpload = !playable.isEpisode() && !playable.isUploaded();
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(2131689476, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.action_upload).setVisible(isShowUpload);
        popupMenu.getMenu().findItem(R.id.action_remove).setVisible(isShowUpload);
        // Every click returns true and so counts as handled, even an id that matches no branch.
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_upload) {
                uploadRadioToCloud(playable);
            } else if (id == com.ironsource.sdk.mediation.R.id.action_share) {
                // share
                mContext.shareModel(playable);
            } else if (id == R.id.action_remove) {
                // remove
                mContext.showFullDialog(2131952199, getString(2131951924), 2131952258, 2131952196, () -> {
                    // Runs only from the confirm callback of the dialog. The removal is logged
                    // first, if analytics exists, and then the favorite flag is cleared through
                    // the activity.
                    AnalyticsManager analyticsManager = ((RadioONMainActivity) mContext).analyticsManager;
                    if (analyticsManager != null) {
                        analyticsManager.logRemoveFavorite(playable.getId());
                    }
                    mContext.updateFavorite(playable, mType, false);
                });
            }
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void updateDarkMode(boolean darkMode) {
        super.updateDarkMode(darkMode);
        updateHeaderColor(darkMode);
    }

    /**
     * Each color takes its dark or light resource. The background is shared by the three layouts
     * and the card. The main color is used for titles, the sub color for descriptions, counts and
     * indicators, and the accent color for the local favorites label.
     */
    private void updateHeaderColor(boolean isDarkMode) {
        int bgColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099783 : 2131099902);
        int mainColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099785 : 2131099904);
        int accentColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);
        int subTextColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099786 : 2131099905);
        mHeaderViewBinding.layoutCloudFav.setBackgroundColor(bgColor);
        mHeaderViewBinding.layoutMyPodcast.setBackgroundColor(bgColor);
        mHeaderViewBinding.layoutMyBook.setBackgroundColor(bgColor);
        mHeaderViewBinding.tvCloudName.setTextColor(mainColor);
        mHeaderViewBinding.tvCloudDes.setTextColor(subTextColor);
        // A TextView scrolls as a marquee only while selected, so this keeps a marquee description
        // moving if the layout enables one.
        mHeaderViewBinding.tvCloudDes.setSelected(true);
        mHeaderViewBinding.favCardView.setCardBackgroundColor(bgColor);
        mHeaderViewBinding.imgChevron.setTextColor(subTextColor);
        mHeaderViewBinding.tvLocalFav.setTextColor(accentColor);
        mHeaderViewBinding.tvMyPodcast.setTextColor(mainColor);
        mHeaderViewBinding.tvNumPodcast.setTextColor(subTextColor);
        mHeaderViewBinding.imgIndicatorPodcast.setTextColor(subTextColor);
        mHeaderViewBinding.tvMyBook.setTextColor(mainColor);
        mHeaderViewBinding.tvNumBook.setTextColor(subTextColor);
        mHeaderViewBinding.imgIndicatorBook.setTextColor(subTextColor);
    }

    /**
     * A count above zero gets plural text built from two string resources, so 3 books uses the
     * plural form; zero or below shows a fixed text instead.
     */
    public void updateNumBook() {
        if (mContext == null || mHeaderViewBinding == null) {
            return;
        }
        long numBook = mContext.mTotalMng.getBookCount();
        if (numBook > 0) {
            String strResult = PluralUtils.getPluralText(mContext, numBook, 2131951876, 2131951877);
            mHeaderViewBinding.tvNumBook.setText(strResult);
        } else {
            mHeaderViewBinding.tvNumBook.setText(2131951937);
        }
    }

    /**
     * Same rule as updateNumBook, applied to the podcast count from mTotalMng.
     */
    public void updateNumPodcast() {
        if (mContext == null || mHeaderViewBinding == null) {
            return;
        }
        long numPodcast = mContext.mTotalMng.getPodcastCount();
        if (numPodcast > 0) {
            String strResult = PluralUtils.getPluralText(mContext, numPodcast, 2131951878, 2131951879);
            mHeaderViewBinding.tvNumPodcast.setText(strResult);
        } else {
            mHeaderViewBinding.tvNumPodcast.setText(2131951938);
        }
    }

    /**
     * Login is required first; logged-out users are sent to login without a request.
     */
    private void uploadRadioToCloud(@NonNull PlayableModel playable) {
        if (mContext == null) {
            return;
        }
        if (!AudioBookPreferences.isLoggedIn(mContext)) {
            mContext.goToLogin(null);
            return;
        }

        RequestObservable<ResultModel<Object>> observable = RadioApi.createUploadRequest(mContext, playable.getId(), 1);
        // On an OK result, the row is marked uploaded and the list refreshed, so its menu no
        // longer offers upload or remove, and total code 5 is updated. Any other result, including
        // null, goes to the activity's error check.
        mContext.addObservableToObserverWithCheckAll(observable, result -> {
            if (result != null && result.isResultOk()) {
                mContext.showToast(2131951996);
                playable.setUploaded(true);
                notifyData();
                mContext.mTotalMng.updateTotal(5);
                return;
            }
            mContext.checkUserResultError(result);
        }, null);
    }
}
