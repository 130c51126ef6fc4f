package com.melnerel.radio.dataMng

import android.content.Context
import com.melnerel.radio.model.PlayableModel

/**
 * Genre 分析模块
 *
 * <p>分析用户收藏与播放历史的 genre 分布，为推荐排序提供画像数据。</p>
 *
 * <p>数据来源：</p>
 * <ul>
 *   <li>缓存列表 type=5 — 收藏的电台（权重 2）</li>
 *   <li>缓存列表 type=2 — 播放历史（权重 1）</li>
 * </ul>
 *
 * <p>输出格式：<genreTag, weightedCount></p>
 */
object GenreRecommender {

    /**
     * 统计用户 genre/标签分布
     *
     * <p>从收藏列表和播放历史缓存中统计每个 genre tag 出现的次数，
     * 收藏的电台权重为播放历史的 2 倍。</p>
     *
     * @param context Android Context
     * @return Map<genreTag, weightedCount>
     */
    fun countGenreTags(context: Context): Map<String, Int> {
        // Favorites (list 5) add 2 per tag and history (list 2) adds 1, so a tag in one favorite
        // and three history entries scores 5.
        val mgr = MediaDataManager.get2(context) ?: return emptyMap()
        val tagCountMap = mutableMapOf<String, Int>()

        // 收藏的电台（权重 2）
        mgr.getCacheList(5)?.forEach { model ->
            splitTags((model as? PlayableModel)?.tags).forEach { tag ->
                tagCountMap[tag] = (tagCountMap[tag] ?: 0) + 2
            }
        }

        // 播放历史（权重 1）
        mgr.getCacheList(2)?.forEach { model ->
            splitTags((model as? PlayableModel)?.tags).forEach { tag ->
                tagCountMap[tag] = (tagCountMap[tag] ?: 0) + 1
            }
        }

        return tagCountMap
    }

    /**
     * 分割 genre 标签字符串
     *
     * <p>标签可能用逗号、分号或斜杠分隔，
     * 统一转为小写后分割、去除空白，并丢弃长度不超过 1 的标签。</p>
     *
     * @param tags 原始标签字符串，可能为 null
     * @return 标签列表
     */
    fun splitTags(tags: String?): List<String> {
        if (tags.isNullOrBlank()) return emptyList()
        // Example: "Rock/Pop; a" yields ["rock", "pop"]; single-character and empty pieces are
        // dropped.
        return tags.lowercase()
            .split(",", ";", "/")
            .map { it.trim() }
            .filter { it.length > 1 }
    }

    /**
     * 获取一个随机偏移量，用于多样化翻页
     *
     * @param maxPages 最大页数
     * @param limit 单页数量
     * @return 0～maxPages 之间的随机整数 × limit
     */
    fun randomOffset(maxPages: Int, limit: Int): Int {
        // The range is inclusive, so maxPages=3, limit=20 gives one of 0, 20, 40 or 60.
        return (0..maxPages).random() * limit
    }

    /**
     * GenreScoreComparator — 按 genre 匹配得分降序排列的比较器
     */
    private class GenreScoreComparator : Comparator<Pair<PlayableModel, Float>> {
        override fun compare(
            a: Pair<PlayableModel, Float>,
            b: Pair<PlayableModel, Float>
        ): Int = compareValues(b.second, a.second)  // 降序：高分在前
    }

    /**
     * RankByGenre — 按用户 genre 画像对电台列表重新排序
     *
     * <p>给定一个 genre 画像（Map<tag, count>）和一组电台，
     * 将原始排名得分与 genre 匹配得分按 genreWeight 加权合并，
     * 按得分降序排序。</p>
     */
    fun rankByGenre(
        radios: List<PlayableModel>,
        genreProfile: Map<String, Int>,
        genreWeight: Float = 0.3f
    ): List<PlayableModel> {
        // An empty profile or list returns the input list itself, unsorted.
        if (genreProfile.isEmpty() || radios.isEmpty()) return radios
        // The divisor is the first value in map iteration order, not the maximum; genreMatchScore
        // clamps the result to 1.
        val totalGenreCount = genreProfile.values.firstOrNull()?.toFloat() ?: 1f

        return radios.mapIndexed { index, station ->
            val originalRank = 1f - (index.toFloat() / radios.size)
            val matchScore = genreMatchScore(station.tags, genreProfile, totalGenreCount)
            // With the default weight 0.3, a first-place station with no match scores 0.7; a
            // last-of-four station with full match scores 0.475.
            val combined = (originalRank * (1f - genreWeight)) + (matchScore * genreWeight)
            Pair(station, combined)
        }.sortedWith(GenreScoreComparator())
            .map { it.first }
    }

    /**
     * GenreMatchScore — 计算单个电台与用户 genre 画像的匹配度
     *
     * <p>逻辑：</p>
     * <ol>
     *   <li>将电台 tags 分词（逗号、分号、斜杠分割）</li>
     *   <li>对命中用户画像的 tag 累加 画像权重 / maxCount</li>
     *   <li>取命中 tag 的平均值，并限制在 0.0 ~ 1.0</li>
     * </ol>
     */
    fun genreMatchScore(
        tags: String?,
        genreProfile: Map<String, Int>,
        maxCount: Float
    ): Float {
        if (tags.isNullOrBlank()) return 0f
        val stationTags = splitTags(tags)
        if (stationTags.isEmpty()) return 0f

        var score = 0f
        var matched = 0
        for (tag in stationTags) {
            val weight = genreProfile[tag]
            if (weight != null) {
                score += weight / maxCount
                matched++
            }
        }
        // 返回归一化得分（0.0 ~ 1.0）
        return if (matched > 0) (score / matched).coerceIn(0f, 1f) else 0f
    }
}
