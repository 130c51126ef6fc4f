/*
 * Type token that lets Gson parse JSON into ResultModel<AbstractModel> despite type erasure.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType5: TypeToken<ResultModel<AbstractModel>>()
