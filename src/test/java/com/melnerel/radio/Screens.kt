package com.melnerel.radio

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** Reads what a screen shows through Compose's semantics, clicks texts, and draws the screen to a PNG. */
object Screens {
    /**
     * Frames come 16 ms apart on the looper's clock, so that the app's endless animations run only while [run] lets
     * time pass (with no delay, Robolectric's idling would draw them for ever).
     */
    fun prepare() {
        // RxAndroid keeps the main looper of the first test; each test has a main looper of its own
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        ShadowChoreographer.setPostFrameCallbackDelay(16)
    }

    /** Lets the main looper run for the given time, as the app would run on its own. */
    fun run(millis: Long = 500) {
        // Looper time advances in whole 100 ms steps, so millis is rounded up. For example, 250
        // gives three steps, or 300 ms.
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets the threads answering the server post their results between
            // steps.
            Thread.sleep(20)
            left -= 100
        }
    }

    /** The activity's window and its dialogs' and popups' windows (Compose dialogs and menus get windows of their own). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(activity: Activity): List<View> {
        // WindowManagerGlobal is hidden API, reached by reflection. Its mViews lists every
        // attached root view.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // dialogs carry the activity's token, popups the token of the window they are anchored in
        val tokens = setOf(activity.window.attributes.token, activity.window.decorView.applicationWindowToken)
        // The activity's own decor view always comes first. save() relies on that to draw the
        // other windows over it.
        return listOf(activity.window.decorView) + views.filter {
            it !== activity.window.decorView && it.isAttachedToWindow && (it.layoutParams as? WindowManager.LayoutParams)?.token in tokens
        }
    }

    /**
     * Every Compose root in those windows, found depth first. One window may hold several.
     */
    private fun roots(activity: Activity): List<ViewRootForTest> {
        val out = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows(activity).forEach(::walk)
        return out
    }

    fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        // Unmerged trees keep each text and click action on its own node, as click() and the row
        // finders expect.
        roots(activity).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /**
     * In tree order, window by window. The same text may appear more than once.
     */
    fun texts(activity: Activity): List<String> =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Lets the app run until the screen shows every one of [texts] (the server answers on other threads). */
    fun waitFor(activity: Activity, vararg texts: String): List<String> {
        waitUntil(activity) { texts(activity).containsAll(texts.toList()) }
        return texts(activity)
    }

    fun waitUntil(activity: Activity, done: () -> Boolean) {
        // Gives up after 20 s without failing. The caller's assertions then report what was shown.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass lays out, draws and lets 200 ms of looper time run, so the screen keeps
            // moving while polled.
            layout(activity)
            Thread.sleep(100)
        }
    }

    private fun labels(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Clicks the clickable node that shows the text or is described by it (or holds a child that is). */
    fun click(activity: Activity, text: String) {
        // The first match in tree order wins. A child's label counts, but only one level down.
        val node = nodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && (listOf(n) + n.children).any { text in labels(it) }
        } ?: error("no clickable \"$text\" in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        run()
    }

    /** Clicks the [index]-th switch or checkbox on the screen (they carry no text of their own). */
    fun toggle(activity: Activity, index: Int) {
        // Fails when fewer than index + 1 toggles are on screen.
        val node = nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[index]
        node.config[SemanticsActions.OnClick].action!!.invoke()
        run()
    }

    /** Types [text] into the first text field and presses its keyboard action (search, done). */
    fun type(activity: Activity, text: String) {
        val field = nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: error("no text field in ${texts(activity)}")
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        run()
        // Not every field has a keyboard action; then only the text is set.
        field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
        run()
    }

    /**
     * 720 by 1280 px is 360 by 640 dp at xhdpi's factor of 2.
     */
    private const val W = 720
    private const val H = 1280

    /** Lays the window out at the size of the configured screen (w360dp-h640dp-xhdpi). */
    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, W, H)
        // Compose lays out what changed when it draws
        root.draw(Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)))
        // Lets the recomposition started by the draw settle.
        run(200)
    }

    /** Writes the screen to target/screens/NAME.png and its texts to NAME.txt. */
    fun save(activity: Activity, name: String) {
        layout(activity)
        val root = activity.window.decorView
        val w = W
        val h = H
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        // Dialog and popup windows are measured at most the screen's size and drawn centred over
        // the activity.
        for (v in windows(activity).drop(1)) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            canvas.save()
            // For example, a 600 by 400 dialog lands at (60, 440).
            canvas.translate((w - v.measuredWidth) / 2f, (h - v.measuredHeight) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        // Relative to the working directory, and created on the first save.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // One text per line, with a newline at the end.
        File(dir, "$name.txt").writeText(texts(activity).joinToString("\n", postfix = "\n"))
    }
}
