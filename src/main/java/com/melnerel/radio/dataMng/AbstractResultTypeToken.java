/*
 * Captures ResultModel<AbstractModel> as a full generic type so Gson can deserialize it despite
 * erasure.
 */
package com.melnerel.radio.dataMng;

import com.google.gson.reflect.TypeToken;
import com.melnerel.radio.baselibs.model.AbstractModel;
import com.melnerel.radio.baselibs.model.ResultModel;

public final class AbstractResultTypeToken extends TypeToken<ResultModel<AbstractModel>> {
}
