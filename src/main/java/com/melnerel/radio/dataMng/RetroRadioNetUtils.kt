/*
 * Sends the app's requests to its backend and returns the replies as RxJava Observables of
 * ResultModel. Most public load and update methods choose their transport per call: when
 * RustNetworkManager.isNativeLoaded() is true they call an Async wrapper, which defers a blocking
 * fetch helper onto Schedulers.io() and delivers on the main thread; otherwise they call the
 * Retrofit service from getApiService. Both transports read the base URL, API key, country,
 * language, user id and token from AppPreferences at call time. For the Observable-returning
 * methods, a missing base URL, an error reply or a parse failure yields an empty Observable. The
 * last methods store the ad state token, confirm a TV login, download a file while reporting
 * progress, and parse JSON assets.
 */
package com.melnerel.radio.dataMng

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.network.RustNetworkManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.NetworkUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AdStatusModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.AuthorModel
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.model.CountryModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.model.HomeModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.SubscriptionStatusModel
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.model.TvAuthPollModel
import com.melnerel.radio.model.TvAuthRequestModel
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.model.UserModel
import com.melnerel.radio.setting.AppPreferences
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.buffer
import okio.sink
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A singleton whose only mutable state is the cached Retrofit service and the URL it was built
 * for. Every other input is read from AppPreferences on each call, so a changed setting applies to
 * the next request.
 */
object RetroRadioNetUtils : RadioConstants {

    @Volatile
    private var apiService: RetroRadioApiService? = null

    /**
     * Base URL that the current apiService was built with. getApiService compares it with the
     * stored preference on every call to decide whether to drop the service.
     */
    @Volatile
    private var cachedBaseUrl: String? = null

    // Rebuilds the service whenever the configured API base URL changes.
    fun getApiService(context: Context): RetroRadioApiService? {
        val apiKey = AppPreferences.getPreference(context, "root_api_key")
        val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
        // No service can be built without a base URL. Every Retrofit-path caller turns this null
        // into Observable.empty(), so subscribers get onComplete with no item and no error.
        if (tempBaseUrl.isNullOrEmpty()) return null
        // Example: the service was built for base A and the preference now says B. The service is
        // dropped here and rebuilt below with B. Only the URL is compared, so a client built with
        // an earlier root_api_key stays in use until the URL changes.
        if (apiService != null && tempBaseUrl != cachedBaseUrl) {
            apiService = null
        }
        if (apiService == null) {
            // Double-checked locking. The second null test inside the lock stops two threads that
            // both saw null from each building a service and overwriting the other's.
            synchronized(this) {
                if (apiService == null) {
                    // The API key goes into the OkHttp client at this point, so it applies to
                    // every call made through this service instance.
                    val client = NetworkUtils.createApiClient(context, apiKey)
                    val gson = GsonBuilder().create()
                    // Converter order matters: Retrofit asks each factory in turn, so
                    // ResultModelConverterFactory and StringConverterFactory get the first chance
                    // at every body, and Gson handles only what they decline.
                    apiService = Retrofit.Builder()
                        .baseUrl(tempBaseUrl)
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(ResultModelConverterFactory())
                        .addConverterFactory(StringConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build()
                        .create(RetroRadioApiService::class.java)
                    // Set only after a successful build. Retrofit rejects a base URL that does not
                    // end with '/', and that exception leaves the method before this line, so
                    // cachedBaseUrl keeps its previous value.
                    cachedBaseUrl = tempBaseUrl
                }
            }
        }
        return apiService
    }

    /**
     * Wraps one plain string as a request body with media type multipart/form-data. The Retrofit
     * path sends every form field this way, one body per field.
     */
    fun createRequestBody(value: String): RequestBody {
        return value.toRequestBody("multipart/form-data".toMediaType())
    }

    /**
     * Form-encodes in UTF-8 so that user text cannot split the hand-built query or form strings.
     * For example, "a b&c" becomes "a+b%26c".
     */
    private fun formValue(value: String): String = URLEncoder.encode(value, "UTF-8")

    @JvmStatic
    fun loadHomeRadios(context: Context): Observable<ResultModel<HomeModel>> {
        // The test runs on every call. The Retrofit lines below run only when it returns false.
        if (RustNetworkManager.isNativeLoaded()) {
            return loadHomeRadiosAsync(context)
        }
        // The elvis return turns an unconfigured base URL into an empty stream before any
        // preference besides the URL is read.
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val userId = AppPreferences.getUserId(context)
        return apiService.getHomeRadios(country, userId)
    }

    fun loadHomeRadiosAsync(context: Context): Observable<ResultModel<HomeModel>> {
        // Deferred so that preferences are read and the blocking native call runs only on
        // subscription, on the Schedulers.io() worker. Results are then delivered on the Android
        // main thread.
        return Observable.defer { fetchHomeRadios(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs inside defer on the io worker and blocks for the whole HTTP round trip. It never
     * throws: every failure becomes an empty Observable rather than onError.
     */
    @JvmStatic
    private fun fetchHomeRadios(context: Context): ObservableSource<ResultModel<HomeModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            // The URL and key are read before this check, but nothing is requested when the base
            // URL is missing.
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            // The endpoint name is appended directly, so the base URL must end with '/'. A base
            // ending in ".../api/" gives ".../api/getHomeRadios?country=...&user_id=...". Country
            // and user id are appended as stored, with no encoding.
            val url = tempBaseUrl + "getHomeRadios?country=" + country + "&user_id=" + userId
            // Headers are built by the native manager from the root API key. The 30 passed to
            // httpGet on the next line is the same value most other fetchers pass.
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            // A plain substring test. A null or empty body, or any body containing the quoted word
            // error anywhere (as a key or inside a value), counts as failure and produces no item.
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            // The anonymous TypeToken subclass keeps the full generic type ResultModel<HomeModel>
            // at runtime, so the parser gets the nested element type rather than a raw
            // ResultModel.
            val resModel: ResultModel<HomeModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<HomeModel>>() {}.type)
            // A null parse result gives the same empty Observable as a network or error reply, so
            // subscribers cannot tell these cases apart.
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Paged list ranked by favourites. Offset and limit go to the server unchanged on both paths,
     * with no range check here.
     */
    @JvmStatic
    fun loadTopByFavoritesRadios(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadTopByFavoritesRadiosAsync(context, offset, limit)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val userId = AppPreferences.getUserId(context)
        return apiService.getTopByFavoritesRadios(country, userId, offset, limit)
    }

    /**
     * Offset and limit are captured by the defer lambda and used at subscription, so each
     * resubscription requests the same page again.
     */
    fun loadTopByFavoritesRadiosAsync(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchTopByFavoritesRadios(context, offset, limit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a GET carrying country, user_id, offset and limit. For example, offset 20 and limit
     * 10 end the URL with "&offset=20&limit=10".
     */
    @JvmStatic
    private fun fetchTopByFavoritesRadios(context: Context, offset: Int, limit: Int): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            val url = tempBaseUrl + "getTopByFavoritesRadios?country=" + country + "&user_id=" + userId + "&offset=" + offset + "&limit=" + limit
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Newest stations, paged, with the same country and user id inputs as the favourites list.
     */
    @JvmStatic
    fun loadNewestRadios(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadNewestRadiosAsync(context, offset, limit)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val userId = AppPreferences.getUserId(context)
        return apiService.getNewestRadios(country, userId, offset, limit)
    }

    /**
     * Same io-then-main wrapper. Nothing is read from preferences until a subscriber arrives.
     */
    fun loadNewestRadiosAsync(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchNewestRadios(context, offset, limit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The only difference from fetchTopByFavoritesRadios is the endpoint name getNewestRadios.
     */
    @JvmStatic
    private fun fetchNewestRadios(context: Context, offset: Int, limit: Int): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            val url = tempBaseUrl + "getNewestRadios?country=" + country + "&user_id=" + userId + "&offset=" + offset + "&limit=" + limit
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Featured stations, paged. The structure matches the newest and top lists, so changes to one
     * usually apply to all three.
     */
    @JvmStatic
    fun loadFeaturedRadios(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadFeaturedRadiosAsync(context, offset, limit)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val userId = AppPreferences.getUserId(context)
        return apiService.getFeaturedRadios(country, userId, offset, limit)
    }

    /**
     * Defers fetchFeaturedRadios to io and delivers on the main thread.
     */
    fun loadFeaturedRadiosAsync(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchFeaturedRadios(context, offset, limit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends GET getFeaturedRadios with country, user_id, offset and limit, and applies the same
     * empty-or-error rule to the reply.
     */
    @JvmStatic
    private fun fetchFeaturedRadios(context: Context, offset: Int, limit: Int): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            val url = tempBaseUrl + "getFeaturedRadios?country=" + country + "&user_id=" + userId + "&offset=" + offset + "&limit=" + limit
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Stations inside one group, chosen by type and targetId, with an optional text query and the
     * stored radio sort filter. Both paths send a null query as an empty string.
     */
    @JvmStatic
    fun loadGroupRadios(
        context: Context, type: Int, targetId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadGroupRadiosAsync(context, type, targetId, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val userId = AppPreferences.getUserId(context)
        val q = query ?: ""
        // The sort order comes from preferences, not from a parameter, so changing the filter
        // setting changes the next page that is requested.
        val order = AppPreferences.getFilterRadio(context)
        return apiService.getGroupRadios(country, offset, limit, type, targetId, userId, q, order)
    }

    fun loadGroupRadiosAsync(
        context: Context, type: Int, targetId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<PlayableModel>> {
        // fetchGroupRadios takes offset and limit before type and targetId. The named values here
        // line up with that order, unlike the public signature.
        return Observable.defer { fetchGroupRadios(context, offset, limit, type, targetId, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchGroupRadios(
        context: Context, offset: Int, limit: Int, type: Int, targetId: Long, query: String?,
    ): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            val q = query ?: ""
            val order = AppPreferences.getFilterRadio(context)
            // Only q is form-encoded. For example, "rock & roll" goes out as q=rock+%26+roll. The
            // other values are numbers or stored codes appended as they are.
            val url = tempBaseUrl + "getGroupRadios?country=" + country + "&offset=" + offset + "&limit=" + limit +
                "&type=" + type + "&target_id=" + targetId + "&user_id=" + userId + "&q=" + formValue(q) + "&order=" + order
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Unlike most loaders, the country, query, order and genre come from the caller rather than
     * from preferences.
     */
    @JvmStatic
    fun loadTvChannels(
        context: Context, country: String, offset: Int, limit: Int, query: String?, order: Int, genre: Long?,
    ): Observable<ResultModel<TvChannelModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadTvChannelsRust(context, country, offset, limit, query, order, genre)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        // rustore is 1 when AndroidUtils.isContextValid(context) returns true and null otherwise.
        // The native path always sends rustore=1.
        val rustore = if (AndroidUtils.isContextValid(context)) 1 else null
        return apiService.getTvChannels(country, offset, limit, query, order, genre, rustore)
    }

    /**
     * Despite its name, this has the same defer, io and main-thread shape as the other Async
     * wrappers.
     */
    fun loadTvChannelsRust(
        context: Context, country: String, offset: Int, limit: Int, query: String?, order: Int, genre: Long?,
    ): Observable<ResultModel<TvChannelModel>> {
        // fetchTvChannels takes query before country. The lambda passes its arguments in that
        // order.
        return Observable.defer { fetchTvChannels(context, query, country, offset, limit, order, genre) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchTvChannels(
        context: Context, query: String?, country: String, offset: Int, limit: Int, order: Int, genre: Long?,
    ): ObservableSource<ResultModel<TvChannelModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            // Falls back to the raw query if encoding throws. A null query becomes an empty q=
            // either way.
            val qEncoded = try {
                URLEncoder.encode(query ?: "", "UTF-8")
            } catch (ignored: Exception) {
                query ?: ""
            }
            var url = tempBaseUrl + "getTvChannels?country=" + country + "&offset=" + offset + "&limit=" + limit + "&q=" + qEncoded + "&order=" + order + "&rustore=1"
            // Genre is added only when it is non-null. Genre 7 adds "&genre=7"; null leaves the
            // parameter out instead of sending an empty value.
            if (genre != null) url += "&genre=$genre"
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resultModel: ResultModel<TvChannelModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<TvChannelModel>>() {}.type)
            return if (resultModel != null) Observable.just(resultModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Coroutine form that returns a ResultModel directly. Every failure, including an unconfigured
     * service, becomes a STATUS_ERROR model with a message, so callers check the status instead of
     * catching.
     */
    @JvmStatic
    suspend fun getTvChannelsSync(
        context: Context, country: String, offset: Int, limit: Int, query: String?, order: Int, genre: Long?,
    ): ResultModel<TvChannelModel> {
        return try {
            if (RustNetworkManager.isNativeLoaded()) {
                // This return leaves the function directly and skips the try expression's value.
                // Exceptions on the native path are handled inside getTvChannelsSyncRust.
                return getTvChannelsSyncRust(context, country, offset, limit, query, order, genre)
            }
            // A missing base URL gives an error model with the message "Service not available".
            // The Observable loaders give an empty stream in this case.
            val apiService = getApiService(context)
                ?: return ResultModel(ResultModel.STATUS_ERROR, "Service not available")
            val rustore = if (AndroidUtils.isContextValid(context)) 1 else null
            // This call's result is the value of the try block. If it throws, the catch below
            // wraps ex.message, which may be null, in an error model.
            apiService.getTvChannelsSync(country, offset, limit, query, order, genre, rustore)
        } catch (ex: Exception) {
            ResultModel(ResultModel.STATUS_ERROR, ex.message)
        }
    }

    /**
     * Mirrors fetchTvChannels but reports each failure with its own message: "Root API empty",
     * "Response error", "Parse error", or the exception's message.
     */
    suspend fun getTvChannelsSyncRust(
        context: Context, country: String, offset: Int, limit: Int, query: String?, order: Int, genre: Long?,
    ): ResultModel<TvChannelModel> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return ResultModel(ResultModel.STATUS_ERROR, "Root API empty")
            val qEncoded = try {
                URLEncoder.encode(query ?: "", "UTF-8")
            } catch (ignored: Exception) {
                query ?: ""
            }
            var url = tempBaseUrl + "getTvChannels?country=" + country + "&offset=" + offset + "&limit=" + limit + "&q=" + qEncoded + "&order=" + order + "&rustore=1"
            if (genre != null) url += "&genre=$genre"
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            // httpGet blocks the current thread. Being a suspend function does not move this work
            // to another dispatcher, so the caller's coroutine context decides which thread waits.
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) {
                return ResultModel(ResultModel.STATUS_ERROR, "Response error")
            }
            val resultModel: ResultModel<TvChannelModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<TvChannelModel>>() {}.type)
            // A null parse result becomes an error model instead of null, so the declared non-null
            // return type holds.
            return resultModel ?: ResultModel(ResultModel.STATUS_ERROR, "Parse error")
        } catch (ex: Exception) {
            return ResultModel(ResultModel.STATUS_ERROR, ex.message)
        }
    }

    /**
     * Requests the TV country list. No country, language or user values are sent on either path.
     */
    @JvmStatic
    fun loadTvCountries(context: Context): Observable<ResultModel<CountryModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadTvCountriesAsync(context)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.getTvCountries()
    }

    /**
     * Defers fetchTvCountries to io and delivers on the main thread.
     */
    fun loadTvCountriesAsync(context: Context): Observable<ResultModel<CountryModel>> {
        return Observable.defer { fetchTvCountries(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Public, unlike most fetch helpers. Calling it directly runs the request on the calling
     * thread, because only loadTvCountriesAsync moves it to io.
     */
    @JvmStatic
    fun fetchTvCountries(context: Context): ObservableSource<ResultModel<CountryModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val url = tempBaseUrl + "getTvCountries"
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<CountryModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<CountryModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * TV genres depend on the selected language rather than the country. The language is sent as
     * stored, not lowercased as in the audio-book calls.
     */
    @JvmStatic
    fun loadTvGenres(context: Context, offset: Int, limit: Int): Observable<ResultModel<GenreModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadTvGenresRust(context, offset, limit)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val lan = AppPreferences.getSelectLan(context)
        return apiService.getTvGenres(lan, offset, limit)
    }

    /**
     * Same wrapper shape as the other native loaders; it calls fetchTvGenres.
     */
    fun loadTvGenresRust(context: Context, offset: Int, limit: Int): Observable<ResultModel<GenreModel>> {
        return Observable.defer { fetchTvGenres(context, offset, limit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends GET getTvGenres with lan, offset and limit.
     */
    @JvmStatic
    private fun fetchTvGenres(context: Context, offset: Int, limit: Int): ObservableSource<ResultModel<GenreModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val lan = AppPreferences.getSelectLan(context)
            val url = tempBaseUrl + "getTvGenres?lan=" + lan + "&offset=" + offset + "&limit=" + limit
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<GenreModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<GenreModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only. There is no native branch, so this always needs a configured base URL. The
     * stored user id and token identify the account.
     */
    @JvmStatic
    fun loadFavTvChannels(context: Context, offset: Int, limit: Int): Observable<ResultModel<TvChannelModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        return apiService.getFavTvChannels(userId, userToken, offset, limit)
    }

    /**
     * Retrofit only, with the same user id and token pair as the favourite TV channels call.
     */
    @JvmStatic
    fun loadFavBooks(context: Context, offset: Int, limit: Int): Observable<ResultModel<AudioBookModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        return apiService.getFavBooks(userId, userToken, offset, limit)
    }

    /**
     * Sign-in or account creation. On the Retrofit path each field becomes a separate multipart
     * body. The native path sends a URL-encoded form instead.
     */
    @JvmStatic
    fun signIn(
        context: Context,
        email: String,
        password: String,
        img: String,
        name: String,
        vkId: String
    ): Observable<ResultModel<UserModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return signInAsync(context, email, password, img, name, vkId)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        // Value of the preference named abc_xyz_fuck. It sits between email and password in the
        // signed string.
        val abcXyzFuck = AppPreferences.getPreference(context, "abc_xyz_fuck")
        // sign = md5(email + that value + password). md5's result is nullable, and a null is sent
        // below as an empty sign part.
        val sign = AndroidUtils.md5(email + abcXyzFuck + password)
        // Account type code. vkId "" gives "1"; any non-empty vkId, such as "123", gives "2".
        val type = if (vkId.isEmpty()) "1" else "2"
        // The seven bodies are positional, so their order must match the parameter order of
        // RetroRadioApiService.signIn.
        return apiService.signIn(
            createRequestBody(email),
            createRequestBody(password),
            createRequestBody(img),
            createRequestBody(name),
            createRequestBody(type),
            createRequestBody(vkId),
            createRequestBody(sign ?: "")
        )
    }

    /**
     * Passes vkId before img and name because fetchSignIn declares them in that order. Swapping
     * them would send the avatar in the user_vk_id field.
     */
    fun signInAsync(
        context: Context,
        email: String,
        password: String,
        img: String,
        name: String,
        vkId: String
    ): Observable<ResultModel<UserModel>> {
        return Observable.defer { fetchSignIn(context, email, password, vkId, img, name) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchSignIn(
        context: Context,
        email: String,
        password: String,
        vkId: String,
        avatar: String,
        name: String
    ): ObservableSource<ResultModel<UserModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            // Uses the same signature formula as the Retrofit path, so both transports produce the
            // same sign for the same inputs.
            val sign = AndroidUtils.md5(email + AppPreferences.getPreference(context, "abc_xyz_fuck") + password)
            val type = if (vkId.isEmpty()) "1" else "2"
            val url = tempBaseUrl + "signIn"
            // A hand-built form body. User-entered text goes through formValue; type and sign are
            // appended as they are.
            val formData = "email=" + formValue(email) +
                "&password=" + formValue(password) +
                "&avatar=" + formValue(avatar) +
                "&name=" + formValue(name) +
                "&type=" + type +
                "&user_vk_id=" + formValue(vkId) +
                "&sign=" + sign
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<UserModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<UserModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            // Unlike the other fetchers, this catch prints nothing. Any failure here just
            // completes the stream empty.
            return Observable.empty()
        }
    }

    /**
     * Fetches the main theme for the selected language.
     */
    @JvmStatic
    fun loadMainTheme(context: Context): Observable<ResultModel<ThemeModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadMainThemeAsync(context)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val lan = AppPreferences.getSelectLan(context)
        return apiService.getMainTheme(lan)
    }

    /**
     * Defers fetchMainTheme to io and delivers on the main thread.
     */
    fun loadMainThemeAsync(context: Context): Observable<ResultModel<ThemeModel>> {
        return Observable.defer { fetchMainTheme(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns Observable rather than ObservableSource. This still fits defer, because Observable
     * implements ObservableSource.
     */
    @JvmStatic
    fun fetchMainTheme(context: Context): Observable<ResultModel<ThemeModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val lan = AppPreferences.getSelectLan(context)
            // lan is the only parameter and is appended as stored.
            val url = tempBaseUrl + "getMainTheme?lan=" + lan
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<ThemeModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<ThemeModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * ids is one pre-joined string. The Retrofit path sends it as a single multipart part, and the
     * native path as one form field.
     */
    @JvmStatic
    fun loadLocalFavRadios(context: Context, ids: String): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadLocalFavRadiosAsync(context, ids)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.getLocalFavRadios(createRequestBody(ids))
    }

    /**
     * Same wrapper shape; the ids string is captured as it is.
     */
    fun loadLocalFavRadiosAsync(context: Context, ids: String): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchLocalFavRadios(context, ids) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchLocalFavRadios(context: Context, ids: String): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val url = tempBaseUrl + "getLocalFavRadios"
            // Sent as "ids=" followed by the string with no encoding, so any separators in it
            // reach the server unchanged.
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), "ids=$ids", 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Records a view of a group. groupType picks the endpoint, and value is sent as text together
     * with the target id and the selected country.
     */
    @JvmStatic
    fun updateGroupView(context: Context, targetId: Long, groupType: Int, value: Int): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return updateGroupViewAsync(context, targetId, groupType, value)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val tId = createRequestBody(targetId.toString())
        val v = createRequestBody(value.toString())
        val country = AppPreferences.getSelectedCountryCode(context)
        val cc = createRequestBody(country)
        // Podcasts (3) and books (4) have their own endpoints. Every other groupType goes to
        // updateGroupView with a text type code.
        return when (groupType) {
            3 -> apiService.updatePodcastView(tId, cc, v)
            4 -> apiService.updateBookView(tId, cc, v)
            else -> {
                // 5 maps to author and 1 to genre. Any other value, such as 0 or 2, falls through
                // to collection.
                val typeCode = when (groupType) {
                    5 -> "author"
                    1 -> "genre"
                    else -> "collection"
                }
                apiService.updateGroupView(tId, cc, v, createRequestBody(typeCode))
            }
        }
    }

    /**
     * fetchUpdateGroupView takes groupType before targetId. The named values line up with that,
     * not with this signature.
     */
    fun updateGroupViewAsync(context: Context, targetId: Long, groupType: Int, value: Int): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchUpdateGroupView(context, groupType, targetId, value) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchUpdateGroupView(context: Context, groupType: Int, targetId: Long, value: Int): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            // Destructures a Pair of (url, form body). It uses the same groupType mapping as the
            // Retrofit path, so both transports hit the same endpoints with the same fields.
            val (url, formData) = when (groupType) {
                3 -> (tempBaseUrl + "updatePodcastView") to ("id=" + targetId + "&country=" + country + "&value=" + value)
                4 -> (tempBaseUrl + "updateBookView") to ("id=" + targetId + "&country=" + country + "&value=" + value)
                else -> {
                    val typeCode = when (groupType) {
                        5 -> "author"
                        1 -> "genre"
                        else -> "collection"
                    }
                    (tempBaseUrl + "updateGroupView") to ("id=" + targetId + "&country=" + country + "&value=" + value + "&type=" + typeCode)
                }
            }
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Takes the native path only when query is null or blank, so a real search always uses
     * Retrofit. A query of two spaces counts as blank, goes native, and is encoded as q=++.
     */
    @JvmStatic
    fun loadRadios(context: Context, offset: Int, limit: Int, order: Int, query: String?): Observable<ResultModel<PlayableModel>> {
        val useRustLibrary = RustNetworkManager.isNativeLoaded() && query.isNullOrBlank()
        return if (useRustLibrary) {
            // Order is clamped only on this branch: 5 becomes 1 and -2 becomes 0. The Retrofit
            // branch passes order unchanged.
            loadRadiosAsync(context, offset, limit, order.coerceIn(0, 1), query)
        } else {
            val apiService = getApiService(context) ?: return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            // A null query is sent as an empty string on the Retrofit path.
            apiService.getRadios(country, offset, limit, userId, query ?: "", order)
        }
    }

    /**
     * Captures the already-clamped order and hands it to fetchRadios, which takes query second.
     */
    fun loadRadiosAsync(context: Context, offset: Int, limit: Int, order: Int, query: String?): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchRadios(context, query, offset, limit, order) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchRadios(context: Context, query: String?, offset: Int, limit: Int, order: Int): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val userId = AppPreferences.getUserId(context)
            val qEncoded = try {
                URLEncoder.encode(query ?: "", "UTF-8")
            } catch (ignored: Exception) {
                query ?: ""
            }
            // Sends country, offset, limit, user_id, the encoded q and order as one GET.
            val url = tempBaseUrl + "getRadios?country=" + country + "&offset=" + offset + "&limit=" + limit +
                "&user_id=" + userId + "&q=" + qEncoded + "&order=" + order
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Audio books for the selected country and lowercased language, sorted by the audio-book
     * filter preference. The Retrofit path folds the query into one extra argument.
     */
    @JvmStatic
    fun loadAudioBooks(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<AudioBookModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadAudioBooksAsync(context, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        // Lowercased only for the book endpoints; for example, "EN" becomes "en".
        val lan = AppPreferences.getSelectLan(context).lowercase()
        val country = AppPreferences.getSelectedCountryCode(context)
        val order = AppPreferences.getFilterAudioBook(context)
        val safeQuery = query ?: ""
        // Millisecond time, so repeated requests for the same page carry different values.
        val timestamp = System.currentTimeMillis()
        // Builds the last argument. Offset 0 with no query gives "_t=<millis>"; query "war" gives
        // "war&_t=<millis>"; a later page with no query gives "_t=<millis>" again.
        val param = when {
            offset == 0 && safeQuery.isEmpty() -> "_t=$timestamp"
            safeQuery.isNotEmpty() -> "$safeQuery&_t=$timestamp"
            else -> "_t=$timestamp"
        }
        return apiService.getAudioBooks(country, lan, offset, limit, order, param)
    }

    /**
     * Same defer, io and main-thread wrapper, with the query captured as it is.
     */
    fun loadAudioBooksAsync(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<AudioBookModel>> {
        return Observable.defer { fetchAudioBooks(context, offset, limit, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchAudioBooks(context: Context, offset: Int, limit: Int, query: String?): ObservableSource<ResultModel<AudioBookModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val lan = AppPreferences.getSelectLan(context).lowercase()
            val country = AppPreferences.getSelectedCountryCode(context)
            val order = AppPreferences.getFilterAudioBook(context)
            // The native path sends the query as its own encoded q parameter and adds its own _t
            // timestamp.
            val url = tempBaseUrl + "getAudioBooks?country=" + country + "&lan=" + lan + "&offset=" + offset +
                "&limit=" + limit + "&order=" + order + "&q=" + formValue(query ?: "") + "&_t=" + System.currentTimeMillis()
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AudioBookModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AudioBookModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Page helper with order 0 and an empty query. Since "" is blank, it takes the native path
     * whenever loadRadios would.
     */
    @JvmStatic
    fun loadRadiosPage(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        return loadRadios(context, offset, limit, 0, "")
    }

    /**
     * Links an existing account to a VK id. It is signed with the same formula as signIn and also
     * sends the stored user id; no type field is sent.
     */
    @JvmStatic
    fun updateUserFromGoogleToVK(
        context: Context,
        email: String,
        password: String,
        img: String,
        name: String,
        vkId: String,
    ): Observable<ResultModel<UserModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return updateUserFromGoogleToVKAsync(context, email, password, img, name, vkId)
        }
        val apiService = getApiService(context) ?: return Observable.empty()

        // The stored user id tells the server which account to update.
        val userId = AppPreferences.getUserId(context)
        val abcXyzFuck = AppPreferences.getPreference(context, "abc_xyz_fuck")
        val sign = AndroidUtils.md5(email + abcXyzFuck + password)
        // The seven parts are positional and must match the service method's parameter order; a
        // null sign is sent as empty.
        return apiService.updateUserFromGoogleToVK(createRequestBody(email), createRequestBody(password), createRequestBody(img),
            createRequestBody(name), createRequestBody(vkId), createRequestBody(userId.toString()),
            createRequestBody(sign ?: ""))

    }

    /**
     * Wraps the blocking variant in defer so that it runs on io only once subscribed.
     */
    fun updateUserFromGoogleToVKAsync(
        context: Context,
        email: String,
        password: String,
        img: String,
        name: String,
        vkId: String,
    ): Observable<ResultModel<UserModel>> {
        return Observable.defer { updateUserFromGoogleToVKBlocking(context, email, password, img, name, vkId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Public and blocking. Calling it directly sends the request on the calling thread and returns
     * a ready-made Observable.
     */
    @JvmStatic
    fun updateUserFromGoogleToVKBlocking(
        context: Context,
        email: String,
        password: String,
        avatar: String,
        name: String,
        vkId: String,
    ): ObservableSource<ResultModel<UserModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()

            val userId = AppPreferences.getUserId(context)
            val abcXyzFuck = AppPreferences.getPreference(context, "abc_xyz_fuck")
            val sign = AndroidUtils.md5(email + abcXyzFuck + password)

            val url = tempBaseUrl + "updateUserFromGoogleToVK"
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            // User text is encoded with formValue. user_id and sign are appended as they are.
            val formData = "email=" + formValue(email) +
                "&password=" + formValue(password) +
                "&avatar=" + formValue(avatar) +
                "&name=" + formValue(name) +
                "&user_vk_id=" + formValue(vkId) +
                "&user_id=" + userId +
                "&sign=" + sign

            val responseStr = RustNetworkManager.httpPostForm(url, headers, formData, 30)
            // Same failure rule as the other fetchers: an empty body or the quoted word error
            // gives no item.
            if (responseStr.isNullOrEmpty() || responseStr.contains("\"error\"")) return Observable.empty()

            val response: ResultModel<UserModel>? =
                JsonParser.fromJson(responseStr.reader(), object : TypeToken<ResultModel<UserModel>>() {}.type)
            return if (response != null) Observable.just(response) else Observable.empty()
        } catch (e: Exception) {
            e.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only. Sends user id, token, book id, value and country as five multipart parts in
     * that order.
     */
    @JvmStatic
    fun updateBookFav(context: Context, bookId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.updateBookFav(
            createRequestBody(userId.toString()),
            createRequestBody(userToken),
            createRequestBody(bookId.toString()),
            createRequestBody(value.toString()),
            createRequestBody(country)
        )
    }

    /**
     * Retrofit only. All nine values travel as multipart strings, so expiresAt and period must
     * already be in the text form the server expects.
     */
    @JvmStatic
    fun saveSubscription(
        context: Context,
        productCode: String,
        purchaseId: String,
        orderId: String,
        status: String,
        source: String,
        period: String,
        expiresAt: String,
    ): Observable<ResultModel<AbstractModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        return apiService.saveSubscription(
            createRequestBody(userId.toString()),
            createRequestBody(userToken),
            createRequestBody(productCode),
            createRequestBody(purchaseId),
            createRequestBody(orderId),
            createRequestBody(status),
            createRequestBody(source),
            createRequestBody(period),
            createRequestBody(expiresAt)
        )
    }

    /**
     * Exchanges the current token for a new one. On the Retrofit path it sends even when no user
     * is stored; the native path checks first.
     */
    @JvmStatic
    fun renewToken(context: Context): Observable<ResultModel<UserModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return renewTokenAsync(context)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        val abcXyzFuck = AppPreferences.getPreference(context, "abc_xyz_fuck")
        // The signature order differs from signIn: md5(token + userId + value of abc_xyz_fuck).
        // Token "t" with id 42 hashes "t42" followed by that value.
        val sign = AndroidUtils.md5(userToken + userId + abcXyzFuck)
        return apiService.renewToken(createRequestBody(userId.toString()), createRequestBody(userToken), createRequestBody(sign ?: ""))

    }

    /**
     * Defers fetchRenewToken so that the user checks and the request happen at subscription.
     */
    fun renewTokenAsync(context: Context): Observable<ResultModel<UserModel>> {
        return Observable.defer { fetchRenewToken(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchRenewToken(context: Context): ObservableSource<ResultModel<UserModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val userId = AppPreferences.getUserId(context)
            val userToken = AppPreferences.getUserToken(context)
            // Renewal needs a signed-in user with a current token.
            if (userId == 0L || userToken.isEmpty()) return Observable.empty()
            // Same formula as the Retrofit path, so both transports sign the same inputs
            // identically.
            val sign = AndroidUtils.md5(userToken + userId + AppPreferences.getPreference(context, "abc_xyz_fuck"))
            val url = tempBaseUrl + "renewToken"
            // The token field is named current_token here. The other user calls name it token.
            val formData = "user_id=" + userId + "&current_token=" + userToken + "&sign=" + sign
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<UserModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<UserModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Episodes of one book. The Retrofit path passes query as given, possibly null; the native
     * path sends an empty q= for null.
     */
    @JvmStatic
    fun loadDetailBooks(context: Context, bookId: Long, offset: Int, limit: Int, query: String?): Observable<ResultModel<PlayableModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadDetailBooksAsync(context, bookId, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()

        return apiService.getDetailBooks(bookId, offset, limit, query)
    }

    /**
     * Wraps fetchDetailBooks with the book id, page and query.
     */
    fun loadDetailBooksAsync(context: Context, bookId: Long, offset: Int, limit: Int, query: String?): Observable<ResultModel<PlayableModel>> {
        return Observable.defer { fetchDetailBooks(context, bookId, offset, limit, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchDetailBooks(context: Context, bookId: Long, offset: Int, limit: Int, query: String?): ObservableSource<ResultModel<PlayableModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            // book_id, offset and limit are numbers. Only q is encoded.
            val url = tempBaseUrl + "getDetailBooks?book_id=" + bookId + "&offset=" + offset + "&limit=" + limit + "&q=" + formValue(query ?: "")
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PlayableModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PlayableModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Sets or clears a station favourite. value is sent as text, and the meaning of each value is
     * left to the server.
     */
    @JvmStatic
    fun updateRadioFav(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return updateRadioFavAsync(context, radioId, value)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        val country = AppPreferences.getSelectedCountryCode(context)

        // The five parts are positional: user id, token, radio id, value, country.
        return apiService.updateRadioFav(
            createRequestBody(userId.toString()),
            createRequestBody(userToken),
            createRequestBody(radioId.toString()),
            createRequestBody(value.toString()),
            createRequestBody(country)
        )
    }

    /**
     * Same wrapper shape, around fetchUpdateRadioFav.
     */
    fun updateRadioFavAsync(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchUpdateRadioFav(context, radioId, value) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchUpdateRadioFav(context: Context, radioId: Long, value: Int): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val userId = AppPreferences.getUserId(context)
            val userToken = AppPreferences.getUserToken(context)
            val country = AppPreferences.getSelectedCountryCode(context)
            val url = tempBaseUrl + "updateRadioFav"
            // Field names are user_id, token, radio_id, value and country, all appended unencoded.
            val formData = "user_id=" + userId + "&token=" + userToken + "&radio_id=" + radioId + "&value=" + value + "&country=" + country
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only. radioId is sent as the third part with the same layout as updateRadioFav.
     */
    @JvmStatic
    fun updateTvChannelFav(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.updateTvChannelFav(
            createRequestBody(userId.toString()),
            createRequestBody(userToken),
            createRequestBody(radioId.toString()),
            createRequestBody(value.toString()),
            createRequestBody(country)
        )
    }

    /**
     * Retrofit only, with the same five-part layout as the station and TV favourite calls.
     */
    @JvmStatic
    fun updatePodcastFav(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.updatePodcastFav(
            createRequestBody(userId.toString()),
            createRequestBody(userToken),
            createRequestBody(radioId.toString()),
            createRequestBody(value.toString()),
            createRequestBody(country)
        )
    }

    /**
     * Ends the session on the server using the stored id and token. Local preferences are not
     * cleared here.
     */
    @JvmStatic
    fun signOut(context: Context): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return signOutAsync(context)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        return apiService.signOut(createRequestBody(userId.toString()), createRequestBody(userToken))
    }

    /**
     * Defers fetchSignOut so that the id and token are read at subscription.
     */
    fun signOutAsync(context: Context): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchSignOut(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchSignOut(context: Context): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val userId = AppPreferences.getUserId(context)
            val userToken = AppPreferences.getUserToken(context)
            val url = tempBaseUrl + "signOut"
            // Token and id are placed into the form string unencoded.
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), "user_id=$userId&token=$userToken", 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Reports a station by id. Only the id is sent; no user data.
     */
    @JvmStatic
    fun reportRadio(context: Context, radioId: Long): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return reportRadioAsync(context, radioId)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.reportRadio(createRequestBody(radioId.toString()))
    }

    /**
     * Wraps fetchReportRadio in the usual io and main-thread schedulers.
     */
    fun reportRadioAsync(context: Context, radioId: Long): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchReportRadio(context, radioId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchReportRadio(context: Context, radioId: Long): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val url = tempBaseUrl + "reportRadio"
            // The single field is radio_id.
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), "radio_id=$radioId", 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only. It sends the id as one multipart part, like reportRadio.
     */
    @JvmStatic
    fun reportTvChannel(context: Context, radioId: Long): Observable<ResultModel<AbstractModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.reportTvChannel(createRequestBody(radioId.toString()))
    }

    /**
     * Counts a TV channel view. Sends id, country and value, the same three fields as
     * updateRadioView but to another endpoint.
     */
    @JvmStatic
    fun updateTvChannelView(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return updateTvChannelViewAsync(context, radioId, value)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.updateTvChannelView(
            createRequestBody(radioId.toString()),
            createRequestBody(country),
            createRequestBody(value.toString())
        )
    }

    /**
     * Defers fetchUpdateTvChannelView to io.
     */
    fun updateTvChannelViewAsync(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchUpdateTvChannelView(context, radioId, value) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchUpdateTvChannelView(context: Context, radioId: Long, value: Int): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val url = tempBaseUrl + "updateTvChannelView"
            // The field order in the string is id, country, value.
            val formData = "id=" + radioId + "&country=" + country + "&value=" + value
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Counts a station view with id, selected country and value.
     */
    @JvmStatic
    fun updateRadioView(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return updateRadioViewAsync(context, radioId, value)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.updateRadioView(
            createRequestBody(radioId.toString()),
            createRequestBody(country),
            createRequestBody(value.toString())
        )
    }

    /**
     * Same wrapper shape, around fetchUpdateRadioView.
     */
    fun updateRadioViewAsync(context: Context, radioId: Long, value: Int): Observable<ResultModel<AbstractModel>> {
        return Observable.defer { fetchUpdateRadioView(context, radioId, value) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchUpdateRadioView(context: Context, radioId: Long, value: Int): ObservableSource<ResultModel<AbstractModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val url = tempBaseUrl + "updateRadioView"
            // Same three-field form as the TV variant; only the URL differs.
            val formData = "id=" + radioId + "&country=" + country + "&value=" + value
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), formData, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AbstractModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AbstractModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Page helper that passes an empty query, which the native path sends as an empty q=.
     */
    @JvmStatic
    fun loadPodcastsPage(context: Context, offset: Int, limit: Int): Observable<ResultModel<PodCastModel>> {
        return loadPodcasts(context, offset, limit, "")
    }

    /**
     * Authors for the selected country. Both paths send a null query as an empty string.
     */
    @JvmStatic
    fun loadAuthors(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<AuthorModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadAuthorsAsync(context, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val q = query ?: ""
        return apiService.getAuthors(country, offset, limit, q)
    }

    /**
     * Defers fetchAuthors to io and delivers on the main thread.
     */
    fun loadAuthorsAsync(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<AuthorModel>> {
        return Observable.defer { fetchAuthors(context, offset, limit, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Public blocking helper. Called directly, it runs on the caller's thread.
     */
    @JvmStatic
    fun fetchAuthors(context: Context, offset: Int, limit: Int, query: String?): ObservableSource<ResultModel<AuthorModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val q = query ?: ""
            val url = tempBaseUrl + "getAuthors?country=" + country + "&offset=" + offset + "&limit=" + limit + "&q=" + formValue(q)
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AuthorModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AuthorModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * The Retrofit path passes query as given, possibly null. The native path turns null into an
     * empty encoded q.
     */
    @JvmStatic
    fun loadPodcasts(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<PodCastModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadPodcastsAsync(context, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)

        return apiService.getPodcasts(country, offset, limit, query)
    }

    /**
     * Same wrapper shape, around fetchPodcasts.
     */
    fun loadPodcastsAsync(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<PodCastModel>> {
        return Observable.defer { fetchPodcasts(context, offset, limit, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchPodcasts(context: Context, offset: Int, limit: Int, query: String?): ObservableSource<ResultModel<PodCastModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            // Only q is encoded; country, offset and limit are appended as they are.
            val url = tempBaseUrl + "getPodcasts?country=" + country + "&offset=" + offset + "&limit=" + limit + "&q=" + formValue(query ?: "")
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PodCastModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PodCastModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only; pages the account's favourite stations with the stored id and token.
     */
    @JvmStatic
    fun loadFavRadios(context: Context, offset: Int, limit: Int): Observable<ResultModel<PlayableModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        return apiService.getFavRadios(userId, userToken, offset, limit)
    }

    /**
     * Retrofit only; pages the account's favourite podcasts.
     */
    @JvmStatic
    fun loadFavPodcasts(context: Context, offset: Int, limit: Int): Observable<ResultModel<PodCastModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        return apiService.getFavPodcasts(userId, userToken, offset, limit)
    }

    /**
     * Full genre list for one content type string, the selected country and the language.
     */
    @JvmStatic
    fun loadAllGenres(context: Context, type: String): Observable<ResultModel<GenreModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadAllGenresAsync(context, type)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val lan = AppPreferences.getSelectLan(context)
        return apiService.getAllGenres(type, country, lan)
    }

    /**
     * Captures the type string and defers fetchAllGenres.
     */
    fun loadAllGenresAsync(context: Context, type: String): Observable<ResultModel<GenreModel>> {
        return Observable.defer { fetchAllGenres(context, type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchAllGenres(context: Context, type: String): ObservableSource<ResultModel<GenreModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val lan = AppPreferences.getSelectLan(context)
            // The native endpoint is named getGenres, and type is appended without encoding.
            val url = tempBaseUrl + "getGenres?type=" + type + "&country=" + country + "&lan=" + lan
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<GenreModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<GenreModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Paged genre list for a type, country and language.
     */
    @JvmStatic
    fun loadNewGenres(context: Context, type: String, offset: Int, limit: Int): Observable<ResultModel<GenreModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadNewGenresAsync(context, type, offset, limit)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val lan = AppPreferences.getSelectLan(context)
        return apiService.getNewGenres(country, lan, type, offset, limit)
    }

    /**
     * Same wrapper shape, around fetchNewGenres.
     */
    fun loadNewGenresAsync(context: Context, type: String, offset: Int, limit: Int): Observable<ResultModel<GenreModel>> {
        return Observable.defer { fetchNewGenres(context, type, offset, limit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchNewGenres(context: Context, type: String, offset: Int, limit: Int): ObservableSource<ResultModel<GenreModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val lan = AppPreferences.getSelectLan(context)
            // All five parameters are appended as they are; none is encoded.
            val url = tempBaseUrl + "getNewGenres?country=" + country + "&lan=" + lan + "&type=" + type + "&offset=" + offset + "&limit=" + limit
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<GenreModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<GenreModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Podcasts in one genre, paged, for the selected country.
     */
    @JvmStatic
    fun loadGenrePodcasts(context: Context, offset: Int, limit: Int, genreId: Long): Observable<ResultModel<PodCastModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadGenrePodcastsAsync(context, offset, limit, genreId)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        return apiService.getGenrePodcasts(country, offset, limit, genreId)
    }

    /**
     * Defers fetchGenrePodcasts to io.
     */
    fun loadGenrePodcastsAsync(context: Context, offset: Int, limit: Int, genreId: Long): Observable<ResultModel<PodCastModel>> {
        return Observable.defer { fetchGenrePodcasts(context, offset, limit, genreId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchGenrePodcasts(context: Context, offset: Int, limit: Int, genreId: Long): ObservableSource<ResultModel<PodCastModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            // genre_id is the last parameter.
            val url = tempBaseUrl + "getGenrePodcasts?country=" + country + "&offset=" + offset + "&limit=" + limit + "&genre_id=" + genreId
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<PodCastModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<PodCastModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Books by one author. It uses the lowercased language and the audio-book filter as the order.
     */
    @JvmStatic
    fun loadAuthorAudioBooks(
        context: Context, authorId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<AudioBookModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadAuthorAudioBooksAsync(context, authorId, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val lan = AppPreferences.getSelectLan(context).lowercase()
        val q = query ?: ""
        val filter = AppPreferences.getFilterAudioBook(context)
        // On the Retrofit path the filter is passed as the last argument; the native path sends it
        // as order.
        return apiService.getAuthorAudioBooks(country, lan, offset, limit, authorId, q, filter)
    }

    /**
     * fetchAuthorAudioBooks takes authorId after limit. The lambda passes its arguments in that
     * order.
     */
    fun loadAuthorAudioBooksAsync(
        context: Context, authorId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<AudioBookModel>> {
        return Observable.defer { fetchAuthorAudioBooks(context, offset, limit, authorId, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchAuthorAudioBooks(
        context: Context, offset: Int, limit: Int, authorId: Long, query: String?,
    ): ObservableSource<ResultModel<AudioBookModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val lan = AppPreferences.getSelectLan(context).lowercase()
            // The order value is read from the audio-book filter preference inside the URL
            // expression itself.
            val url = tempBaseUrl + "getAuthorAudioBooks?country=" + country + "&lan=" + lan + "&offset=" + offset +
                "&limit=" + limit + "&author_id=" + authorId + "&q=" + formValue(query ?: "") + "&order=" +
                AppPreferences.getFilterAudioBook(context)
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AudioBookModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AudioBookModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Books in one group. This is the only audio-book loader that also sends the stored user id.
     */
    @JvmStatic
    fun loadGroupAudioBooks(
        context: Context, targetId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<AudioBookModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return loadGroupAudioBooksAsync(context, targetId, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val lan = AppPreferences.getSelectLan(context).lowercase()
        val userId = AppPreferences.getUserId(context)
        val filter = AppPreferences.getFilterAudioBook(context)
        val q = query ?: ""
        return apiService.getGroupAudioBooks(country, lan, offset, limit, targetId, q, userId, filter)
    }

    /**
     * Defers fetchGroupAudioBooks with targetId moved after limit.
     */
    fun loadGroupAudioBooksAsync(
        context: Context, targetId: Long, offset: Int, limit: Int, query: String?,
    ): Observable<ResultModel<AudioBookModel>> {
        return Observable.defer { fetchGroupAudioBooks(context, offset, limit, targetId, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchGroupAudioBooks(
        context: Context, offset: Int, limit: Int, targetId: Long, query: String?,
    ): ObservableSource<ResultModel<AudioBookModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val lan = AppPreferences.getSelectLan(context).lowercase()
            val filter = AppPreferences.getFilterAudioBook(context)
            val userId = AppPreferences.getUserId(context)
            // The parameter order is country, lan, offset, limit, target_id, q, user_id, order.
            val url = tempBaseUrl + "getGroupAudioBooks?country=" + country + "&lan=" + lan + "&offset=" + offset +
                "&limit=" + limit + "&target_id=" + targetId + "&q=" + formValue(query ?: "") + "&user_id=" + userId +
                "&order=" + filter
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AudioBookModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AudioBookModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Collections list. The native branch goes through fetchCollectionsAsync.
     */
    @JvmStatic
    fun loadCollections(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<CollectionModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return fetchCollectionsAsync(context, offset, limit, query)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val country = AppPreferences.getSelectedCountryCode(context)
        val lan = AppPreferences.getSelectLan(context).lowercase()
        val q = query ?: ""
        return apiService.getCollections(country, lan, offset, limit, q)
    }

    /**
     * Wraps fetchCollections with the same schedulers as the other loaders.
     */
    fun fetchCollectionsAsync(context: Context, offset: Int, limit: Int, query: String?): Observable<ResultModel<CollectionModel>> {
        return Observable.defer { fetchCollections(context, offset, limit, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    private fun fetchCollections(context: Context, offset: Int, limit: Int, query: String?): ObservableSource<ResultModel<CollectionModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val country = AppPreferences.getSelectedCountryCode(context)
            val lan = AppPreferences.getSelectLan(context).lowercase()
            // On the native path the query text is sent in the type parameter, unencoded; null
            // gives an empty type=.
            val url = tempBaseUrl + "getCollections?country=" + country + "&lan=" + lan + "&offset=" + offset +
                "&limit=" + limit + "&type=" + (query ?: "")
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            val json = RustNetworkManager.httpGet(url, headers, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<CollectionModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<CollectionModel>>() {}.type)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only; fetches the subscription state for the stored id and token.
     */
    @JvmStatic
    fun loadSubscriptionStatus(context: Context): Observable<ResultModel<SubscriptionStatusModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        return apiService.getSubscriptionStatus(userId, userToken)
    }

    /**
     * Asks for the ad state. Both paths save any new ad state token from the reply before
     * subscribers handle it.
     */
    @JvmStatic
    fun loadAdStatus(context: Context): Observable<ResultModel<AdStatusModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return fetchAdStatusAsync(context)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val storedUserId = AppPreferences.getUserId(context)
        // A stored id of 0 is treated as no user and sent as null.
        val userId = if (storedUserId == 0L) null else storedUserId
        val token = AppPreferences.getUserToken(context)
        val deviceId = AppPreferences.getDeviceId(context)
        val adStateToken = AppPreferences.getAdStateToken(context)
        // doOnNext runs before the downstream onNext, so a subscriber that reads the preference
        // while handling the item already sees the new token.
        return apiService.getAdStatus(userId, token, deviceId, adStateToken)
            .doOnNext { model ->
                storeAdStateToken(context, model)
            }
    }

    /**
     * Defers fetchAdStatus, which stores the token itself.
     */
    fun fetchAdStatusAsync(context: Context): Observable<ResultModel<AdStatusModel>> {
        return Observable.defer { fetchAdStatus(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reports a completed rewarded ad and returns the updated ad status.
     */
    @JvmStatic
    fun completeRewardedAd(
        context: Context,
        transactionId: String,
        adUnitId: String,
        placementId: String,
        rewardAmount: Int,
        rewardType: String,
    ): Observable<ResultModel<AdStatusModel>> {
        if (RustNetworkManager.isNativeLoaded()) {
            return completeRewardedAdAsync(context, transactionId, adUnitId, placementId, rewardAmount, rewardType)
        }
        val apiService = getApiService(context) ?: return Observable.empty()
        val storedUserId = AppPreferences.getUserId(context)
        val token = AppPreferences.getUserToken(context)
        val deviceId = AppPreferences.getDeviceId(context)
        val adStateToken = AppPreferences.getAdStateToken(context)
        // The user id part is empty text unless the stored id is positive: 0 sends "" and 42 sends
        // "42". The nine parts must follow the parameter order of rewardedComplete.
        return apiService.rewardedComplete(
            createRequestBody(if (storedUserId > 0L) storedUserId.toString() else ""),
            createRequestBody(token),
            createRequestBody(deviceId),
            createRequestBody(transactionId),
            createRequestBody(adUnitId),
            createRequestBody(placementId),
            createRequestBody(rewardAmount.toString()),
            createRequestBody(rewardType),
            createRequestBody(adStateToken)
        ).doOnNext { model ->
            storeAdStateToken(context, model)
        }
    }

    /**
     * Defers fetchRewardedAdComplete so that the stored identity and ad state token are read at
     * subscription.
     */
    fun completeRewardedAdAsync(
        context: Context,
        transactionId: String,
        adUnitId: String,
        placementId: String,
        rewardAmount: Int,
        rewardType: String,
    ): Observable<ResultModel<AdStatusModel>> {
        return Observable.defer {
            fetchRewardedAdComplete(context, transactionId, adUnitId, placementId, rewardAmount, rewardType)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // Keeps the ad state token returned by the server for the next ad requests.
    @JvmStatic
    fun storeAdStateToken(context: Context, model: ResultModel<AdStatusModel>?) {
        // Reads only the first list element. A null model, a null or empty list, or a null token
        // leaves the stored token unchanged, while an empty string would still be saved.
        val listModels = model?.listModels
        if (listModels != null && listModels.isNotEmpty()) {
            val adStateToken = listModels[0].adStateToken
            if (adStateToken != null) {
                AppPreferences.setAdStateToken(context, adStateToken)
            }
        }
    }

    /**
     * Builds the optional query string by hand and stores the returned ad state token before
     * emitting.
     */
    @JvmStatic
    private fun fetchAdStatus(context: Context): ObservableSource<ResultModel<AdStatusModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            // A stored id of 0 becomes null, so no user_id parameter is added.
            val userId = AppPreferences.getUserId(context).takeIf { it != 0L }
            val token = AppPreferences.getUserToken(context)
            val deviceId = AppPreferences.getDeviceId(context)
            val adStateToken = AppPreferences.getAdStateToken(context)
            val urlBuilder = StringBuilder(tempBaseUrl).append("api/ad/status")
            // hasQuery picks "?" for the first parameter and "&" after it. With no user id, an
            // empty token, device id d1 and state token s, the URL ends
            // "api/ad/status?device_id=d1&ad_state_token=s".
            var hasQuery = false
            if (userId != null) {
                urlBuilder.append(if (hasQuery) "&" else "?").append("user_id=").append(userId)
                hasQuery = true
            }
            if (token.isNotEmpty()) {
                urlBuilder.append(if (hasQuery) "&" else "?").append("token=").append(token)
                hasQuery = true
            }
            if (deviceId.isNotEmpty()) {
                urlBuilder.append(if (hasQuery) "&" else "?").append("device_id=").append(deviceId)
                hasQuery = true
            }
            if (adStateToken.isNotEmpty()) {
                // This is the last parameter, so hasQuery is not updated after it.
                urlBuilder.append(if (hasQuery) "&" else "?").append("ad_state_token=").append(adStateToken)
            }
            val url = urlBuilder.toString()
            val headers = RustNetworkManager.buildHeaders(context, apiKey)
            // Passes 20 where the other requests pass 30.
            val json = RustNetworkManager.httpGet(url, headers, 20)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val responseModel: ResultModel<AdStatusModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AdStatusModel>>() {}.type)
            // Saved on the io thread before emission, so the token is stored even if the
            // subscriber has already disposed.
            storeAdStateToken(context, responseModel)
            return if (responseModel != null) Observable.just(responseModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Native form of completeRewardedAd. It also stores the returned ad state token.
     */
    @JvmStatic
    private fun fetchRewardedAdComplete(
        context: Context,
        transactionId: String,
        adUnitId: String,
        placementId: String,
        rewardAmount: Int,
        rewardType: String,
    ): ObservableSource<ResultModel<AdStatusModel>> {
        try {
            val tempBaseUrl = AppPreferences.getPreference(context, "url_root_api")
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            if (tempBaseUrl.isNullOrEmpty()) return Observable.empty()
            val storedUserId = AppPreferences.getUserId(context)
            val token = AppPreferences.getUserToken(context)
            val deviceId = AppPreferences.getDeviceId(context)
            val adStateToken = AppPreferences.getAdStateToken(context)
            // Same rule as the Retrofit path: a non-positive id is sent as empty text.
            val userId = if (storedUserId > 0L) storedUserId.toString() else ""
            val url = tempBaseUrl + "api/ad/rewarded/complete"
            // Identity fields use snake case and reward fields camel case, all appended without
            // encoding. A reward of 5 of type coins gives
            // "...&rewardAmount=5&rewardType=coins&...".
            val body = "user_id=$userId" +
                "&token=$token" +
                "&device_id=$deviceId" +
                "&transactionId=$transactionId" +
                "&adUnitId=$adUnitId" +
                "&placementId=$placementId" +
                "&rewardAmount=$rewardAmount" +
                "&rewardType=$rewardType" +
                "&ad_state_token=$adStateToken"
            val json = RustNetworkManager.httpPostForm(url, RustNetworkManager.buildHeaders(context, apiKey), body, 30)
            if (json.isNullOrEmpty() || json.contains("\"error\"")) return Observable.empty()
            val resModel: ResultModel<AdStatusModel>? =
                JsonParser.fromJson(json.reader(), object : TypeToken<ResultModel<AdStatusModel>>() {}.type)
            // Stores the token before emission, as fetchAdStatus does.
            storeAdStateToken(context, resModel)
            return if (resModel != null) Observable.just(resModel) else Observable.empty()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Observable.empty()
        }
    }

    /**
     * Retrofit only. Starts a TV login and takes no arguments beyond the service.
     */
    @JvmStatic
    fun loadTvAuthRequest(context: Context): Observable<ResultModel<TvAuthRequestModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.tvAuthRequest()
    }

    /**
     * Retrofit only. Polls a pending TV login with the device code from the request step.
     */
    @JvmStatic
    fun loadTvAuthPoll(context: Context, deviceCode: String): Observable<ResultModel<TvAuthPollModel>> {
        val apiService = getApiService(context) ?: return Observable.empty()
        return apiService.tvAuthPoll(deviceCode)
    }

    /**
     * Plain alias of confirmTvAuthBlocking, so it blocks in the same way.
     */
    @JvmStatic
    fun confirmTvAuth(context: Context, userCode: String, userId: Long, userToken: String): Boolean =
        confirmTvAuthBlocking(context, userCode, userId, userToken)

    /**
     * Synchronous POST that returns a Boolean instead of an Observable. Every failure, including
     * exceptions, gives false.
     */
    @JvmStatic
    fun confirmTvAuthBlocking(context: Context, userCode: String, userId: Long, userToken: String): Boolean {
        return try {
            // When the preference is null or empty it falls back to a fixed built-in base URL, so
            // this call does not stop early the way the loaders do.
            val baseUrl = AppPreferences.getPreference(context, "url_root_api").takeIf { !it.isNullOrEmpty() }
                ?: "https://api.example/radio_on_2021/api/"
            // trimEnd then a single slash, so bases "x/api/" and "x/api" both give
            // "x/api/tv/auth/confirm".
            val url = baseUrl.trimEnd('/') + "/tv/auth/confirm"
            val apiKey = AppPreferences.getPreference(context, "root_api_key")
            // A new client on each call, configured with the root API key and separate from the
            // cached apiService.
            val client = NetworkUtils.createApiClient(context, apiKey)
            // FormBody encodes each value, so no manual formValue is needed here.
            val formBody = FormBody.Builder()
                .add("user_code", userCode)
                .add("user_id", userId.toString())
                .add("token", userToken)
                .build()
            val request = Request.Builder()
                .url(url)
                .post(formBody)
                .build()

            // execute() blocks. On the Android main thread it raises NetworkOnMainThreadException,
            // which the catch turns into false.
            val response = client.newCall(request).execute()
            val body = response.body?.string().orEmpty()
            // True only for a 2xx status together with a body containing the quoted word success.
            // Any other status or body gives false.
            response.isSuccessful && body.contains("\"success\"")
        } catch (ex: Exception) {
            Log.e("TvQrDeepLink", "confirm direct failed: ${ex.message}", ex)
            false
        }
    }

    /**
     * Downloads a link into directoryPath and emits a ResultModel holding the File, while
     * DownloadProgressSource reports progress through the same emitter.
     */
    @JvmStatic
    fun downloadFile(linkDownload: String, directoryPath: String): Observable<ResultModel<File>> {
        // The client is built with null for both the context and the key.
        val client = NetworkUtils.createApiClient(null, null)
        val queryStart = linkDownload.indexOf("/", linkDownload.indexOf("://") + 3)
        val baseUrl = if (queryStart >= 0) {
            linkDownload.substring(0, queryStart) + "/"
        } else {
            linkDownload.substring(0, linkDownload.lastIndexOf("/")) + "/"
        }
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val service = retrofit.create(DownloadFileService::class.java)
        // The file name is the md5 of the link plus ".mp3", so the same link always maps to the
        // same file and a repeat download replaces it.
        val linkMd5 = AndroidUtils.md5(linkDownload)
        val fileName = "$linkMd5.mp3"

        // flatMap turns each HTTP Response into an Observable that writes the file and emits the
        // result.
        return service.downloadFile(linkDownload)
            .flatMap(createDownloadMapper(directoryPath, fileName))
    }

    /**
     * A Function adapter, so the mapper can be handed to RxJava's flatMap.
     */
    fun createDownloadMapper(directoryPath: String, fileName: String): Function<Response<ResponseBody>, Observable<ResultModel<File>>> =
        Function { response ->
            downloadResponse(directoryPath, fileName, response)
        }

    /**
     * Private bridge that forwards to createDownloadObservable with the arguments in its order.
     */
    @JvmStatic
    private fun downloadResponse(directoryPath: String, fileName: String, response: Response<ResponseBody>): Observable<ResultModel<File>> =
        createDownloadObservable(response, directoryPath, fileName)

    /**
     * Observable.create runs downloadToFile once per subscription, on the thread that subscribes.
     * Inside flatMap that is the thread that delivered the response.
     */
    fun createDownloadObservable(response: Response<ResponseBody>, directoryPath: String, fileName: String): Observable<ResultModel<File>> =
        Observable.create { emitter ->
            downloadToFile(directoryPath, response, fileName, emitter)
        }

    /**
     * Writes the body to directoryPath/fileName and signals through emitter. Every path ends in
     * one terminal event unless the emitter is already disposed.
     */
    @JvmStatic
    fun downloadToFile(directoryPath: String, response: Response<ResponseBody>, fileName: String, emitter: ObservableEmitter<ResultModel<File>>) {
        try {
            val folder = File(directoryPath)
            // The folder is created only when missing. If that fails, opening the sink below
            // throws and the catch reports it as onError.
            if (!folder.exists()) {
                RustCacheManager.createDirectory(directoryPath)
            }

            val responseBody = response.body()
            if (responseBody == null) {
                // Checked so that no event reaches a downstream that has already disposed. RxJava
                // sends an error raised after disposal to its global error handler.
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("Empty response body"))
                }
                return
            }

            // OkHttp gives -1 when the length is unknown, so a reply without a Content-Length is
            // rejected here along with an empty one.
            val fileSize = responseBody.contentLength()
            if (fileSize <= 0L) {
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("File Not Found"))
                }
                return
            }

            val source = responseBody.source()
            // DownloadProgressSource is given the expected size and the emitter, and reads from the
            // response source as the sink pulls data.
            val progressSource = DownloadProgressSource(fileSize, emitter, source)
            // Okio's sink() opens the file without append, so an existing file with this name is
            // overwritten.
            val apkFile = File(folder, fileName)

            val sink: BufferedSink = apkFile.sink().buffer()
            // writeAll pulls the whole body through progressSource until it is exhausted, blocking
            // the current thread.
            sink.writeAll(progressSource)
            sink.close()

            if (!emitter.isDisposed) {
                // The result carries the written File as the only list element, with STATUS_OK.
                val model = ResultModel<File>(ResultModel.STATUS_OK, "Success").apply {
                    listModels = arrayListOf(apkFile)
                }
                emitter.onNext(model)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A disposed downstream gets no error; otherwise the exception that stopped the write
            // is passed on.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Parses a bundled asset at the given path into ResultModel<T>. The caller must supply a Type
     * that matches T, for example from a TypeToken. A missing asset or a parse failure prints the
     * exception and returns null.
     */
    @JvmStatic
    fun <T> readAssetJson(context: Context, uri: String, typeToken: Type): ResultModel<T>? {
        return try {
            val inputStream = context.assets.open(uri)
            JsonParser.fromJson(InputStreamReader(inputStream), typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
