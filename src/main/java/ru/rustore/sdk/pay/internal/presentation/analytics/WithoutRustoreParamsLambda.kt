/*
 * Copies the captured params into a new map and adds without_rustore as the negation of
 * rustoreAvailable; for example, true gives "false".
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class WithoutRustoreParamsLambda(private val params: Map<String, String>) : (Boolean) -> Map<String, String> {
    override fun invoke(rustoreAvailable: Boolean): Map<String, String> {
        val result = buildMap<String, String> {
            putAll(params)
            // This is written last, so it replaces any without_rustore value already present in
            // params.
            this["without_rustore"] = (!rustoreAvailable).toString()
        }
        return result
    }

}
