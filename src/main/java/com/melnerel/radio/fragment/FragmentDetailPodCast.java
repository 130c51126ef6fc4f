/*
 * Shows one podcast's episodes under a header with its artwork, name, description, episode count
 * and a subscribe button. The podcast arrives in the bundle under "model", and setUpUI reads the
 * "url_cdn" preference before building the header, because the header's artwork depends on it.
 * When the list loads, getDetailEpisodes finds the feed URL, reads the RSS feed into PlayableModel
 * items, and writes the feed's description and link back onto podCastModel. createAdapter then
 * shows that data through updateBanner and wires the play, popup-menu and favourite listeners.
 * Subscribing runs on a background executor and updates the button on the UI thread.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.melnerel.radio.R;
import com.melnerel.radio.RadioONFragmentActivity;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.EpisodeAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.imageloader.GlideImageLoader;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemHeaderDetailPodcastBinding;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.itunes.model.SearchResultModel;
import com.melnerel.radio.itunes.model.rss.RssChannelModel;
import com.melnerel.radio.itunes.model.rss.RssFeedModel;
import com.melnerel.radio.itunes.model.rss.RssItemModel;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.BlurTransform;
import unnamed.DownloadManager;
import unnamed.ItunesApi;
import unnamed.PluralUtils;
import unnamed.RequestObservable;
import unnamed.StorageUtils;
import unnamed.SubscribeManager;
import unnamed.UrlOpener;

public class FragmentDetailPodCast extends RXBaseListFragment<PlayableModel> {
    /**
     * Read from the bundle or saved state under "model". getDetailEpisodes changes it in place by
     * adding the feed URL, description and link, and updateBanner later reads those values.
     */
    private PodCastModel podCastModel;
    /**
     * Null until setUpHeader inflates it. updateBanner checks for null, but updateSubscribeUI and
     * createAdapter use it directly, so they need setUpUI to have run first.
     */
    private ItemHeaderDetailPodcastBinding mHeaderViewBinding;

    private final BlurTransform mBlurTransform = new BlurTransform();
    /**
     * CDN base from the "url_cdn" preference. It is passed to getArtWork for both the header image
     * and each episode's artwork.
     */
    private String cdn;

    /**
     * Does blocking network work on the calling thread. Returns code 200 with the converted
     * episodes, or code 204 with the empty-podcast message when no feed URL can be found, the feed
     * or channel is missing, or the channel has no items. If every item fails to convert, it still
     * returns 200 with an empty list.
     */
    private ResultModel<PlayableModel> getDetailEpisodes() {
        String feedUrl = podCastModel.getFeedUrl();
        // With no feed URL, looks the podcast up by id and uses only the first result. The URL it
        // finds is stored on the model, so a later reload skips the lookup.
        if (TextUtils.isEmpty(feedUrl)) {
            SearchResultModel result = ItunesApi.lookup(podCastModel.getId(), "podcast");
            if (result != null) {
                ArrayList<PodCastModel> list = result.getListPodcasts();
                PodCastModel model = null;
                if (list != null && list.size() > 0) {
                    model = list.get(0);
                }

                if (model != null) {
                    podCastModel.setFeedUrl(model.getFeedUrl());
                    feedUrl = model.getFeedUrl();
                }
            }
        }

        if (!TextUtils.isEmpty(feedUrl)) {
            RssFeedModel rssFeedModel = ItunesApi.fetchFeed(feedUrl);
            RssChannelModel channel = rssFeedModel == null ? null : rssFeedModel.getChannel();

            if (channel != null) {
                // Stored here so that updateBanner can show them after the adapter is created.
                podCastModel.setDescription(channel.getDescription());
                podCastModel.setLink(channel.getLink());

                ArrayList<RssItemModel> listItunes = channel.getItemModels();
                if (listItunes != null && listItunes.size() > 0) {
                    ArrayList<PlayableModel> listEpisodes = new ArrayList<>();
                    String podCastName = channel.getTitle();
                    String author = channel.getITunesAuthor();
                    // Computed once and shared by every episode in the feed.
                    String artWork = podCastModel.getArtWork(cdn);
                    for (RssItemModel itemModel : listItunes) {
                        PlayableModel model = itemModel.convertToRadioModel(podCastName, author, artWork);
                        // Items that cannot be converted are dropped rather than stopping the
                        // whole list.
                        if (model != null) {
                            listEpisodes.add(model);
                        }
                    }

                    mContext.mTotalMng.f0(listEpisodes, 5);
                    ResultModel<PlayableModel> result = new ResultModel<>(200);
                    result.setListModels(listEpisodes);
                    return result;
                }
            }
        }

        return new ResultModel<>(204, mContext.getString(R.string.error_empty_podcast));
    }

    private void setUpHeader() {
        // Inflated with the RecyclerView as the layout parent but not attached to it.
        // createAdapter passes its root to the adapter as the header view.
        mHeaderViewBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_header_detail_podcast, ((FragmentRecyclerviewBinding) viewBinding).recyclerView, false);
        String artWork = podCastModel == null ? null : podCastModel.getArtWork(cdn);
        // With no artwork, neither image is requested, so both views keep what the layout gives
        // them.
        if (!TextUtils.isEmpty(artWork)) {
            GlideImageLoader.displayImage(mContext, mHeaderViewBinding.imgHeaderPodcast, artWork, R.drawable.dark_default_art_work);
            GlideImageLoader.displayImage(mContext, mHeaderViewBinding.imgHeaderBg, artWork, mBlurTransform, R.drawable.bg_blur_default);
        }
        mHeaderViewBinding.tvHeaderName.setText(podCastModel == null ? null : podCastModel.getName());
        String artistName = podCastModel == null ? null : podCastModel.getArtistName();
        // A podcast with no artist name shows the app name instead.
        if (TextUtils.isEmpty(artistName)) {
            artistName = mContext.getString(R.string.app_name);
        }
        mHeaderViewBinding.tvHeaderSubName.setText(artistName);
        mHeaderViewBinding.btnSubscribe.setOnClickListener(v -> checkSubscribeShow());
    }

    private void showPopUpMenu(@NonNull View view, @NonNull PlayableModel model) {
        // Only the main activity owns the DownloadManager, so the menu is not shown on any other
        // host.
        if (mContext == null || viewBinding == null || !(mContext instanceof RadioONMainActivity)) {
            return;
        }

        DownloadManager downloadManager = ((RadioONMainActivity) mContext).downloadManager;
        if (downloadManager == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_episode_popup, popupMenu.getMenu());
        boolean isDownloaded = downloadManager.isDownloaded(model);
        popupMenu.getMenu().findItem(R.id.menuDownload).setVisible(!isDownloaded);
        popupMenu.getMenu().findItem(R.id.menuRemoveDownload).setVisible(isDownloaded);

        if (isDownloaded) {
            boolean effect = model.getPath() != null && model.getPath().startsWith("content://");
            popupMenu.getMenu().findItem(R.id.menuRemoveDownload).setVisible(!effect || !StorageUtils.isStorageAvailable());
            popupMenu.getMenu().findItem(R.id.menuViewInFolder).setVisible(!effect && mContext.checkStoragePermissions());
        } else {
            popupMenu.getMenu().findItem(R.id.menuRemoveDownload).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menuDownload) {
                ((RadioONMainActivity) mContext).startDownloadFile(model);
            } else if (itemId == R.id.menuRemoveDownload) {
                // Deletion waits for the user to confirm. The downloaded-podcasts fragment is
                // looked up by tag when the user confirms, and the lookup gives null if that
                // fragment is not added.
                mContext.showFullDialog(R.string.title_alert,
                        getString(R.string.message_alert_remove_downloaded_file),
                        R.string.global_remove, R.string.global_cancel, () -> {
                            if (mContext instanceof RadioONMainActivity) {
                                FragmentActivity activity = mContext;
                                FragmentDownloadedPodcast fragment = (FragmentDownloadedPodcast) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST");
                                ((RadioONMainActivity) mContext).downloadManager.deleteDownload(model, fragment);
                            }
                        });
            } else if (itemId == R.id.menuViewInFolder) {
                downloadManager.removeDownload(model, (FragmentDownloadedPodcast) mContext.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DOWNLOADED_PODCAST"));
            } else if (itemId == R.id.action_share) {
                mContext.shareModel(model);
            }
            // Every click is reported as handled, including ids that match no branch.
            return true;
        });

        popupMenu.show();
    }

    private void updateBanner(int mediaCount) {
        if (mHeaderViewBinding == null) {
            return;
        }
        if (podCastModel == null) {
            return;
        }

        String description = podCastModel.getDescription();
        if (!TextUtils.isEmpty(description)) {
            mHeaderViewBinding.tvHeaderDes.setText(Html.fromHtml(description).toString().trim());
        }

        mHeaderViewBinding.tvHeaderNumberTrack.setText(PluralUtils.getPluralString(mContext, mediaCount, R.string.episode_single, R.string.episode_more));

        String link = podCastModel.getLink();
        mHeaderViewBinding.layoutInfo.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(link)) {
            String url = link.startsWith("http") ? link : "http://" + link;
            mHeaderViewBinding.btnInfo.setOnClickListener(v -> UrlOpener.open(mContext, url));
        }
    }

    /**
     * Unsubscribed shows the accent background (the dark variant in dark theme), the add icon and
     * the subscribe label; subscribed shows the remove style. In dark theme the icon and label are
     * drawn at 0.9 alpha.
     */
    private void updateSubscribeUI(boolean isDarkTheme, boolean subscribed) {
        if (!subscribed) {
            mHeaderViewBinding.btnSubscribe.setBackgroundResource(isDarkTheme ? R.drawable.bg_button_accent_dark : R.drawable.bg_button_accent);
            mHeaderViewBinding.imgSubscribe.setImageResource(R.drawable.ic_add_enable);
            mHeaderViewBinding.tvSubscribe.setText(R.string.action_subscribe);
        } else {
            mHeaderViewBinding.btnSubscribe.setBackgroundResource(R.drawable.bg_button_remove);
            mHeaderViewBinding.imgSubscribe.setImageResource(R.drawable.ic_unsubscribe);
            mHeaderViewBinding.tvSubscribe.setText(R.string.button_unsubscribe);
        }
        mHeaderViewBinding.imgSubscribe.setAlpha(isDarkTheme ? 0.9f : 1f);
        mHeaderViewBinding.tvSubscribe.setAlpha(isDarkTheme ? 0.9f : 1f);
    }

    /**
     * The target state is fixed on the UI thread before the background work starts, and the
     * background call makes that change. An exception is printed and swallowed, so the progress
     * dialog is still dismissed and the button is redrawn for the target state.
     */
    public void checkSubscribeShow() {
        if (podCastModel == null || mContext == null) {
            return;
        }

        boolean toSave = !SubscribeManager.getInstance(mContext).isSubscribed(podCastModel);
        boolean isDarkMode = AudioBookPreferences.isAudioBookMode(mContext);
        mContext.showProgressDialog();
        AppExecutors.getInstance().background().execute(() -> {
            try {
                if (toSave) {
                    mContext.mTotalMng.d(22, podCastModel);
                } else {
                    mContext.mTotalMng.R(22, podCastModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mContext.runOnUiThread(() -> {
                RadioONFragmentActivity<?> activity = mContext;
                mContext.dismissProgressDialog();
                mContext.showToast(toSave ? R.string.podcast_subscribed : R.string.podcast_unsubscribed);
                updateSubscribeUI(isDarkMode, toSave);
                if (activity instanceof RadioONMainActivity) {
                    ((RadioONMainActivity) activity).notifySubscribe();
                }
            });
        });
    }

    @Override
    public void setUpUI() {
        // Must be read before setUpHeader, which passes it to getArtWork.
        cdn = AudioBookPreferences.getPreference(mContext, "url_cdn");
        ((FragmentRecyclerviewBinding) viewBinding).recyclerView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.default_padding_detail));
        setUpHeader();
    }

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> listModels) {
        // The header must already exist, because updateBanner fills it and the adapter takes its
        // root view.
        updateBanner(listModels.size());
        EpisodeAdapter adapter = new EpisodeAdapter(mContext, listModels, mHeaderViewBinding.getRoot());
        // Plays the tapped episode with the whole list, not the episode alone.
        adapter.setListener(model -> mContext.startPlayingList(model, listModels));
        adapter.setOnMenuListener(this::showPopUpMenu);
        adapter.setOnEpisodeListener((model, isLove) -> mContext.updateFavorite(model, mType, isLove));
        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int firstPosition, int numItems) {
        // Ignores the paging window and loads the whole feed at once. getDetailEpisodes runs right
        // away, before the observable is made. Returns null when offline or when there is no
        // podcast.
        if (ActivityUtils.isNetworkConnected(mContext) && podCastModel != null) {
            return RequestObservable.of(getDetailEpisodes());
        }

        return null;
    }

    @Override
    public void notifyData(int pageNumber) {
        // Passes the page number up by one, so page 0 reaches the base class as page 1.
        super.notifyData(pageNumber + 1);
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            podCastModel = bundle.getParcelable("model");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, so a restore without the key leaves the model null.
        if (podCastModel != null) {
            outState.putParcelable("model", podCastModel);
        }
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // With no podcast, the button takes the unsubscribed look.
        updateSubscribeUI(isDarkMode, podCastModel != null && mContext.mTotalMng.K(podCastModel));
    }
}
