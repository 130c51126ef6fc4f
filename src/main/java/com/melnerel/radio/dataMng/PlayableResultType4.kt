/*
 * Gson type token for ResultModel<PlayableModel>, read from this subclass's generic superclass.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType4: TypeToken<ResultModel<PlayableModel>>()
