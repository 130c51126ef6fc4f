/*
 * Type token letting Gson deserialize JSON into ResultModel<UserModel> despite erasure.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.UserModel

class UserResultType2: TypeToken<ResultModel<UserModel>>()
