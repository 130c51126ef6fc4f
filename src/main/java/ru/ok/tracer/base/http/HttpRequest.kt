/*
 * Holds an HTTP request's method, URL and optional body.
 */
package ru.ok.tracer.base.http

class HttpRequest(val method: String, val url: String, val body: HttpRequestBody?) {

    /**
     * With a body the method is POST, and without one it is GET.
     */
    constructor(url: String, body: HttpRequestBody?) : this(
        if (body == null) "GET" else "POST", url, body
    )
}
