package com.melnerel.radio.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioRecordAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.PlayableModel;
import com.ironsource.sdk.mediation.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AppExecutors;
import unnamed.LogUtils;
import unnamed.PermissionConstants;
import unnamed.PlayerManager;
import unnamed.RecordUtils;
import unnamed.RequestObservable;
import unnamed.StorageUtils;

public class FragmentRecordedRadios extends RXBaseListFragment<PlayableModel> {
    /**
     * The model whose deletion waits for the user's answer. It is set on the disk thread and read
     * in onDeleteRequestFinished. A second pending deletion replaces the first.
     */
    private PlayableModel requestDeleteModel;

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> mListModels) {
        RadioRecordAdapter adapter = new RadioRecordAdapter(mContext, mListModels, null);
        adapter.setOnMenuListener((view, model) -> showPopUpMenu(view, model));
        // Playback starts at the tapped item, and the whole current list is passed along with it.
        adapter.setListener(playableModel -> mContext.startPlayingList(playableModel, mListModels));
        return adapter;
    }

    private void showPopUpMenu(@NonNull View view, @NonNull PlayableModel model) {
        // The menu opens only for a RadioONMainActivity host and while the view binding exists.
        if (mContext == null || viewBinding == null || !(mContext instanceof RadioONMainActivity))
            return;
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(2131689478, popupMenu.getMenu());
        // The delete item is made visible on every menu, whatever the inflated menu sets by
        // default.
        popupMenu.getMenu().findItem(2131361855).setVisible(true);
        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == 2131361855) {
                // deleteFile runs only from the confirmation dialog's callback, so a dismissed
                // dialog deletes nothing.
                mContext.showFullDialog(2131952199, mContext.getString(2131951930), 2131952204, 2131952196, () -> deleteFile(model));
            } else if (itemId == R.id.action_share) {
                mContext.shareModel(model);
            }
            return true;
        });
        popupMenu.show();
    }

    private void deleteFile(@NonNull PlayableModel model) {
        // This progress dialog is closed by onUpdateWhenDeleteRecordDone or by the refusal branch
        // of onDeleteRequestFinished. With a -2 result it stays open until the user answers.
        mContext.showProgressDialog();
        AppExecutors.getInstance().diskIO().execute(() -> {
            String documentPath = model.getPath();
            int r = -1;
            try {
                if (!TextUtils.isEmpty(documentPath) && documentPath.startsWith("content://")) {
                    r = RecordUtils.deleteDocument(mContext, Uri.parse(documentPath), 27);
                }
                // -2: deletion waits for the user's answer, finished in onDeleteRequestFinished
                if (r == -2) {
                    requestDeleteModel = model;
                } else {
                    // Only an existing regular file at the media path is removed, and the result
                    // of delete is ignored.
                    String path = model.getMediaPath();
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            LogUtils.debug("RADIO_ON", "=====>delete file=" + path);
                            file.delete();
                        }
                    }
                    // The list entry is removed even when no file was found.
                    mListModels.remove(model);
                }
            } catch (Exception e) {
                // If deleteDocument throws, r is still -1. The UI update below therefore still
                // closes the dialog and refreshes the list.
                e.printStackTrace();
            }
            // An effectively final copy, so the UI lambda can read the outcome.
            int finalR = r;
            mContext.runOnUiThread(() -> {
                if (finalR != -2) {
                    onUpdateWhenDeleteRecordDone(model);
                }
            });
        });
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int type, int offset) {
        // getRecordResults runs as soon as this method is called, not on subscription. type and
        // offset are ignored.
        return RequestObservable.just(getRecordResults());
    }

    @NonNull
    private ResultModel<PlayableModel> getRecordResults() {
        String[] permissions;
        // The permission set depends on whether scoped storage is in use. Both sets must be
        // granted before records are read.
        if (StorageUtils.usesScopedStorage()) {
            permissions = PermissionConstants.STORAGE_PERMISSIONS_SCOPED;
        } else {
            permissions = PermissionConstants.STORAGE_PERMISSIONS_LEGACY;
        }
        if (ActivityUtils.checkPermissions(mContext, permissions)) {
            return RecordUtils.getRecordedRadios(mContext);
        } else {
            // Without the permissions, the result is an empty list with code 200, not a failed
            // request.
            ResultModel<PlayableModel> resultModel = new ResultModel<>(200);
            resultModel.setListModels(new ArrayList<>());
            return resultModel;
        }
    }

    private void onUpdateWhenDeleteRecordDone(@NonNull PlayableModel model) {
        String path = model.getPath();
        // The current item is read before removeModel runs, so the check reflects the player at
        // the moment of deletion.
        PlayableModel current = (PlayableModel) PlayerManager.getInstance().getCurrentModel();
        String curPath = current != null ? current.getPath() : null;
        // Paths are compared ignoring case. With no current model, the check is false.
        boolean isRemoveCurrentModel = curPath != null && curPath.equalsIgnoreCase(path);
        mContext.dismissProgressDialog();
        PlayerManager.getInstance().removeModel(path);
        notifyData();
        if (isRemoveCurrentModel) {
            // If the deleted record was the one in the player, the music service is sent the
            // next-track action.
            mContext.startMusicService(".action.ACTION_NEXT");
        }
    }

    /**
     * Called by the host with the user's answer to a deletion that returned -2. Without a pending
     * model, nothing happens.
     */
    public void onDeleteRequestFinished(boolean isChoseRemovable) {
        try {
            if (requestDeleteModel == null) return;
            if (isChoseRemovable) {
                AppExecutors.getInstance().diskIO().execute(() -> {
                    // requestDeleteModel is read when the task runs on the disk executor, not when
                    // it is scheduled.
                    String path = requestDeleteModel.getMediaPath();
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            LogUtils.debug("RADIO_ON", "=====>delete file=" + path);
                            file.delete();
                        }
                    }
                    mListModels.remove(requestDeleteModel);
                    mContext.runOnUiThread(() -> onUpdateWhenDeleteRecordDone(requestDeleteModel));
                });
            } else {
                // On refusal, the file and the list stay untouched. Only the dialog closes and a
                // message toast appears.
                mContext.runOnUiThread(() -> {
                    mContext.dismissProgressDialog();
                    mContext.showToast(2131951987);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
