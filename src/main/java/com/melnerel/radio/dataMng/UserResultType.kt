/*
 * Gson type token for ResultModel<UserModel>, preserving the generic argument at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.UserModel

class UserResultType: TypeToken<ResultModel<UserModel>>()
