package com.melnerel.radio.podcasts

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import org.robolectric.RuntimeEnvironment

/**
 * What the podcast tests do beyond MainScreen and Screens: open the main screen with the saved lists loaded, and
 * type into a search field.
 */
object Steps {
    /** The main screen as the splash leaves it, which loads the saved lists (follows, downloads) first. */
    fun openMain(vararg shows: String): RadioONMainActivity {
        val app = RuntimeEnvironment.getApplication()
        MediaDataManager.get2(app).restoreAndSaveFavorites(app)
        return MainScreen.open(*shows)
    }

    /** Types [text] into the screen's search field, as the keyboard would. */
    fun type(activity: Activity, text: String) {
        val field = Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Screens.run()
    }
}
