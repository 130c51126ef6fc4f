/*
 * Downloads from a URL given per call, streaming the body unbuffered; non-2xx replies arrive as
 * Response values, not errors.
 */
package com.melnerel.radio.dataMng;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadFileService {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
