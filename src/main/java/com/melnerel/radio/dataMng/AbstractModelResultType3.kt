/*
 * Subclassing TypeToken preserves ResultModel<AbstractModel> at runtime for Gson to deserialize
 * into.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType3: TypeToken<ResultModel<AbstractModel>>()
