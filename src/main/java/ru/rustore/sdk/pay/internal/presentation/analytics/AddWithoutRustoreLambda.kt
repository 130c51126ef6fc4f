/*
 * Builds analytics parameters by copying the captured params into a new map and adding a
 * without_rustore flag that is the inverse of RuStore availability.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class AddWithoutRustoreLambda(private val params: Map<String, String>) : (Boolean) -> Map<String, String> {
    override fun invoke(rustoreAvailable: Boolean): Map<String, String> {
        val result = buildMap<String, String> {
            putAll(params)
            // This is set after putAll, so it overrides any without_rustore key already in params;
            // for example, rustoreAvailable=false gives "true".
            this["without_rustore"] = (!rustoreAvailable).toString()
        }
        return result
    }

}
