package com.melnerel.radio.baselibs.music.metadata

import java.nio.charset.Charset

/**
 * Parses ICY StreamTitle into separate artist and title.
 * Handles "Artist - Title" format and common patterns.
 *
 * Examples:
 *   "Drake - God's Plan"      → artist="Drake", title="God's Plan"
 *   "DJ Smith - Live Mix 2024" → artist="DJ Smith", title="Live Mix 2024"
 */
object MetadataParser {

    // Patterns that indicate non-song metadata (to be filtered out)
    // These match the ENTIRE string (anchored with ^ and $), so only bare technical info is ignored
    private val ignoredPatterns: List<Regex> = listOf(
        // Technical info: "128 kbps", "44100 Hz", "96 FM", "940 AM"
        "^\\d+\\s*kbps$",
        "^\\d+\\s*hz$",
        "^\\d{1,3}\\.\\d{1,3}\\s*mhz$",
        "^\\d{2,3}\\s*fm$",
        "^\\d{2,3}\\s*am$",
        "^stream\\s*#?\\d*$",

        // Common non-song metadata (exact match only)
        "^on\\s*air\\s*(now)?$",
        "^unknown\\s*(artist|title)$",
        "^no\\s*(artist|title|information)$",
        "^advertisement$",
        "^commercial\\s*break$",
    ).map { Regex(it, RegexOption.IGNORE_CASE) }

    // Separators commonly used between artist and title
    private val separators = listOf(" - ", " – ", " — ")

    // Strings that contain ONLY numbers, spaces, dashes, dots, or symbols = not a real song
    private val symbolsOnlyRegex = Regex("^[\\d\\s\\-\\.,:;#/\\\\|_=+*^%\$@!~`]+$")

    // Known mojibake charset pairs (encoding X decoded as encoding Y produces Cyrillic)
    private val charsetPairs: List<Pair<String, String>> by lazy { buildCharsetPairs() }

    /**
     * Order matters: on equal Cyrillic counts the first listed pair is kept.
     */
    private fun buildCharsetPairs(): List<Pair<String, String>> {
        return listOf(
            "ISO-8859-1" to "windows-1251",
            "ISO-8859-1" to "KOI8-R",
            "ISO-8859-1" to "ISO-8859-5",
            "ISO-8859-1" to "CP866",
        )
    }

    /**
     * Parse a raw metadata string into artist and title.
     * Returns ParsedMetadata(artist="", title="") if the string is non-song metadata.
     */
    fun parse(raw: String?): ParsedMetadata {
        // Null, empty or whitespace-only input yields an empty artist and title, the same result
        // as recognized non-song metadata.
        if (raw.isNullOrBlank()) return ParsedMetadata()

        val cleaned = raw.trim()
        // Encoding is repaired before filtering so the patterns and the symbol check see the
        // decoded text rather than Latin-1 mojibake.
        cleaned.let { fixEncoding(it) }.let { fixedRaw ->
            // Strings with only symbols/numbers = no real song
            return if (symbolsOnlyRegex.containsMatchIn(fixedRaw)) {
                ParsedMetadata()
            } else {
                if (ignoredPatterns.any { it.containsMatchIn(fixedRaw) }) {
                    ParsedMetadata()
                } else {
                    splitArtistTitle(fixedRaw)
                }
            }
        }
    }

    /**
     * Try splitting on known separators.
     * Falls back to full string as title if no usable parts are found.
     */
    private fun splitArtistTitle(text: String): ParsedMetadata {
        // Split by " - " or " – " or " — " and drop empty parts
        val parts = text.split(*separators.toTypedArray())
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        if (parts.size >= 2) {
            // Garbage or technical parts become null
            val checkedParts = parts.mapIndexed { _, part -> if (isIgnored(part)) null else part }
            // If every part is technical noise, the untouched original text becomes the title
            // instead of returning empty metadata.
            if (checkedParts.firstOrNull { it != null } == null) {
                return ParsedMetadata(title = text)
            }

            val validParts = parts.zip(checkedParts)
                .filter { it.second != null }
                .map { it.first }

            // First valid part is the artist, the rest form the title
            if (validParts.size >= 2) {
                // Parts after the first are rejoined with " - ", so "A – B – C" gives artist "A"
                // and title "B - C"; the original dash style is lost.
                return ParsedMetadata(
                    artist = validParts[0],
                    title = validParts.drop(1).joinToString(" - ")
                )
            }
            // If only one part is valid, assign it to title (better than nothing)
            if (validParts.size == 1) return ParsedMetadata(title = validParts[0])
            return ParsedMetadata(title = text)
        }

        // Single part = just use as title
        if (parts.size == 1) {
            // A lone part that is ignored still returns the full original text as title, since the
            // whole string already passed the filters in parse.
            if (isIgnored(parts[0])) {
                return ParsedMetadata(title = text)
            }
            return ParsedMetadata(title = parts[0])
        }

        // No usable parts — use the whole string as title
        return ParsedMetadata(title = text)
    }

    /**
     * Check if a single string is non-song metadata that should be ignored.
     */
    private fun isIgnored(text: String): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return true

        // Ignore if it's ONLY numbers, spaces, dashes, dots, or symbols (no letters)
        if (symbolsOnlyRegex.containsMatchIn(trimmed)) return true

        return ignoredPatterns.any { it.containsMatchIn(trimmed) }
    }

    /**
     * Fix Cyrillic encoding issues where ICY metadata uses Latin-1 bytes.
     */
    private fun fixEncoding(text: String): String {
        // If text already contains Cyrillic, it's fine
        if (text.any { it.code in 0x0400..0x04FF }) return text

        // Only text with Latin-1 supplement characters can be mojibake
        if (!text.any { it.code in 0x0080..0x00FF }) return text

        // Genuine Latin text mixes accented and plain ASCII letters within one word
        if (text.split(' ').any { word ->
                word.any { it.code in 0x0080..0x00FF } && word.any { it in 'a'..'z' || it in 'A'..'Z' }
            }) return text

        // Try each Cyrillic charset pair and pick the result with most Cyrillic chars
        var bestResult = text
        // Starting at 0 means a decode with no Cyrillic letters can never replace the input.
        var bestCyrillicCount = 0

        // Each pair re-encodes the text as Latin-1 bytes and reads them back in a Cyrillic
        // charset; the pair yielding the most Cyrillic letters wins, and ties keep the earlier
        // pair.
        for ((encodingIn, encodingOut) in charsetPairs) {
            try {
                // Charset.forName throws if the platform lacks the charset; the catch skips that
                // pair instead of failing the parse.
                val bytes = text.toByteArray(Charset.forName(encodingIn))
                val decoded = String(bytes, Charset.forName(encodingOut))
                val count = decoded.count { it.code in 0x0400..0x04FF }
                if (count > bestCyrillicCount) {
                    bestCyrillicCount = count
                    bestResult = decoded
                }
            } catch (_: Exception) {
                // Skip failed encoding pairs
            }
        }

        // Only use the re-encoded result if it has at least 2 Cyrillic chars
        return if (bestCyrillicCount >= 2) bestResult else text
    }
}
