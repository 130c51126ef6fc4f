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

import io.reactivex.p;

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
 * Retrofit endpoints of the radio backend, each resolved against the client's base URL; most
 * return a ResultModel wrapped in an Rx source.
 */
public interface RetroRadioApiService {

    /**
     * offset and limit page the results, so offset 40 with limit 20 asks for items 41 to 60.
     */
    @GET("getRadios")
    p<ResultModel<PlayableModel>> getRadios(@Query("country") String country, @Query("offset") int offset,
                                            @Query("limit") int limit, @Query("user_id") long userId, @Query("q") String query, @Query("order") int order);

    @GET("getHomeRadios")
    p<ResultModel<HomeModel>> getHomeRadios(@Query("country") String country, @Query("user_id") long userId);

    @GET("getThemes")
    p<ResultModel<ThemeModel>> getThemes(@Query("lan") String language, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getMainTheme")
    p<ResultModel<ThemeModel>> getMainTheme(@Query("lan") String language);

    /**
     * genre and rustore are boxed, so passing null leaves that query parameter out of the request.
     */
    @GET("getTvChannels")
    p<ResultModel<TvChannelModel>> getTvChannels(@Query("country") String country, @Query("offset") int offset,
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
     * Genres are localised by the lan code rather than filtered by country.
     */
    @GET("getTvGenres")
    p<ResultModel<GenreModel>> getTvGenres(@Query("lan") String language, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getTvCountries")
    p<ResultModel<CountryModel>> getTvCountries();

    @GET("getDetailBooks")
    p<ResultModel<PlayableModel>> getDetailBooks(@Query("book_id") long id, @Query("offset") int offset,
                                            @Query("limit") int limit, @Query("q") String query);

    @GET("getNewestRadios")
    p<ResultModel<PlayableModel>> getNewestRadios(@Query("country") String country, @Query("user_id") long userId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    @GET("getFeaturedRadios")
    p<ResultModel<PlayableModel>> getFeaturedRadios(@Query("country") String country, @Query("user_id") long userId,
                                               @Query("offset") int offset, @Query("limit") int limit);

    @GET("getTopByFavoritesRadios")
    p<ResultModel<PlayableModel>> getTopByFavoritesRadios(@Query("country") String country, @Query("user_id") long userId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    @GET("getAudioBooks")
    p<ResultModel<AudioBookModel>> getAudioBooks(@Query("country") String country, @Query("lan") String language,
                                            @Query("offset") int offset, @Query("limit") int limit, @Query("order") int order,
                                            @Query("q") String query);

    /**
     * Form-encoded POST, so the error text is URL-encoded into the request body.
     */
    @FormUrlEncoded
    @POST("reportError")
    p<ResultModel<Object>> reportError(@Field("user_id") long userId, @Field("error") String error);

    /**
     * Favourite lists that take both user_id and token tie the lookup to the signed-in session.
     */
    @GET("getFavRadios")
    p<ResultModel<PlayableModel>> getFavRadios(@Query("user_id") long userId, @Query("token") String token,
                                            @Query("offset") int offset, @Query("limit") int limit);

    @GET("getFavTvChannels")
    p<ResultModel<TvChannelModel>> getFavTvChannels(@Query("user_id") long userId, @Query("token") String token,
                                               @Query("offset") int offset, @Query("limit") int limit);

    @GET("getUserFavorites")
    p<ResultModel<PlayableModel>> getUserFavorites(@Query("user_id") long userId, @Query("offset") int offset,
                                               @Query("limit") int limit);

    /**
     * addFavorite and removeFavorite share one field set; only the path decides which action runs.
     */
    @FormUrlEncoded
    @POST("addFavorite")
    p<ResultModel<Object>> addFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    @FormUrlEncoded
    @POST("removeFavorite")
    p<ResultModel<Object>> removeFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    /**
     * Cloud favourites are a separate server list from the one that addFavorite changes.
     */
    @FormUrlEncoded
    @POST("addCloudFavorite")
    p<ResultModel<Object>> addCloudFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    @FormUrlEncoded
    @POST("removeCloudFavorite")
    p<ResultModel<Object>> removeCloudFavorite(@Field("user_id") long userId, @Field("radio_id") long radioId);

    @GET("getUserCloudFavorites")
    p<ResultModel<PlayableModel>> getUserCloudFavorites(@Query("user_id") long userId,
                                                    @Query("offset") int offset, @Query("limit") int limit);

    @GET("getFavBooks")
    p<ResultModel<AudioBookModel>> getFavBooks(@Query("user_id") long userId, @Query("token") String token,
                                                   @Query("offset") int offset, @Query("limit") int limit);

    @GET("getFavPodcasts")
    p<ResultModel<PodCastModel>> getFavPodcasts(@Query("user_id") long userId, @Query("token") String token,
                                                @Query("offset") int offset, @Query("limit") int limit);

    @GET("getAuthors")
    p<ResultModel<AuthorModel>> getAuthors(@Query("country") String country, @Query("offset") int offset,
                                                   @Query("limit") int limit, @Query("q") String query);

    /**
     * Two overloads share this path; this one sends no lan, q or order parameters.
     */
    @GET("getAuthorAudioBooks")
    p<ResultModel<AudioBookModel>> getAuthorAudioBooks(@Query("country") String country,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit, @Query("author_id") long authorId);

    /**
     * Fuller overload that also filters by language and search text and sets sort order.
     */
    @GET("getAuthorAudioBooks")
    p<ResultModel<AudioBookModel>> getAuthorAudioBooks(@Query("country") String country,
                                                       @Query("lan") String language,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit,
                                                        @Query("author_id") long authorId,
                                                        @Query("q") String query,
                                                        @Query("order") int order);

    /**
     * The parameter named authorId is sent as genre_id.
     */
    @GET("getGenreAudioBooks")
    p<ResultModel<AudioBookModel>> getGenreAudioBooks(@Query("country") String country,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit, @Query("genre_id") long authorId);

    @GET("getGenrePodcasts")
    p<ResultModel<PodCastModel>> getGenrePodcasts(@Query("country") String country,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit, @Query("genre_id") long genreId);

    /**
     * Unlike getNewGenres, this call has no paging and returns the whole genre list at once.
     */
    @GET("getGenres")
    p<ResultModel<GenreModel>> getAllGenres(@Query("type") String target, @Query("country") String country,
                                            @Query("lan") String language);

    @GET("getNewGenres")
    p<ResultModel<GenreModel>> getNewGenres(@Query("country") String country,
                                            @Query("lan") String language, @Query("type") String target,
                                            @Query("offset") int offset, @Query("limit") int limit);

    @GET("getPodcasts")
    p<ResultModel<PodCastModel>> getPodcasts(@Query("country") String country, @Query("offset") int offset,
                                             @Query("limit") int limit, @Query("q") String query);

    @GET("getCollections")
    p<ResultModel<CollectionModel>> getCollections(@Query("country") String country, @Query("lan") String lan,
                                                   @Query("offset") int offset, @Query("limit") int limit, @Query("type") String type);

    /**
     * type picks what kind of group target_id refers to, and the server reads the pair together.
     */
    @GET("getGroupRadios")
    p<ResultModel<PlayableModel>> getGroupRadios(@Query("country") String country,
                                  @Query("offset") int offset, @Query("limit") int limit,
                                  @Query("type") int type, @Query("target_id") long targetId,
                                  @Query("user_id") long userId, @Query("q") String query,
                                  @Query("order") int order);

    @GET("getGroupAudioBooks")
    p<ResultModel<AudioBookModel>> getGroupAudioBooks(@Query("country") String country,
                                         @Query("lan") String lan,
                                         @Query("offset") int offset, @Query("limit") int limit,
                                         @Query("target_id") long targetId,
                                         @Query("q") String query, @Query("user_id") long userId,
                                         @Query("order") int order);

    @GET("aiSearch")
    p<ResultModel<PlayableModel>> aiSearch(@Query("country") String country, @Query("offset") int offset,
            @Query("limit") int limit, @Query("user_id") long userId, @Query("q") String query);

    /**
     * View counters are sent as multipart text parts, so each value has to be wrapped in a
     * RequestBody first.
     */
    @Multipart
    @POST("updateRadioView")
    p<ResultModel<AbstractModel>> updateRadioView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    @Multipart
    @POST("updateBookView")
    p<ResultModel<AbstractModel>> updateBookView(@Part("id") RequestBody id,
                                                  @Part("country") RequestBody country,
                                                  @Part("value") RequestBody value);

    @Multipart
    @POST("updateTvChannelView")
    p<ResultModel<AbstractModel>> updateTvChannelView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    @Multipart
    @POST("updatePodcastView")
    p<ResultModel<AbstractModel>> updatePodcastView(@Part("id") RequestBody id,
                                                   @Part("country") RequestBody country,
                                                   @Part("value") RequestBody value);

    /**
     * Group views also carry a type part, mirroring getGroupRadios.
     */
    @Multipart
    @POST("updateGroupView")
    p<ResultModel<AbstractModel>> updateGroupView(@Part("id") RequestBody id,
                                                    @Part("country") RequestBody country,
                                                    @Part("value") RequestBody value,
                                                    @Part("type") RequestBody type);

    /**
     * The value part carries the favourite change alongside the user and item ids.
     */
    @Multipart
    @POST("updateRadioFav")
    p<ResultModel<AbstractModel>> updateRadioFav(@Part("user_id") RequestBody userId,
                                                   @Part("token") RequestBody token,
                                                   @Part("radio_id") RequestBody radioId,
                                                   @Part("value") RequestBody value,
                                                   @Part("country") RequestBody country);

    @Multipart
    @POST("updateBookFav")
    p<ResultModel<AbstractModel>> updateBookFav(@Part("user_id") RequestBody userId,
                                                  @Part("token") RequestBody token,
                                                  @Part("book_id") RequestBody bookId,
                                                  @Part("value") RequestBody value,
                                                  @Part("country") RequestBody country);

    /**
     * The parameter named bookId is sent as channel_id.
     */
    @Multipart
    @POST("updateTvChannelFav")
    p<ResultModel<AbstractModel>> updateTvChannelFav(@Part("user_id") RequestBody userId,
                                                   @Part("token") RequestBody token,
                                                   @Part("channel_id") RequestBody bookId,
                                                   @Part("value") RequestBody value,
                                                   @Part("country") RequestBody country);

    /**
     * The parameter named bookId is sent as podcast_id.
     */
    @Multipart
    @POST("updatePodcastFav")
    p<ResultModel<AbstractModel>> updatePodcastFav(@Part("user_id") RequestBody userId,
                                               @Part("token") RequestBody token,
                                               @Part("podcast_id") RequestBody bookId,
                                               @Part("value") RequestBody value,
                                               @Part("country") RequestBody country);

    @FormUrlEncoded
    @POST("getUser")
    p<ResultModel<UserModel>> getUser(@Field("user_id") long userId);

    /**
     * The current token is sent together with a sign part; the response carries the user model
     * returned by the server.
     */
    @Multipart
    @POST("renewToken")
    p<ResultModel<UserModel>> renewToken(
            @Part("user_id") RequestBody userId,
            @Part("current_token") RequestBody token,
            @Part("sign") RequestBody sign);


    @Multipart
    @POST("addUser")
    p<ResultModel<UserModel>> addUser(
            @Part("user_id") RequestBody userId,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("photo") RequestBody photoPart);

    @Multipart
    @POST("updateUser")
    p<ResultModel<UserModel>> updateUser(
            @Part("user_id") RequestBody userId,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("photo") RequestBody photoPart);

    /**
     * All ids go in a single part, so the caller joins them into one string before sending.
     */
    @Multipart
    @POST("getLocalFavRadios")
    p<ResultModel<PlayableModel>> getLocalFavRadios(@Part("ids") RequestBody ids);

    @Multipart
    @POST("reportRadio")
    p<ResultModel<AbstractModel>> reportRadio(@Part("radio_id") RequestBody radio_id);

    @Multipart
    @POST("reportTvChannel")
    p<ResultModel<AbstractModel>> reportTvChannel(@Part("channel_id") RequestBody channel_id);

    @Multipart
    @POST("signOut")
    p<ResultModel<AbstractModel>> signOut(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token
    );

    /**
     * Account deletion needs the session token and a sign part as well.
     */
    @Multipart
    @POST("deleteAccount")
    p<ResultModel<AbstractModel>> deleteAccount(
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token,
            @Part("sign") RequestBody sign
    );

    /**
     * Paths with the api/ prefix sit under a different route from the calls above.
     */
    @Multipart
    @POST("api/updateUserFromGoogleToVK")
    p<ResultModel<UserModel>> updateUserFromGoogleToVK(
            @Part("email") RequestBody email,
            @Part("password") RequestBody password,
            @Part("avatar") RequestBody avatar,
            @Part("name") RequestBody name,
            @Part("user_vk_id") RequestBody userVkId,
            @Part("user_id") RequestBody userId,
            @Part("sign") RequestBody sign
    );

    /**
     * One sign-in call covers several account kinds, chosen by the type part.
     */
    @Multipart
    @POST("api/signIn")
    p<ResultModel<UserModel>> signIn(@Part("email") RequestBody email,
                                     @Part("password") RequestBody password,
                                     @Part("avatar") RequestBody avatar,
                                     @Part("name") RequestBody name,
                                     @Part("type") RequestBody type,
                                     @Part("user_vk_id") RequestBody userVkId,
                                     @Part("sign") RequestBody sign);

    /**
     * Every value, including expires_at and period, is sent as text in its own multipart part.
     */
    @Multipart
    @POST("subscription/save")
    p<ResultModel<AbstractModel>> saveSubscription(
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

    @GET("subscription/status")
    p<ResultModel<SubscriptionStatusModel>> getSubscriptionStatus(
            @Query("user_id") long userId,
            @Query("token") String token
    );

    /**
     * userId is boxed, so null leaves user_id out; the device_id and ad_state_token query
     * parameters are still sent.
     */
    @GET("api/ad/status")
    p<ResultModel<AdStatusModel>> getAdStatus(
            @Query("user_id") Long userId,
            @Query("token") String token,
            @Query("device_id") String deviceId,
            @Query("ad_state_token") String adStateToken
    );

    /**
     * Starts device sign-in for a TV; the response holds the codes that the poll and confirm calls
     * use next.
     */
    @POST("tv/auth/request")
    p<ResultModel<TvAuthRequestModel>> tvAuthRequest();

    /**
     * Called repeatedly with the device_code from tvAuthRequest to check whether sign-in has
     * finished.
     */
    @GET("tv/auth/poll")
    p<ResultModel<TvAuthPollModel>> tvAuthPoll(
            @Query("device_code") String deviceCode
    );

    /**
     * Sent from a signed-in device to approve the user_code shown on the TV.
     */
    @FormUrlEncoded
    @POST("tv/auth/confirm")
    p<ResultModel<AbstractModel>> tvAuthConfirm(
            @Field("user_code") String userCode,
            @Field("user_id") long userId,
            @Field("token") String token
    );

    /**
     * Reports a finished rewarded ad; these part names are camelCase, unlike the snake_case used
     * elsewhere, and must match exactly.
     */
    @Multipart
    @POST("api/ad/rewarded/complete")
    p<ResultModel<AdStatusModel>> rewardedComplete(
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
