/*
 * Gson type token capturing ResultModel<AbstractModel> so deserialization keeps the generic
 * argument.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType2: TypeToken<ResultModel<AbstractModel>>()
