package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.AuthorModel
import io.reactivex.Observable

/**
 * Paging source for loading audiobook authors.
 * Handles paging logic and data fetching for author queries.
 */
class AuthorPagingSource(
    private val context: Application,
    private val query: String?
) : BasePagingSource<AuthorModel>() {

    /**
     * Sorting is applied to each page on its own, so order holds within a page but not across page
     * boundaries.
     */
    override fun fetchPage(pageNumber: Int, itemsPerPage: Int): Observable<ResultModel<AuthorModel>> {
        return RetroRadioNetUtils.loadAuthors(context, pageNumber, itemsPerPage, query)
            .map { result -> sortAuthorsByName(result) }
    }

    companion object {
        /**
         * Sorts authors so that names starting with a Cyrillic letter come first,
         * then alphabetically by name.
         *
         * @param result The ResultModel to sort
         * @return The same ResultModel with sorted listModels
         */
        private fun sortAuthorsByName(result: ResultModel<AuthorModel>): ResultModel<AuthorModel> {
            // Null or empty lists are returned untouched; only a non-empty list is replaced by a
            // sorted copy.
            val models = result.listModels
            if (models != null && models.isNotEmpty()) {
                // The result object is changed in place and also returned, so callers holding it
                // see the sorted list.
                result.listModels = ArrayList(models.sortedWith(ThenByNameComparator(CyrillicFirstAuthorComparator())))
            }
            return result
        }
    }

    /**
     * Comparator that sorts authors whose name starts (ignoring whitespace) with a Cyrillic letter first.
     * Authors in the same group compare as equal.
     */
    private class CyrillicFirstAuthorComparator : Comparator<AuthorModel> {
        /**
         * Leading whitespace is skipped; a null, empty or all-space name counts as non-Cyrillic.
         * The range U+0400 to U+04FF is the basic Cyrillic block.
         */
        override fun compare(o1: AuthorModel, o2: AuthorModel): Int {
            val name1 = o1.name ?: ""
            val firstChar1 = name1.firstOrNull { !it.isWhitespace() }
            val isCyrillic1 = firstChar1 != null && firstChar1 in '\u0400'..'\u04FF'

            val name2 = o2.name ?: ""
            val firstChar2 = name2.firstOrNull { !it.isWhitespace() }
            val isCyrillic2 = firstChar2 != null && firstChar2 in '\u0400'..'\u04FF'

            // Arguments are reversed so true sorts before false: Cyrillic names come first, others
            // follow.
            return isCyrillic2.compareTo(isCyrillic1)
        }
    }

    /**
     * Comparator that first applies the base comparator, then sorts by name if the first comparison returns 0.
     */
    private class ThenByNameComparator(
        private val baseComparator: Comparator<AuthorModel>
    ) : Comparator<AuthorModel> {
        /**
         * Within a group names compare case-sensitively by char code, so "Zed" sorts before "abe".
         * A null name is treated as an empty string and sorts first.
         */
        override fun compare(o1: AuthorModel, o2: AuthorModel): Int {
            val baseResult = baseComparator.compare(o1, o2)
            if (baseResult != 0) {
                return baseResult
            }
            
            // If base comparison returns 0, sort alphabetically by name
            val name1 = o1.name ?: ""
            val name2 = o2.name ?: ""
            return name1.compareTo(name2)
        }
    }
}
