/*
 * Subclassing TypeToken keeps ResultModel<UserModel> available to Gson at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.UserModel

class UserResultType3: TypeToken<ResultModel<UserModel>>()
