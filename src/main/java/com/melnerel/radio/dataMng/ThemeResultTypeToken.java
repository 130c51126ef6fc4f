/*
 * Keeps the ResultModel<ThemeModel> generic type at runtime for Gson deserialization despite
 * erasure.
 */
package com.melnerel.radio.dataMng;

import com.google.gson.reflect.TypeToken;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.ThemeModel;

public final class ThemeResultTypeToken extends TypeToken<ResultModel<ThemeModel>> {
}
