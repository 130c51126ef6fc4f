/*
 * Tests ResultModelConverterFactory.parseResultBody, which turns a response body into a
 * ResultModel for the given element type. A valid envelope gives isResultOk and typed models taken
 * from "datas". A body that is not JSON becomes status 208 with the raw text kept in msg, and an
 * empty body becomes status 204; neither has any models.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The envelope every list the app shows arrives in, and what a broken answer turns into. */
@RunWith(RobolectricTestRunner::class)
class ResultModelParsingTest {
    /**
     * The anonymous TypeToken subclass keeps PlayableModel as the generic argument at runtime,
     * which a plain class literal would lose.
     */
    private val type = object : TypeToken<ResultModel<PlayableModel>>() {}.type

    @Test
    fun serverEnvelopeBecomesTheListOfModels() {
        val body = """{"status":200,"msg":"Success","datas":[{"id":7,"name":"Rock Wave","img":"a.png","link_radio":"http://s/1.mp3"}]}"""
        val result = ResultModelConverterFactory.parseResultBody(type, body.toResponseBody())

        assertTrue(result.isResultOk)
        val model = result.listModels.single() as PlayableModel
        // The id is parsed as a Long, so 7 is compared as 7L.
        assertEquals(7L, model.id)
        assertEquals("Rock Wave", model.name)
    }

    @Test
    fun malformedAnswerKeepsItsTextAndAnEmptyAnswerIsNoContent() {
        val broken = ResultModelConverterFactory.parseResultBody(type, "<html>502</html>".toResponseBody())
        assertEquals(208, broken.status)
        assertEquals("<html>502</html>", broken.msg)
        assertTrue(broken.listModels.isEmpty())

        // An empty string gives the empty-answer case, which is distinct from the malformed one
        // above.
        val empty = ResultModelConverterFactory.parseResultBody(type, "".toResponseBody())
        assertEquals(204, empty.status)
        assertTrue(empty.listModels.isEmpty())
    }
}
