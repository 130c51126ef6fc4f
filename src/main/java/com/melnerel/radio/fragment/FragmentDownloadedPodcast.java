/*
 * Lists downloaded podcast episodes from local storage and offers actions on each item. Data is
 * loaded through DownloadedModelLoader, with false as its flag, inside
 * mBaseRXModel.createObservable, and only when storage permission is granted. Tapping an item
 * plays it from the list, and the favourite toggle calls updateFavorite with the base mType. The
 * item menu sends remove and ringtone actions to the activity's DownloadManager, together with the
 * fragment found under the tag "TAG_FRAGMENT_DOWNLOADED_PODCAST". notifyData starts a refresh
 * whenever no adapter exists yet.
 */
package com.melnerel.radio.fragment;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.EpisodeAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.DownloadManager;
import unnamed.DownloadedModelLoader;
import unnamed.RequestObservable;

public class FragmentDownloadedPodcast extends RXBaseListFragment<PlayableModel> {

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> listPodcastEpisodes) {
        // Unlike the audiobook list, this adapter is also given a favourite listener below.
        EpisodeAdapter mAdapter = new EpisodeAdapter(mContext, listPodcastEpisodes, null);
        mAdapter.setListener(model -> mContext.startPlayingList(model, listPodcastEpisodes));
        mAdapter.setOnMenuListener((v, model) -> {
            showPopUpMenu(v, model);
        });
        // Each favourite toggle is forwarded with mType, so the activity knows which list changed.
        mAdapter.setOnEpisodeListener((model, isFavourite) -> {
            mContext.updateFavorite(model, mType, isFavourite);
        });
        return mAdapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int page, int itemPerPage) {
        // Without storage permission this returns null; page and itemPerPage are not used by the
        // local load.
        if (mContext.checkStoragePermissions()) {
            return mContext.mBaseRXModel.createObservable(
                    () -> DownloadedModelLoader.loadDownloadedModels(mContext, false));
        }
        return null;
    }

    /**
     * After the base notifyData, a missing adapter means nothing has been shown yet, so the list
     * is reloaded.
     */
    @Override
    public void notifyData() {
        super.notifyData();
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    /**
     * super.setUpUI() is not called. The list only gets bottom padding matching the mini-player
     * height.
     */
    @Override
    public void setUpUI() {
        viewBinding.recyclerView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.height_mini_player));
    }

    /**
     * Returns silently when the host is missing or not RadioONMainActivity, the binding is gone,
     * or no DownloadManager exists.
     */
    private void showPopUpMenu(@NonNull View view, @NonNull PlayableModel playableModel) {
        if (mContext == null || viewBinding == null || !(mContext instanceof RadioONMainActivity)) {
            return;
        }
        DownloadManager downloadManager = ((RadioONMainActivity) mContext).downloadManager;
        if (downloadManager == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_item_action, popup.getMenu());
        // Make-offline is always hidden here, and remove is always shown.
        popup.getMenu().findItem(R.id.action_make_offline).setVisible(false);

        boolean isSetRingToneVisible = playableModel.getPath() == null || !playableModel.getPath().startsWith("content://");

        popup.getMenu().findItem(R.id.action_set_ring_tone).setVisible(isSetRingToneVisible && mContext.checkStoragePermissions());
        popup.getMenu().findItem(R.id.action_remove).setVisible(true);
        popup.setOnMenuItemClickListener(item -> {
            int menuId = item.getItemId();
            if (menuId == R.id.action_remove) {
                // Removal asks for confirmation first. The tagged fragment is looked up when the
                // user confirms and may be null if nothing holds that tag.
                mContext.showFullDialog(
                        R.string.title_dialog_remove,
                        getString(R.string.message_remove_audio_book),
                        R.string.button_remove,
                        R.string.button_cancel,
                        () -> {
                            FragmentDownloadedPodcast fragment =
                                    (FragmentDownloadedPodcast) mContext.
                                            getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST");
                            downloadManager.removeDownloaded(playableModel, fragment);
                        });
            } else if (menuId == R.id.action_share) {
                mContext.shareModel(playableModel);
            } else if (menuId == R.id.action_set_ring_tone) {
                // Ringtone setting gets the tagged fragment, not necessarily this instance.
                FragmentDownloadedPodcast fragment =
                        (FragmentDownloadedPodcast) mContext.
                                getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST");
                downloadManager.setAsRingtone(playableModel, fragment);
            }
            // Consumes every click, including ids not handled above.
            return true;
        });
        popup.show();
    }
}
