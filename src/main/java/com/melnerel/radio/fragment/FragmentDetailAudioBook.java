/*
 * Shows one audiobook as a header (artwork, name, subtitle, collapsible description, subscribe
 * button) above a paged list of its episodes. The book arrives in the argument bundle under
 * "model" and is saved back under the same key. setUpUI reads the CDN setting and then builds the
 * header binding, which updateDarkMode, updateReadMore, updateSubscribeUI and createAdapter all
 * use, so it must run before them. Each episode page fetched from the server is tagged as an
 * audiobook episode, with the book's name as its artist, before the list shows it.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.EpisodeAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemHeaderDetailAudiobookBinding;
import com.melnerel.radio.model.AudioBookModel;
import com.melnerel.radio.model.PlayableModel;
import com.ironsource.sdk.mediation.R;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.EpisodeDownloadManager;
import unnamed.NetworkUtils;
import unnamed.RadioNetUtils;
import unnamed.ResultObservable;
import unnamed.SettingManager;
import unnamed.SubscriptionManager;
import unnamed.VersionUtils;

public class FragmentDetailAudioBook extends RXBaseListFragment<PlayableModel> {

    /**
     * Character limit on the trimmed raw description string, counted before HTML parsing, above
     * which the read-more toggle appears.
     */
    private static final int MAX_LENGTH_DESC = 250;

    /**
     * Stays null if the bundle had no "model" entry; every method that reads it checks for null.
     */
    private AudioBookModel audioBook;
    /**
     * Whether the long description is expanded; flipped by each tap on the read-more button.
     */
    private boolean isReadMore = false;
    private ItemHeaderDetailAudiobookBinding mHeaderViewBinding;
    private String cdn;

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);

        if (bundle != null) {
            // The same key that onSaveInstanceState writes, so a recreated fragment gets the book
            // back.
            audioBook = bundle.getParcelable("model");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (audioBook != null) {
            outState.putParcelable("model", audioBook);
        }
    }

    @Override
    public void setUpUI() {
        // Read before setUpHeader because getArtWork needs this CDN base to build the artwork
        // address.
        cdn = SettingManager.getSetting(mContext, "url_cdn");
        ((FragmentRecyclerviewBinding) viewBinding)
                .recyclerView
                .setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(2131165394));
        setUpHeader();
    }

    private void setUpHeader() {
        // Inflated with attachToRoot false because the episode adapter receives this root as its
        // header view rather than the recycler view adding it.
        mHeaderViewBinding = DataBindingUtil.inflate(
                getLayoutInflater(),
                2131558512,
                ((FragmentRecyclerviewBinding) viewBinding).recyclerView,
                false
        );

        final String artWorkCheck = audioBook != null ? audioBook.getArtWork(cdn) : null;

        // With no book or no artwork address, the image view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(artWorkCheck)) {
            GlideImageLoader.displayImage(mContext, mHeaderViewBinding.imgHeaderBook, artWorkCheck, 2131231167);
        }

        mHeaderViewBinding.tvHeaderName.setText(audioBook != null ? audioBook.getName() : null);
        String subName = audioBook != null ? audioBook.getShortDes() : null;
        // A missing or empty short description falls back to the app name string.
        if (TextUtils.isEmpty(subName)) {
            subName = mContext.getString(com.wang.avi.R.string.app_name);
        }

        mHeaderViewBinding.tvHeaderSubName.setText(subName);

        mHeaderViewBinding.btnSubscribe.setOnClickListener(view -> checkSubscribeShow());
        mHeaderViewBinding.btnReadMore.setOnClickListener(
                view -> {
                    isReadMore = !isReadMore;
                    updateReadMore();
                }
        );

        // Runs once here so the description and button state are correct before the first tap.
        updateReadMore();
    }

    private void updateReadMore() {

        // Null book or null description becomes an empty string, which Html.fromHtml turns into
        // empty text and hides the button.
        String des = audioBook != null && audioBook.getDes() != null ? audioBook.getDes().trim() : "";

        Spanned spanned;

        // Html.fromHtml(String, int) only exists from Nougat; older versions use the one-argument
        // form.
        if (VersionUtils.isNougatOrLater()) {
            spanned = Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(des);
        }

        // For example, a 300-character description shows the button and 10 lines while collapsed,
        // and no line cap once expanded; one of exactly 250 characters shows everything with no
        // button.
        if (!TextUtils.isEmpty(des) && des.length() > MAX_LENGTH_DESC) {
            // need show more button
            mHeaderViewBinding.tvHeaderDes.setMaxLines(isReadMore ? Integer.MAX_VALUE: 10);
            mHeaderViewBinding.tvHeaderDes.setText(spanned);
            mHeaderViewBinding.btnReadMore.setVisibility(View.VISIBLE);
            mHeaderViewBinding.btnReadMore.setText(isReadMore ? 2131952198 : 2131952251);
            // Link clicks are only enabled on this long-description branch; short descriptions do
            // not get this movement method.
            mHeaderViewBinding.tvHeaderDes
                    .setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mHeaderViewBinding.tvHeaderDes.setText(spanned);
            mHeaderViewBinding.btnReadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDarkMode(boolean isDarkModel) {
        super.updateDarkMode(isDarkModel);

        // updateHeader
        updateSubscribeUI(
                isDarkModel,
                audioBook != null && mContext.mTotalMng.isSubscribed(audioBook)
        );
    }

    private void updateSubscribeUI(boolean isDarkModel, boolean isSubscribe) {
        // isSubscribe here means the book is subscribed: only the unsubscribed background depends
        // on dark mode, while the subscribed state uses one background in both themes.
        if (!isSubscribe) {
            mHeaderViewBinding.btnSubscribe.setBackgroundResource(
                    isDarkModel ? 2131230996 : 2131230997
            );
            mHeaderViewBinding.imgSubscribe.setImageResource(2131231179);
            mHeaderViewBinding.tvSubscribe.setText(2131952278);
        } else {
            mHeaderViewBinding.btnSubscribe
                    .setBackgroundResource(2131231002);
            mHeaderViewBinding.imgSubscribe.setImageResource(2131231123);
            mHeaderViewBinding.tvSubscribe.setText(2131952296);
        }

        mHeaderViewBinding.imgSubscribe.setAlpha(isDarkModel ? 0.9f : 1f);
        mHeaderViewBinding.tvSubscribe.setAlpha(isDarkModel ? 0.9f : 1f);
    }

    public void checkSubscribeShow() {
        if (audioBook == null || mContext == null) return;

        // True when the book is not yet subscribed, so this tap adds a subscription; otherwise it
        // removes one.
        boolean isSubscribe = mContext != null && !SubscriptionManager.getInstance(mContext)
                .isSubscribed(audioBook);

        // Read on the calling thread so the UI update after the background work uses the theme
        // from the time of the tap.
        boolean isDarkModel=  SettingManager.isDarkMode(mContext);

        mContext.showProgressDialog();
        // The add or remove call runs off the main thread while the progress dialog is shown.
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            try {
                if (isSubscribe) {
                    mContext.mTotalMng.addSubscription(27, audioBook);
                } else {
                    mContext.mTotalMng.removeSubscription(27, audioBook);
                }
            } catch (Exception ex) {
                // A failure is only printed; the dialog is still dismissed and the toast and
                // button still show the requested state.
                ex.printStackTrace();
            }

            // Views may only be changed on the UI thread, so the dialog, toast and button update
            // are posted back there.
            mContext.runOnUiThread(() -> {
                mContext.dismissProgressDialog();
                mContext.showToast(isSubscribe ? 2131951988 : 2131951993);
                // Passes the new state, so after an add the button shows subscribed.
                updateSubscribeUI(isDarkModel, isSubscribe);

                // Lets the main activity refresh other screens that show subscriptions.
                if (mContext instanceof RadioONMainActivity) {
                    ((RadioONMainActivity) mContext).notifySubscribe();
                }
            });
        });
    }

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> mArrays) {
        // Needs mHeaderViewBinding from setUpUI; the header root becomes the adapter's header row.
        EpisodeAdapter adapter = new EpisodeAdapter(mContext, mArrays, true, mHeaderViewBinding.getRoot());
        // Playing an episode passes the whole loaded list, so playback can continue through the
        // book's episodes.
        adapter.setListener(model -> mContext.startPlayingList(model, mArrays));
        adapter.setOnMenuListener((view, baseModel) -> showPopUpMenu(view, baseModel));
        return adapter;
    }

    private void showPopUpMenu(final @NonNull View view, final @NonNull PlayableModel model) {

        if (mContext == null || viewBinding == null || !(mContext instanceof RadioONMainActivity))
            return;

        // Without the main activity's download manager no menu is shown, because download state
        // cannot be checked.
        EpisodeDownloadManager downloadManager = ((RadioONMainActivity) mContext).downloadManager;

        if (downloadManager == null) return;

        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(2131689475, popupMenu.getMenu());

        // check Download
        boolean isDownload = downloadManager.isDownloaded(model);
        popupMenu.getMenu().findItem(R.id.action_download).setVisible(!isDownload);
        popupMenu.getMenu().findItem(R.id.action_delete_download).setVisible(isDownload);
        if (isDownload) {
            boolean isDownloadExternalSD =
                    model.getPath() != null && model.getPath().startsWith("content://");
            popupMenu.getMenu().findItem(R.id.action_delete_download)
                    .setVisible(!isDownloadExternalSD || !VersionUtils.hasScopedStorage());
            popupMenu.getMenu().findItem(R.id.action_move_external)
                    .setVisible(!isDownloadExternalSD && mContext.checkStoragePermissions());
        } else {
            popupMenu.getMenu().findItem(R.id.action_delete_download).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_delete_download) {
                // Deletion runs only after the user confirms this dialog; the downloaded-podcast
                // fragment, looked up by tag, is passed so the delete can involve it.
                mContext.showFullDialog(2131952199,
                        getString(2131951972),
                        2131952254, 2131952196, () -> {
                            if (mContext instanceof RadioONMainActivity) {
                                FragmentDownloadedPodcast fm = (FragmentDownloadedPodcast) mContext.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST");
                                ((RadioONMainActivity) mContext).downloadManager.deleteDownload(model, fm);
                            }
                        });

            } else if (id == R.id.action_share) {
                mContext.shareModel(model);

            } else if (id == R.id.action_download) {
                ((RadioONMainActivity) mContext).startDownloadFile(model);
            } else if (id == R.id.action_move_external) {
                downloadManager.moveToExternalStorage(model, (FragmentDownloadedPodcast) mContext.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST"));
            }
            // Returning true marks every click on this menu as handled.
            return true;
        });
        popupMenu.show();
    }

    @Override
    @Nullable
    public ResultObservable<ResultModel<PlayableModel>> getListModelFromServer(int mPage, int mItemPerPage) {
        // Returns null instead of a request when offline or when no book is set.
        if (!NetworkUtils.isOnline(mContext) || audioBook == null)
            return null;


        // Captured once so every episode on every page gets the same artist name.
        final String artistName = audioBook.getName();

        return RadioNetUtils
                .getAudioBookEpisodes(mContext, audioBook.getId(), mPage, mItemPerPage, "")
                .doOnNext(
                        it -> {
                            // An empty or null page is passed on without changes.
                            if (it == null || it.firstModel() == null) return;

                            for (PlayableModel model : it.getListModels()) {
                                model.setEpisode(true);
                                model.setInAudioBook(true);
                                model.setArtist(artistName);
                            }
                        }
                );
    }

    @Override
    public void notifyData(int mPage) {
        // Passes the next page number on, for example page 0 becomes 1.
        super.notifyData(mPage + 1);
    }
}
