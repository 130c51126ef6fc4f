/*
 * Gson type token for ResultModel<AbstractModel>, read from this subclass's generic superclass.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel

class AbstractModelResultType4: TypeToken<ResultModel<AbstractModel>>()
