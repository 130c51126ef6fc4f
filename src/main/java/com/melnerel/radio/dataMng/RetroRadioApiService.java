/*
 * Declares the app's HTTP API for Retrofit: each method maps to a path relative to the base URL,
 * and its annotated parameters become query strings, url-encoded form fields or multipart parts.
 * Every method but getTvChannelsSync returns an RxJava 2 Observable of a ResultModel wrapping the
 * named model, so the Retrofit instance needs an RxJava 2 call adapter; the request runs only on
 * subscribe, again on each new subscription, and non-2xx replies reach onError as an
 * HttpException. getTvChannelsSync instead takes a Continuation last, which Retrofit treats as a
 * Kotlin suspend call returning the ResultModel directly.
 */
package com.melnerel.radio.dataMng;

import com.melnerel.radio.baselibs.model.AbstractModel;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.model.AdStatusModel;
import com.melnerel.radio.model.AudioBookModel;
import com.melnerel.radio.model.AuthorModel;
import com.melnerel.radio.model.CollectionModel;
import com.melnerel.radio.model.CountryModel;
import com.melnerel.radio.model.GenreModel;
import com.melnerel.radio.model.HomeModel;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.model.SubscriptionStatusModel;
import com.melnerel.radio.model.ThemeModel;
import com.melnerel.radio.model.TvAuthPollModel;
import com.melnerel.radio.model.TvAuthRequestModel;
import com.melnerel.radio.model.TvChannelModel;
import com.melnerel.radio.model.UserModel;

import io.reactivex.Observable;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create builds the implementation at runtime from these annotations, so path strings and
 * parameter names must match the server exactly; the compiler cannot check them.
 */
public interface RetroRadioApiService {

    /**
     * Query parameters go out in declaration order and a null String is dropped: getRadios("us",
     * 0, 20, 5, null, 1) requests getRadios?country=us&offset=0&limit=20&user_id=5&order=1.
     * Primitive ints and longs are always sent, so 0 is an explicit zero, never an absent value.
     */
    @GET("getRadios")
    Observable<ResultModel<PlayableModel>> getRadios(@Query("country") String country, @Query("offset") int offset,
                                            @Query("limit") int limit, @Query("user_id") long userId, @Query("q") String query, @Query("order") int order);

    /**
     * Unpaged; only country and user_id are sent, and a null country leaves just user_id.
     */
    @GET("getHomeRadios")
    Observable<ResultModel<HomeModel>> getHomeRadios(@Query("country") String country, @Query("user_id") long userId);

    /**
     * Keyed by language code in lan rather than country, with the same offset and limit paging.
     */
    @GET("getThemes")
    Observable<ResultModel<ThemeModel>> getThemes(@Query("lan") String language, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Unpaged and language only; the reply is parsed into the same ResultModel<ThemeModel> shape
     * as getThemes.
     */
    @GET("getMainTheme")
    Observable<ResultModel<ThemeModel>> getMainTheme(@Query("lan") String language);

    /**
     * genre and rustore are boxed so passing null omits them from the URL, while offset, limit and
     * order are primitives and always present. getTvChannelsSync below hits the same path with the
     * same parameters in the same order.
     */
    @GET("getTvChannels")
    Observable<ResultModel<TvChannelModel>> getTvChannels(@Query("country") String country, @Query("offset") int offset,
                                            @Query("limit") int limit, @Query("q") String query,
                                            @Query("order") int order, @Query("genre") Long genre,
                                            @Query("rustore") Integer rustore);

    // suspend variant called from Kotlin coroutines
    @GET("getTvChannels")
    Object getTvChannelsSync(@Query("country") String country, @Query("offset") int offset,
                             @Query("limit") int limit, @Query("q") String query,
                             @Query("order") int order, @Query("genre") Long genre,
                             @Query("rustore") Integer rustore,
                             Continuation<? super ResultModel<TvChannelModel>> continuation);

    /**
     * Paged by lan, not country, unlike the TV channel list itself.
     */
    @GET("getTvGenres")
    Observable<ResultModel<GenreModel>> getTvGenres(@Query("lan") String language, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes no parameters, so each call requests the bare path.
     */
    @GET("getTvCountries")
    Observable<ResultModel<CountryModel>> getTvCountries();

    /**
     * book_id is always sent; q is dropped from the URL when null.
     */
    @GET("getDetailBooks")
    Observable<ResultModel<PlayableModel>> getDetailBooks(@Query("book_id") long id, @Query("offset") int offset,
                                            @Query("limit") int limit, @Query("q") String query);

    /**
     * Parameter order differs from getRadios: user id comes before offset and limit, so moving a
     * call between the two needs its arguments reordered.
     */
    @GET("getNewestRadios")
    Observable<ResultModel<PlayableModel>> getNewestRadios(@Query("country") String country, @Query("user_id") long userId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same parameters and order as getNewestRadios; only the path differs.
     */
    @GET("getFeaturedRadios")
    Observable<ResultModel<PlayableModel>> getFeaturedRadios(@Query("country") String country, @Query("user_id") long userId,
                                               @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same parameters and order as getNewestRadios; only the path differs.
     */
    @GET("getTopByFavoritesRadios")
    Observable<ResultModel<PlayableModel>> getTopByFavoritesRadios(@Query("country") String country, @Query("user_id") long userId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Sends both country and lan, and order comes before q here, the reverse of getRadios.
     */
    @GET("getAudioBooks")
    Observable<ResultModel<AudioBookModel>> getAudioBooks(@Query("country") String country, @Query("lan") String language,
                                            @Query("offset") int offset, @Query("limit") int limit, @Query("order") int order,
                                            @Query("q") String query);

    /**
     * Form-encoded POST: the body holds user_id and error as name=value pairs, and a null error
     * string is left out.
     */
    @FormUrlEncoded
    @POST("reportError")
    Observable<ResultModel<Object>> reportError(@Field("user_id") long userId, @Field("error") String error);

    /**
     * The token travels in the query string beside user_id; a null token drops that parameter
     * while user_id is always present.
     */
    @GET("getFavRadios")
    Observable<ResultModel<PlayableModel>> getFavRadios(@Query("user_id") long userId, @Query("token") String token,
                                            @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same shape and argument order as getFavRadios, parsed as TvChannelModel.
     */
    @GET("getFavTvChannels")
    Observable<ResultModel<TvChannelModel>> getFavTvChannels(@Query("user_id") long userId, @Query("token") String token,
                                               @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Unlike getFavRadios, no token is sent; only user id and paging.
     */
    @GET("getUserFavorites")
    Observable<ResultModel<PlayableModel>> getUserFavorites(@Query("user_id") long userId, @Query("offset") int offset,
                                               @Query("limit") int limit);

    /**
     * Form-encoded POST; both ids are primitive longs and therefore always in the body.
     */
    @FormUrlEncoded
    @POST("addFavorite")
    Observable<ResultModel<Object>> addFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    /**
     * Same fields as addFavorite; the path alone selects removal.
     */
    @FormUrlEncoded
    @POST("removeFavorite")
    Observable<ResultModel<Object>> removeFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    /**
     * Same fields as addFavorite, sent to the cloud favorite path.
     */
    @FormUrlEncoded
    @POST("addCloudFavorite")
    Observable<ResultModel<Object>> addCloudFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    /**
     * Same fields as addCloudFavorite; the path alone selects removal.
     */
    @FormUrlEncoded
    @POST("removeCloudFavorite")
    Observable<ResultModel<Object>> removeCloudFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    /**
     * Lists cloud favorites with user id and paging only, no token.
     */
    @GET("getUserCloudFavorites")
    Observable<ResultModel<PlayableModel>> getUserCloudFavorites(@Query("user_id") long userId,
                                                    @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same token-plus-paging shape as getFavRadios, parsed as AudioBookModel.
     */
    @GET("getFavBooks")
    Observable<ResultModel<AudioBookModel>> getFavBooks(@Query("user_id") long userId, @Query("token") String token,
                                                   @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same token-plus-paging shape as getFavRadios, parsed as PodCastModel.
     */
    @GET("getFavPodcasts")
    Observable<ResultModel<PodCastModel>> getFavPodcasts(@Query("user_id") long userId, @Query("token") String token,
                                                @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Paged by country; q is omitted when null.
     */
    @GET("getAuthors")
    Observable<ResultModel<AuthorModel>> getAuthors(@Query("country") String country, @Query("offset") int offset,
                                                   @Query("limit") int limit, @Query("q") String query);

    /**
     * Two overloads share this path; this one never sends lan, q or order, whereas the longer one
     * always sends order because it is a primitive int.
     */
    @GET("getAuthorAudioBooks")
    Observable<ResultModel<AudioBookModel>> getAuthorAudioBooks(@Query("country") String country,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit, @Query("author_id") long authorId);

    /**
     * Longer overload: lan and q drop out when null, but order and author_id are always sent.
     */
    @GET("getAuthorAudioBooks")
    Observable<ResultModel<AudioBookModel>> getAuthorAudioBooks(@Query("country") String country,
                                                       @Query("lan") String language,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit,
                                                        @Query("author_id") long authorId,
                                                        @Query("q") String query,
                                                        @Query("order") int order);

    /**
     * The long argument is sent under the name genre_id whatever its Java parameter is called.
     */
    @GET("getGenreAudioBooks")
    Observable<ResultModel<AudioBookModel>> getGenreAudioBooks(@Query("country") String country,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit, @Query("genre_id") long authorId);

    /**
     * Same shape as getGenreAudioBooks, parsed as PodCastModel.
     */
    @GET("getGenrePodcasts")
    Observable<ResultModel<PodCastModel>> getGenrePodcasts(@Query("country") String country,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit, @Query("genre_id") long genreId);

    /**
     * The Java name differs from the server path getGenres; target is sent as type, and the call
     * is unpaged.
     */
    @GET("getGenres")
    Observable<ResultModel<GenreModel>> getAllGenres(@Query("type") String target, @Query("country") String country,
                                            @Query("lan") String language);

    /**
     * Unlike getAllGenres this is paged, and type comes after lan in the argument list.
     */
    @GET("getNewGenres")
    Observable<ResultModel<GenreModel>> getNewGenres(@Query("country") String country,
                                            @Query("lan") String language, @Query("type") String target,
                                            @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Paged by country with an optional q, omitted when null.
     */
    @GET("getPodcasts")
    Observable<ResultModel<PodCastModel>> getPodcasts(@Query("country") String country, @Query("offset") int offset,
                                             @Query("limit") int limit, @Query("q") String query);

    /**
     * type here is a String, while getGroupRadios takes an int type.
     */
    @GET("getCollections")
    Observable<ResultModel<CollectionModel>> getCollections(@Query("country") String country, @Query("lan") String lan,
                                                   @Query("offset") int offset, @Query("limit") int limit, @Query("type") String type);

    /**
     * type and target_id are primitives and always sent, while country and q drop out when null.
     */
    @GET("getGroupRadios")
    Observable<ResultModel<PlayableModel>> getGroupRadios(@Query("country") String country,
                                  @Query("offset") int offset, @Query("limit") int limit,
                                  @Query("type") int type, @Query("target_id") long targetId,
                                  @Query("user_id") long userId, @Query("q") String query,
                                  @Query("order") int order);

    /**
     * Argument order differs from getGroupRadios: q precedes user_id here, and lan is added.
     */
    @GET("getGroupAudioBooks")
    Observable<ResultModel<AudioBookModel>> getGroupAudioBooks(@Query("country") String country,
                                         @Query("lan") String lan,
                                         @Query("offset") int offset, @Query("limit") int limit,
                                         @Query("target_id") long targetId,
                                         @Query("q") String query, @Query("user_id") long userId,
                                         @Query("order") int order);

    /**
     * Same parameters and order as getRadios, minus order.
     */
    @GET("aiSearch")
    Observable<ResultModel<PlayableModel>> aiSearch(@Query("country") String country, @Query("offset") int offset,
            @Query("limit") int limit, @Query("user_id") long userId, @Query("q") String query);

    /**
     * Multipart POST: each RequestBody becomes a form-data part named id, country and value; the
     * caller builds each body, and a null body is skipped rather than sent empty.
     */
    @Multipart
    @POST("updateRadioView")
    Observable<ResultModel<AbstractModel>> updateRadioView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    /**
     * Same three parts as updateRadioView on its own path.
     */
    @Multipart
    @POST("updateBookView")
    Observable<ResultModel<AbstractModel>> updateBookView(@Part("id") RequestBody id,
                                                  @Part("country") RequestBody country,
                                                  @Part("value") RequestBody value);

    /**
     * Same three parts as updateRadioView on its own path.
     */
    @Multipart
    @POST("updateTvChannelView")
    Observable<ResultModel<AbstractModel>> updateTvChannelView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    /**
     * Same three parts as updateRadioView on its own path.
     */
    @Multipart
    @POST("updatePodcastView")
    Observable<ResultModel<AbstractModel>> updatePodcastView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    /**
     * Same parts as updateRadioView plus a fourth, type.
     */
    @Multipart
    @POST("updateGroupView")
    Observable<ResultModel<AbstractModel>> updateGroupView(@Part("id") RequestBody id,
                                                    @Part("country") RequestBody country,
                                                    @Part("value") RequestBody value,
                                                    @Part("type") RequestBody type);

    /**
     * Five multipart parts including the user token; any passed as null are omitted.
     */
    @Multipart
    @POST("updateRadioFav")
    Observable<ResultModel<AbstractModel>> updateRadioFav(@Part("user_id") RequestBody userId,
                                                   @Part("token") RequestBody token,
                                                   @Part("radio_id") RequestBody radioId,
                                                   @Part("value") RequestBody value,
                                                   @Part("country") RequestBody country);

    /**
     * Same parts as updateRadioFav, with the item id named book_id.
     */
    @Multipart
    @POST("updateBookFav")
    Observable<ResultModel<AbstractModel>> updateBookFav(@Part("user_id") RequestBody userId,
                                                  @Part("token") RequestBody token,
                                                  @Part("book_id") RequestBody bookId,
                                                  @Part("value") RequestBody value,
                                                  @Part("country") RequestBody country);

    /**
     * The Java parameter named bookId is sent as the channel_id part.
     */
    @Multipart
    @POST("updateTvChannelFav")
    Observable<ResultModel<AbstractModel>> updateTvChannelFav(@Part("user_id") RequestBody userId,
                                                   @Part("token") RequestBody token,
                                                   @Part("channel_id") RequestBody bookId,
                                                   @Part("value") RequestBody value,
                                                   @Part("country") RequestBody country);

    /**
     * The Java parameter named bookId is sent as the podcast_id part.
     */
    @Multipart
    @POST("updatePodcastFav")
    Observable<ResultModel<AbstractModel>> updatePodcastFav(@Part("user_id") RequestBody userId,
                                               @Part("token") RequestBody token,
                                               @Part("podcast_id") RequestBody bookId,
                                               @Part("value") RequestBody value,
                                               @Part("country") RequestBody country);

    /**
     * Form-encoded POST, not GET; only user_id is sent, always present since it is primitive.
     */
    @FormUrlEncoded
    @POST("getUser")
    Observable<ResultModel<UserModel>> getUser(@Field("user_id") long userId);

    /**
     * Sends the current token and a sign part; the reply is parsed as UserModel.
     */
    @Multipart
    @POST("renewToken")
    Observable<ResultModel<UserModel>> renewToken(
            @Part("user_id") RequestBody userId,
            @Part("current_token") RequestBody token,
            @Part("sign") RequestBody sign);


    /**
     * photo is a plain RequestBody part, so it carries no filename in its Content-Disposition
     * header; its media type is whatever the caller's body declares.
     */
    @Multipart
    @POST("addUser")
    Observable<ResultModel<UserModel>> addUser(
            @Part("user_id") RequestBody userId,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("photo") RequestBody photoPart);

    /**
     * Same parts as addUser, sent to the update path.
     */
    @Multipart
    @POST("updateUser")
    Observable<ResultModel<UserModel>> updateUser(
            @Part("user_id") RequestBody userId,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("photo") RequestBody photoPart);

    /**
     * All ids travel in one part named ids; their text format is set by the caller.
     */
    @Multipart
    @POST("getLocalFavRadios")
    Observable<ResultModel<PlayableModel>> getLocalFavRadios(@Part("ids") RequestBody ids);

    /**
     * Single part, radio_id.
     */
    @Multipart
    @POST("reportRadio")
    Observable<ResultModel<AbstractModel>> reportRadio(@Part("radio_id") RequestBody radio_id);

    /**
     * Single part, channel_id.
     */
    @Multipart
    @POST("reportTvChannel")
    Observable<ResultModel<AbstractModel>> reportTvChannel(@Part("channel_id") RequestBody channel_id);

    /**
     * Sends user id and token as two parts.
     */
    @Multipart
    @POST("signOut")
    Observable<ResultModel<AbstractModel>> signOut(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token
    );

    /**
     * Same parts as signOut plus sign.
     */
    @Multipart
    @POST("deleteAccount")
    Observable<ResultModel<AbstractModel>> deleteAccount(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token,
            @Part("sign") RequestBody sign
    );

    /**
     * Paths starting with api/ have no leading slash, so they are appended under the base URL's
     * path rather than replacing it.
     */
    @Multipart
    @POST("api/updateUserFromGoogleToVK")
    Observable<ResultModel<UserModel>> updateUserFromGoogleToVK(
            @Part("email") RequestBody email,
            @Part("password") RequestBody password,
            @Part("avatar") RequestBody avatar,
            @Part("name") RequestBody name,
            @Part("user_vk_id") RequestBody userVkId,
            @Part("user_id") RequestBody userId,
            @Part("sign") RequestBody sign
    );

    /**
     * Seven parts; any passed as null are left out of the request.
     */
    @Multipart
    @POST("api/signIn")
    Observable<ResultModel<UserModel>> signIn(@Part("email") RequestBody email,
                                     @Part("password") RequestBody password,
                                     @Part("avatar") RequestBody avatar,
                                     @Part("name") RequestBody name,
                                     @Part("type") RequestBody type,
                                     @Part("user_vk_id") RequestBody userVkId,
                                     @Part("sign") RequestBody sign);

    /**
     * Every value, including period and expires_at, is a caller-built RequestBody, so its text
     * format is fixed at the call site.
     */
    @Multipart
    @POST("subscription/save")
    Observable<ResultModel<AbstractModel>> saveSubscription(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token,
            @Part("product_code") RequestBody productCode,
            @Part("purchase_id") RequestBody purchaseId,
            @Part("order_id") RequestBody orderId,
            @Part("status") RequestBody status,
            @Part("source") RequestBody source,
            @Part("period") RequestBody period,
            @Part("expires_at") RequestBody expiresAt
    );

    /**
     * GET with user_id as a primitive long, always sent, and the token in the query string.
     */
    @GET("subscription/status")
    Observable<ResultModel<SubscriptionStatusModel>> getSubscriptionStatus(
            @Query("user_id") long userId,
            @Query("token") String token
    );

    /**
     * userId is a boxed Long, so null leaves user_id off the URL while device_id and
     * ad_state_token can still be sent.
     */
    @GET("api/ad/status")
    Observable<ResultModel<AdStatusModel>> getAdStatus(
            @Query("user_id") Long userId,
            @Query("token") String token,
            @Query("device_id") String deviceId,
            @Query("ad_state_token") String adStateToken
    );

    /**
     * POST with no parameters; Retrofit sends an empty request body.
     */
    @POST("tv/auth/request")
    Observable<ResultModel<TvAuthRequestModel>> tvAuthRequest();

    /**
     * Only device_code is sent; a null value requests the bare path.
     */
    @GET("tv/auth/poll")
    Observable<ResultModel<TvAuthPollModel>> tvAuthPoll(
            @Query("device_code") String deviceCode
    );

    /**
     * Form-encoded POST carrying user_code with the user id and token.
     */
    @FormUrlEncoded
    @POST("tv/auth/confirm")
    Observable<ResultModel<AbstractModel>> tvAuthConfirm(
            @Field("user_code") String userCode,
            @Field("user_id") long userId,
            @Field("token") String token
    );

    /**
     * Part names mix camelCase and snake_case, such as transactionId beside ad_state_token; each
     * must match the server spelling. The reply uses the same AdStatusModel as getAdStatus.
     */
    @Multipart
    @POST("api/ad/rewarded/complete")
    Observable<ResultModel<AdStatusModel>> rewardedComplete(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token,
            @Part("device_id") RequestBody deviceId,
            @Part("transactionId") RequestBody transactionId,
            @Part("adUnitId") RequestBody adUnitId,
            @Part("placementId") RequestBody placementId,
            @Part("rewardAmount") RequestBody rewardAmount,
            @Part("rewardType") RequestBody rewardType,
            @Part("ad_state_token") RequestBody adStateToken
    );

}
