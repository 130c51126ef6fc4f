/*
 * Shows the podcasts of one genre and picks their source each time a load is requested. The genre
 * comes from the "model" parcelable handed to onExtractData, and it is saved back under the same
 * key. Offline, no request is built. Online, if mTotalMng.isItunesEnabled() holds, a
 * RequestObservable wraps one blocking ItunesApi.search for the genre name. Otherwise
 * RadioApi.getPodcastsByGenre pages by type, offset and genre id. Tapping a row asks the host
 * activity to open that podcast's detail screen.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.PodCastAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.itunes.model.SearchResultModel;
import com.melnerel.radio.model.GenreModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.ItunesApi;
import unnamed.PluralUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentGenrePodcasts extends RXBaseListFragment<PodCastModel> {
    /**
     * Stays null until onExtractData finds a bundle. The RadioApi path reads it directly. On the
     * search path, a failure caused by it is caught and reaches the subscriber as onError.
     */
    private GenreModel genreModel;

    @Override
    public BaseRecyclerViewAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> mListModels) {
        BaseRecyclerViewAdapter<PodCastModel> adapter = new PodCastAdapter(mContext, mListModels, null);
        // The cast requires the host to be a RadioONMainActivity, or the tap throws
        // ClassCastException.
        adapter.setListener(podCastModel -> ((RadioONMainActivity) mContext).goToDetailPodcast(podCastModel));
        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PodCastModel>> getListModelFromServer(int type, int offset) {
        // Without a network the method returns null, and neither source is contacted.
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            if (mContext.mTotalMng.isItunesEnabled()) {
                // The emitter emits one result and then completes. It checks isDisposed first, so
                // a subscriber that has already gone receives nothing.
                return RequestObservable.create(emitter -> {
                    try {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(getResultGenrePodcast());
                            emitter.onComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                });
            } else {
                // Only this path uses type and offset. The search path ignores them and returns
                // its whole result in one batch.
                return RadioApi.getPodcastsByGenre(mContext, type, offset, genreModel.getId());
            }
        }
        return null;
    }

    @Override
    public void onExtractData(@Nullable Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // A null bundle leaves genreModel as it was.
            genreModel = bundle.getParcelable("model");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "model" key that onExtractData reads, so the genre is kept when
        // state is saved.
        outState.putParcelable("model", genreModel);
    }

    private ResultModel<PodCastModel> getResultGenrePodcast() {
        // Searches for the encoded genre name, passing the two "podcast" arguments and a final
        // argument of 100.
        SearchResultModel searchResultModel = ItunesApi.search(PluralUtils.encode(genreModel.getName()), "podcast", "podcast", 100);
        // The result always carries 200. If the search returns null, setListModels is never
        // called; otherwise the list is never null, because a missing list becomes empty.
        ResultModel<PodCastModel> podCastModelResultModel = new ResultModel<>(200);
        if (searchResultModel != null) {
            ArrayList<PodCastModel> listPodcast = searchResultModel.getListPodcasts();
            if (listPodcast == null) listPodcast = new ArrayList<>();
            podCastModelResultModel.setListModels(listPodcast);
        }
        return podCastModelResultModel;
    }
}
