/*
 * Captures ResultModel<AbstractModel> as a runtime Type for Gson through this TypeToken subclass.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType6: TypeToken<ResultModel<AbstractModel>>()
