/*
 * Lists downloaded audiobook episodes from local storage and offers actions on each item. Data is
 * loaded through DownloadedModelLoader, with true as its flag, inside
 * mBaseRXModel.createObservable, and only when storage permission is granted. Tapping an item
 * plays it from the list. The item menu opens a popup whose remove and ringtone actions go to the
 * activity's DownloadManager, together with the fragment found under the tag
 * "TAG_FRAGMENT_DOWNLOADED_BOOK". notifyData starts a refresh whenever no adapter exists yet.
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

public class FragmentDownloadedAudioBook extends RXBaseListFragment<PlayableModel> {

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> listPodcastEpisodes) {
        // The adapter is built with its extra flag set to true; taps play the tapped item with the
        // full list.
        EpisodeAdapter mAdapter = new EpisodeAdapter(mContext, listPodcastEpisodes, true, null);
        mAdapter.setListener(model -> mContext.startPlayingList(model, listPodcastEpisodes));
        mAdapter.setOnMenuListener((v, model) -> {
            showPopUpMenu(v, model);
        });
        return mAdapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int page, int itemPerPage) {
        // Without storage permission this returns null and no observable is created; page and
        // itemPerPage are unused.
        if (mContext.checkStoragePermissions()) {
            return mContext.mBaseRXModel.createObservable(
                    () -> DownloadedModelLoader.loadDownloadedModels(mContext, true));
        }
        return null;
    }

    /**
     * If no adapter exists after the base notifyData, for example because no data has been shown
     * yet, it reloads through onRefreshData.
     */
    @Override
    public void notifyData() {
        super.notifyData();
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    /**
     * super.setUpUI() is not called. The only setup is bottom padding equal to the mini-player
     * height.
     */
    @Override
    public void setUpUI() {
        viewBinding.recyclerView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.height_mini_player));
    }

    /**
     * Returns silently when the host is missing or not RadioONMainActivity, the view binding is
     * gone, or the activity has no DownloadManager.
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
                // Removal waits for confirmation. The fragment lookup runs inside the confirm
                // callback, so the instance found is whichever one holds the tag at that moment,
                // or null if none does.
                mContext.showFullDialog(
                        R.string.title_dialog_remove,
                        getString(R.string.message_remove_audio_book),
                        R.string.button_remove,
                        R.string.button_cancel,
                        () -> {
                            FragmentDownloadedAudioBook fragment =
                                    (FragmentDownloadedAudioBook) mContext.
                                            getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_BOOK");
                            downloadManager.removeDownloaded(playableModel, fragment);
                        });
            } else if (menuId == R.id.action_share) {
                mContext.shareModel(playableModel);
            } else if (menuId == R.id.action_set_ring_tone) {
                // Ringtone setting gets the tagged fragment, not necessarily this instance.
                FragmentDownloadedAudioBook fragment =
                        (FragmentDownloadedAudioBook) mContext.
                                getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_BOOK");
                downloadManager.setAsRingtone(playableModel, fragment);
            }
            // Returns true for every item, including ids not handled above.
            return true;
        });
        popup.show();
    }
}
