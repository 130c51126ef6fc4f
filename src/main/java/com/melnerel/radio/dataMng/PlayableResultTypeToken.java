/*
 * Keeps the ResultModel<PlayableModel> generic type at runtime for Gson deserialization despite
 * erasure.
 */
package com.melnerel.radio.dataMng;

import com.google.gson.reflect.TypeToken;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.PlayableModel;

public final class PlayableResultTypeToken extends TypeToken<ResultModel<PlayableModel>> {
}
