/*
 * Type token that lets Gson deserialize JSON into ResultModel<CollectionModel>.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.CollectionModel

class CollectionResultType: TypeToken<ResultModel<CollectionModel>>()
