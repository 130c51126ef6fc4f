/*
 * Gson type token that keeps the generic ResultModel<AbstractModel> type readable at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType: TypeToken<ResultModel<AbstractModel>>()
