/*
 * Single-method callback that receives a ResultModel of A, usable as a lambda.
 */
package com.melnerel.radio.baselibs.callback

import com.melnerel.radio.baselibs.model.ResultModel

fun interface DataCallback<A> {
    fun onResult(result: ResultModel<A>)
}
