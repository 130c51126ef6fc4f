/*
 * Models a playable item (a radio stream, a podcast or audiobook episode, or a local file) and
 * carries the JSON fields that Gson fills through the SerializedName keys. The companion factories
 * rebuild an episode from a MediaStore display name, and getDisplayNameInMediaStore writes that
 * name, so the "_#_" separators and the base64 marker must match on both sides. buildLinkToPlay
 * turns the model into a playable link. It tries downloaded copies before the remote link and
 * resolves .pls and .m3u playlists over the network. The flags isEpisode, path and sourceRadio
 * decide what isLive, isUseExoPlayer, isAllowCount and the artwork lookup return.
 */
package com.melnerel.radio.model

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.compose.runtime.Stable
import com.google.gson.annotations.SerializedName
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.ads.NativeAd2
import com.melnerel.radio.baselibs.music.model.BaseMusicModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.HttpUtils
import com.melnerel.radio.baselibs.utils.decodeBase64Url
import com.melnerel.radio.baselibs.utils.decodeFileName
import com.melnerel.radio.baselibs.utils.encodeBase64Url
import com.melnerel.radio.baselibs.utils.formatCount
import com.melnerel.radio.baselibs.utils.limitLength
import com.melnerel.radio.baselibs.utils.toUrlPath
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.CollectionLoader
import com.melnerel.radio.dataMng.MediaDataManager
import java.io.File
import java.util.Locale

@Stable
class PlayableModel : BaseMusicModel {
    companion object {
        /**
         * Marks a display name whose second "_#_" segment is a base64url payload rather than plain
         * fields.
         */
        private const val PREFIX_BASE64 = "_#b64#_"

        //allow to get infor episode to display local album
        @JvmStatic
        fun createEpisodeFromMediaStore(
            uri: Uri,
            displayName: String,
            cdn: String,
            albumId: Long,
            isInAudioBook: Boolean
        ): PlayableModel? {
            // Parses the plain form "id_#_name_#_author_#_image_#_urlWebsite:...". For example,
            // "7_#_Name_#_Ann_#_a.jpg.mp3" with isInAudioBook false gives id 7, author Ann and
            // image cdn + "/uploads/podcasts/a.jpg". Any failure, such as a non-numeric id, is
            // caught and gives null.
            return try {
                // Names written by getDisplayNameInMediaStore carry the marker and must use the
                // base64 parser instead.
                if (displayName.contains(PREFIX_BASE64)) {
                    return createEpisodeFromMediaStoreBase64(
                        uri,
                        displayName,
                        cdn,
                        albumId,
                        isInAudioBook
                    )
                }

                // Every ".mp3" occurrence is removed, not only the trailing extension.
                val list = displayName.replace(".mp3", "")
                    .split("_#_")
                val size = list.size
                if (size >= 2) {
                    val sId = list[0]
                    val id = sId.toLong()
                    val name = list[1].decodeFileName()
                    var author = if (size >= 3) list[2].decodeFileName() else ""
                    var tags = if (size >= 4) list[3] else ""

                    var webWebsite = ""
                    // The website tag is only searched for after the four fixed segments.
                    var i = 4
                    while (i < size) {
                        val item = list[i]
                        if (item.startsWith("urlWebsite:")) {
                            webWebsite = item.replace("urlWebsite:", "")
                            break
                        }
                        i++
                    }

                    // the author part holds the image file when it ends with an image extension
                    var image = ""
                    // A third segment such as "cover.png" is an image, not an author. It becomes
                    // the image, and both author and any fourth segment are dropped.
                    if (author.lowercase(Locale.getDefault()).endsWith(".png") ||
                        author.lowercase(Locale.getDefault()).endsWith(".jpg")
                    ) {
                        image = author
                        author = ""
                        tags = ""
                    }

                    // A relative image name gets the cdn plus the audiobook or podcast upload
                    // folder, while a value starting with "http" is kept as it is.
                    if (TextUtils.isEmpty(tags).not() && tags.startsWith("http").not()) {
                        tags = cdn + (if (isInAudioBook) {
                            "/uploads/audiobooks/"
                        } else {
                            "/uploads/podcasts/"
                        }) + tags
                    } else if (TextUtils.isEmpty(tags)) {
                        // With no fourth segment, the image taken from the author slot is used and
                        // resolved by the same prefix rule.
                        tags = if (TextUtils.isEmpty(image).not() && image.startsWith("http").not()) {
                            cdn + (if (isInAudioBook) {
                                "/uploads/audiobooks/"
                            } else {
                                "/uploads/podcasts/"
                            }) + image
                        } else {
                            image
                        }
                    }

                    // The constructor's third argument is the image URL, while the model's tags
                    // and artist fields both receive the author text.
                    PlayableModel(id, name, tags)
                        .apply {
                            this.tags = author
                            this.artist = author
                            albumIdFromMediaStore = albumId
                            isEpisode = true
                            this.isInAudioBook = isInAudioBook
                            if (webWebsite.isNotEmpty()) {
                                urlWebsite = webWebsite
                            }
                            // Setting path makes isOfflineFile true, which in turn makes isLive
                            // false for this model.
                            path = uri.toString()
                        }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Reads names of the form "id_#__#b64#_payload". The payload decodes to
         * "name_#_author_#_image_#_urlWebsite:...", with every part after the name optional.
         */
        @JvmStatic
        fun createEpisodeFromMediaStoreBase64(
            uri: Uri,
            displayName: String,
            cdn: String,
            albumId: Long,
            isInAudioBook: Boolean
        ): PlayableModel? {
            var id: Long = 0
            var name = ""
            var decodedName: String? = null

            try {
                // id_#__#b64#_[base64 string]
                val splitted = displayName.replace(".mp3", "")
                    .split("_#_")
                // Without a second segment there is no payload to decode.
                if (splitted.size < 2) return null

                id = splitted[0].toLong()
                // Base64url output never contains '#', so the earlier "_#_" split cannot cut the
                // payload into pieces.
                name = splitted[1].replace(PREFIX_BASE64, "")
                decodedName = null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            //decode base 64
            try {
                // A payload that fails to decode leaves decodedName null, which selects the
                // fallback below.
                val decodedData = name.decodeBase64Url()
                decodedName = String(decodedData)
            } catch (_: Exception) {
            }

            try {
                // An undecodable payload still yields a playable episode, titled from its id. For
                // example, id 7 gives "Episode #7".
                if (decodedName == null) {
                    // Name: Episode #number
                    name = "Episode #$id"
                    return PlayableModel(id, name, "")
                        .apply {
                            albumIdFromMediaStore = albumId
                            isEpisode = true
                            this.isInAudioBook = isInAudioBook
                            path = uri.toString()
                        }
                }

                val splitted = decodedName.split("_#_")
                //name_#_author_#_image_#_urlWebsite:...
                if (splitted.isEmpty()) return null

                decodedName = splitted[0]
                // Segments carrying the website tag are not mistaken for an author or image when
                // the optional parts are missing.
                val author = if (splitted.size >= 2 && !splitted[1].startsWith("urlWebsite:")) splitted[1] else ""
                var tags = if (splitted.size >= 3 && !splitted[2].startsWith("urlWebsite:")) splitted[2] else ""

                var webWebsite = ""
                // Index 0 is the name; artist and image are optional, so the website tag can
                // appear from index 1 on.
                for (i in 1 until splitted.size) {
                    val splitItem = splitted[i]
                    if (splitItem.startsWith("urlWebsite:")) {
                        webWebsite = splitItem.replace("urlWebsite:", "")
                        break
                    }
                }

                // the author part holds the image file when it ends with an image extension
                var image = ""
                var finalAuthor = author
                // When no artist was written, the image file name lands at index 1 and is
                // recognised here by its extension. For example, "Name_#_c.jpg" gives image
                // "c.jpg" and an empty author.
                if (author.lowercase(Locale.getDefault()).endsWith(".png") ||
                    author.lowercase(Locale.getDefault()).endsWith(".jpg")
                ) {
                    image = author
                    finalAuthor = ""
                    tags = ""
                }

                // Same cdn prefix rule as the plain parser. A segment at index 2 is treated as the
                // image file, matching the order written by getDisplayNameInMediaStore.
                if (TextUtils.isEmpty(tags).not() && tags.startsWith("http").not()) {
                    tags = cdn + (if (isInAudioBook) {
                        "/uploads/audiobooks/"
                    } else {
                        "/uploads/podcasts/"
                    }) + tags
                } else if (TextUtils.isEmpty(tags)) {
                    tags = if (TextUtils.isEmpty(image).not() && image.startsWith("http").not()) {
                        cdn + (if (isInAudioBook) {
                            "/uploads/audiobooks/"
                        } else {
                            "/uploads/podcasts/"
                        }) + image
                    } else {
                        image
                    }
                }

                return PlayableModel(id, decodedName, tags)
                    .apply {
                        this.tags = finalAuthor
                        this.artist = finalAuthor
                        albumIdFromMediaStore = albumId
                        isEpisode = true
                        this.isInAudioBook = isInAudioBook
                        if (webWebsite.isNotEmpty()) {
                            urlWebsite = webWebsite
                        }
                        path = uri.toString()
                    }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only when building the model threw.
            return null
        }
    }


    /**
     * Set through setSong and read only by getMetaData. getSong returns name instead.
     */
    private var song: String? = null
    /**
     * A positive value on an episode makes getArtWork build an album art URI from it.
     */
    var albumIdFromMediaStore = 0L

    @get:JvmName("isProgressCompleted")
    var progressCompleted = false
    var progressPercent = 0f

    /**
     * Gson fills this from either "author" or "des".
     */
    @SerializedName("author", alternate = ["des"])
    var author: String? = null
    /**
     * Read first by getArtist, ahead of author and tags.
     */
    private var artist: String? = null

    @SerializedName("tags")
    var tags: String? = null
    var date = 0L


    @SerializedName("url_website")
    var urlWebsite: String? = null

    @SerializedName("url_facebook")
    private var urlFacebook: String? = null

    @SerializedName("url_instagram")
    private var urlInstagram: String? = null

    @SerializedName("url_twitter")
    private var urlTwitter: String? = null

    @SerializedName("bitrate")
    private var bitRate: String? = null


    /**
     * Gson accepts "link_radio", "link" or "link_rss" for this field.
     */
    @SerializedName("link_radio", alternate = ["link", "link_rss"])
    var linkPlay: String? = null

    @SerializedName("type_radio")
    var typeRadio: String? = null

    @SerializedName("source_radio")
    var sourceRadio: String? = null

    @SerializedName("user_agent_radio")
    var userAgentRadio: String? = null

    /**
     * Kept as an Int. isFavoriteEx treats any value above zero as a favourite.
     */
    @SerializedName("is_fav")
    private var isFav = 0

    @SerializedName("is_uploaded")
    var isUploaded = false

    /**
     * Set to true for podcast and audiobook episodes, which changes the results of playback,
     * counting, download and artwork methods.
     */
    @SerializedName("is_podcast")
    var isEpisode = false

    @SerializedName("book_id")
    var bookId = 0L

    var isInAudioBook = false

    @SerializedName("view_count")
    var viewCount = 0L

    @SerializedName("fav_count")
    var favCount = 0L

    /**
     * Caches for the formatted counts, filled on first use by getStrViewCount and getStrFavCount.
     */
    private var strViewCount: String? = null
    private var strFavCount: String? = null

    /**
     * Read through isCalculateCount(), which forces true for episodes.
     */
    private var isCalculateCount = false

    var mediaPath: String? = null

    /**
     * When non-empty, getSongImg prefers this over getArtWork.
     */
    var songImg: String? = null

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * A model made from a name and a path is an offline file, because isOfflineFile checks only
     * path.
     */
    constructor(name: String, path: String) : super(0, name, "") {
        this.path = path
    }

    constructor(baseNativeAd: NativeAd2) : super(baseNativeAd)

    fun getSongImg(cdn: String): String {
        return if (songImg.isNullOrEmpty()) getArtWork(cdn) else songImg!!
    }

    /**
     * A relative image is rewritten into an absolute URL under "/uploads/radios/" and stored back
     * into image. Later calls therefore take the "http" branch. For example, "logo.png" becomes
     * cdn + "/uploads/radios/" + "logo.png".toUrlPath().
     */
    override fun getArtWork(cdn: String): String {
        return if (image.isNullOrEmpty().not()) {
            if (image!!.startsWith("http")) {
                image!!
            } else {
                val newUrl = cdn + "/uploads/radios/" + image!!.toUrlPath()
                image = newUrl
                newUrl
            }
        } else {
            // Episodes with no image but a MediaStore album id use that album's art URI.
            // Everything else falls back to the base image, or an empty string.
            if (albumIdFromMediaStore > 0 && isEpisode)
                ContentUris.withAppendedId(
                    RadioConstants.VALUES.getAlbumArtUri(), albumIdFromMediaStore
                ).toString()
            else
                super.getImage() ?: ""
        }
    }

    /**
     * Only remote items that are neither episodes nor of the "Other" source count as live.
     */
    override fun isLive(): Boolean {
        //file offline and podcast is not live
        return isOfflineFile().not() && isEpisode.not() && isSourceOther().not()
    }

    override fun isUseExoPlayer(): Boolean {
        // The checks run in order, so an offline episode still returns false because the episode
        // test comes first.
        return if (isEpisode || isSourceOther()) {
            false
        } else if (isOfflineFile()) {
            true
        } else {
            super.isUseExoPlayer()
        }
    }

    override fun isAllowCount(): Boolean {
        // Episodes always fail here, because isCalculateCount() returns true for them as well.
        return !isEpisode && !isOfflineFile() && !isCalculateCount()
    }

    override fun getArtist(): String {
        // Uses the first non-empty value in the order artist, author, tags. If all three are
        // empty, the result is "".
        val artistBuilder = StringBuilder()
        if (artist.isNullOrEmpty().not()) {
            artistBuilder.append(artist)
        }
        if (artistBuilder.isEmpty() && author.isNullOrEmpty().not()) {
            artistBuilder.append(author)
        }
        if (artistBuilder.isEmpty() && tags.isNullOrEmpty().not()) {
            artistBuilder.append(tags)
        }
        return artistBuilder.toString()
    }

    fun setArtist(artist: String?) {
        this.artist = artist
    }

    fun setSong(song: String?) {
        this.song = song
    }

    override fun getSong(): String {
        return name
    }

    override fun getShareStr(): String {
        val shareBuilderStr = StringBuilder()
        if (name.isNullOrEmpty().not()) {
            shareBuilderStr.append(name).append("\n")
        }
        return shareBuilderStr.toString()
    }

    fun getMetaData(): String {
        // With a song, the result is "song - artist", using the raw artist field rather than the
        // getArtist fallback chain.
        return if (song.isNullOrEmpty()) {
            getArtist()
        } else {
            StringBuilder(song!!).apply {
                if (artist.isNullOrEmpty().not()) {
                    append(" - ").append(artist)
                }
            }.toString()
        }
    }

    override fun getResImgDefault(): Int {
        return R.drawable.imv_radio_default_black
    }

    override fun isOfflineFile(): Boolean {
        // Any non-empty path counts, whether it is a content URI or a file path.
        return TextUtils.isEmpty(path).not()
    }

    override fun buildLinkToPlay(
        mContext: Context
    ): String? {
        // Tries sources in this order: a downloaded MediaStore copy (for episodes with audio
        // permission), the favourites file path (for episodes), the model's own path if it still
        // resolves, then linkPlay. Any exception returns linkPlay unchanged.
        return try {
            if (isEpisode) {
                //Offline file for platform is first
                val hasPermissionMediaStore = AndroidUtils.hasAllPermissions(
                    mContext,
                    if (AndroidUtils2.isTiramisuOrLater()) {
                        // The API 33 and later builds check the media audio permissions, while
                        // older builds check the storage permissions.
                        RadioConstants.VALUES.getMediaAudioPermissions()
                    } else
                        RadioConstants.VALUES.getStoragePermissions()
                )

                val uriPath = if (hasPermissionMediaStore) {
                    CollectionLoader.findDownloadedUri(mContext, this)
                } else {
                    null
                }
                if (uriPath != null) {
                    return uriPath.toString()
                }

                val filePath = MediaDataManager.get2(mContext).getFavoriteFilePath(
                    mContext, this
                )
                if (TextUtils.isEmpty(filePath).not()) {
                    return filePath
                }
            }

            if (isOfflineFile()) {
                val uriOrPathAudio = path
                if (uriOrPathAudio.isNullOrEmpty().not()) {
                    // Content URIs are returned without any existence check. Plain paths must
                    // point to an existing regular file.
                    if (uriOrPathAudio!!.startsWith("content://")) {
                        return uriOrPathAudio
                    } else {
                        val file = File(uriOrPathAudio)
                        if (file.exists() && file.isFile) {
                            return uriOrPathAudio
                        }
                    }
                }
            }

            if (linkPlay.isNullOrEmpty()) {
                null
            } else {
                // Episodes use linkPlay directly, with no playlist handling or "_Other" suffix.
                if (isEpisode) {
                    return linkPlay!!
                }
                // ".m3u8" is tested before ".m3u" because every ".m3u8" link also contains ".m3u".
                // HLS links fall through and are returned as they are.
                if (linkPlay!!.lowercase(Locale.ROOT).contains(".m3u8")) {
                    //OK  HLS
                } else if (linkPlay!!.lowercase(Locale.ROOT).contains(".pls")) {
                    //Check for listen.pls
                    if (linkPlay!!.contains("listen.pls?")) {
                        // Cuts the link just before "listen.pls?". For example,
                        // "host/listen.pls?sid=1" gives "host/".
                        val indexOfh = linkPlay!!.indexOf("listen.pls?")
                        return linkPlay!!.substring(0, indexOfh)
                    }

                    val data = if (AndroidUtils.isNetworkAvailable(mContext))
                        HttpUtils.downloadText(linkPlay!!) else null

                    if (!data.isNullOrEmpty()) {
                        val listLine = data.split("\n")
                        if (listLine.isNotEmpty()) {
                            for (line in listLine) {
                                //check exist File equals
                                if (line.contains("File")) {
                                    // Splits on the first run of '=' only. For example,
                                    // "File1=stream/a" gives "stream/a".
                                    val listLink = line.split("=+".toRegex(), 2)
                                    if (listLink.size >= 2) {
                                        return listLink[1].trim()
                                    }
                                }
                            }
                            // When no line holds a usable File entry, the whole downloaded text is
                            // returned.
                            return data
                        }
                    }
                } else if (linkPlay!!.lowercase(Locale.ROOT).contains(".m3u")) {
                    val data = if (AndroidUtils.isNetworkAvailable(mContext))
                        HttpUtils.downloadText(linkPlay!!) else null
                    // Takes the first non-empty line that is not a "#" comment. For example,
                    // "#EXTM3U\n\nstream/a" gives "stream/a".
                    val streamLine = data?.lines()?.map { it.trim() }
                        ?.firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
                    // When offline or the download yields nothing, the ".m3u" text is stripped
                    // from the link instead.
                    return if (streamLine.isNullOrEmpty()) linkPlay!!.replace(
                        ".m3u",
                        ""
                    ) else streamLine
                }
                if (isSourceOther()) {
                    // Links from the "Other" source get a "_Other" suffix appended.
                    return linkPlay + "_Other"
                }
                linkPlay
            }
        } catch (e: Exception) {
            e.printStackTrace()
            linkPlay
        }
    }

    /**
     * Copies only the display and playback fields. The id, counts, social URLs, flags and path are
     * left as they are.
     */
    fun updateRadio(radio: PlayableModel) {
        name = radio.name
        image = radio.image
        author = radio.author
        bitRate = radio.bitRate
        linkPlay = radio.linkPlay
        tags = radio.tags
        userAgentRadio = radio.userAgentRadio
        typeRadio = radio.typeRadio
        sourceRadio = radio.sourceRadio
    }

    fun getBitRate(): String? {
        val bitRate = this.bitRate
        // A digits-only value gets a unit, so "128" becomes "128 kB". Other text such as "128k" is
        // returned as it is.
        return if (bitRate != null && TextUtils.isDigitsOnly(bitRate)) {
            "$bitRate kB"
        } else {
            bitRate
        }
    }

    fun setBitRate(bitRate: String?) {
        this.bitRate = bitRate
    }

    private fun getFileNameImage(): String? {
        var fileName = image
        if (fileName.isNullOrEmpty()) {
            return null
        }
        // Keeps only the last path segment of an absolute URL, so ".../img/a.png" gives "a.png".
        // Relative names are returned whole.
        if (fileName.startsWith("http")) {
            val index = fileName.lastIndexOf("/")
            if (index >= 0) {
                fileName = fileName.substring(index + 1)
            }
        }
        return fileName
    }

    /**
     * Builds the name that createEpisodeFromMediaStoreBase64 parses. The name and artist pass
     * through limitLength(20), the image file name and website tag are appended when present, and
     * the whole payload is base64url-encoded after the marker.
     */
    fun getDisplayNameInMediaStore(): String {
        //Rule
        //ID_#__#b64#_[Base64 value]
        return StringBuilder().apply {
            append(id)
            append("_#_")
            append(PREFIX_BASE64)

            val nameEncoded = StringBuilder().apply {

                val mediaStoreName = name.limitLength(20)
                append(mediaStoreName)

                // getArtist may fall back to author or tags, so the stored artist can come from
                // either of them.
                val authorStr = getArtist()
                if (authorStr.isEmpty().not()) {
                    append("_#_")
                    append(authorStr.limitLength(20))
                }

                val fileImage = getFileNameImage()
                if (fileImage.isNullOrEmpty().not()) {
                    append("_#_")
                    append(fileImage)
                }

                if (urlWebsite.isNullOrEmpty().not()) {
                    //Rule
                    // ... _#_urlWebsite:xyz
                    append("_#_")
                    append("urlWebsite:")
                    append(urlWebsite)
                }
            }.toString()

            // Encoding the payload keeps free text, which may contain "_#_" itself, from breaking
            // the outer id split.
            val encodeName = nameEncoded.toByteArray().encodeBase64Url()
            append(encodeName)
        }.toString()
    }

    /**
     * Hashes linkPlay with md5, so the same link always maps to the same file name. With no link,
     * the result is "".
     */
    fun getNameFileDownload(): String {
        //hashcode string to filename
        return if (linkPlay.isNullOrEmpty()) {
            ""
        } else {
            "${AndroidUtils.md5(linkPlay!!)}.mp3"
        }
    }

    fun getMediaStoreNameFile(): String {
        val displayName = getDisplayNameInMediaStore()
        // The display name always starts with the id and the marker, so the ".mp3" branch is the
        // one taken.
        return if (TextUtils.isEmpty(displayName).not()) {
            "$displayName.mp3"
        } else {
            ""
        }
    }

    fun getPrefixMediaStore(): String {
        // Matches the start of every name built by getDisplayNameInMediaStore for this id.
        return "${id}_#_"
    }

    fun getStrFavCount(): String {
        // The formatted text is stored on first call, so it reflects favCount as it was at that
        // point.
        if (strFavCount.isNullOrEmpty()) {
            strFavCount = favCount.formatCount()
        }
        return strFavCount!!
    }

    fun getStrViewCount(): String {
        // Same caching as getStrFavCount, applied to viewCount.
        if (strViewCount.isNullOrEmpty()) {
            strViewCount = viewCount.formatCount()
        }
        return strViewCount!!
    }

    fun isFav(): Int {
        return isFav
    }

    fun setFav(fav: Int) {
        isFav = fav
    }

    fun setIsFav(isFav: Int) {
        this.isFav = isFav
    }

    fun isSourceOther(): Boolean {
        // The match ignores case, so "other" and "OTHER" both count.
        return sourceRadio.isNullOrEmpty().not() && sourceRadio.equals(
            "Other", ignoreCase = true
        )
    }

    fun isFavoriteEx(): Boolean {
        // Combines the base favourite flag with the server's is_fav value.
        return isFavorite || isFav > 0
    }

    override fun cloneObject(): PlayableModel {
        // The view and favourite counts, count caches, progress, date, song, songImg, mediaPath
        // and albumIdFromMediaStore stay at their defaults in the clone.
        return PlayableModel(
            id, name, image
        ).apply {
            this.isFavorite = this@PlayableModel.isFavorite
            bitRate = this@PlayableModel.bitRate
            author = this@PlayableModel.author
            artist = this@PlayableModel.artist
            this.linkPlay = this@PlayableModel.linkPlay
            typeRadio = this@PlayableModel.typeRadio
            sourceRadio = this@PlayableModel.sourceRadio
            tags = this@PlayableModel.tags
            urlFacebook = this@PlayableModel.urlFacebook
            urlTwitter = this@PlayableModel.urlTwitter
            urlWebsite = this@PlayableModel.urlWebsite
            urlInstagram = this@PlayableModel.urlInstagram
            userAgentRadio = this@PlayableModel.userAgentRadio
            isUploaded = this@PlayableModel.isUploaded
            isEpisode = this@PlayableModel.isEpisode
            isInAudioBook = this@PlayableModel.isInAudioBook
            bookId = this@PlayableModel.bookId
            path = this@PlayableModel.path
        }
    }

    fun isCalculateCount(): Boolean {
        //Podcast was calculated
        return if (isEpisode) {
            true
        } else {
            isCalculateCount
        }
    }

    fun setCalculateCount(calculateCount: Boolean) {
        this.isCalculateCount = calculateCount
    }

    fun canDownload(): Boolean {
        // Only episodes can be downloaded.
        if (isEpisode) {
            return true
        }
        return false
    }
}
