package ru.rustore.sdk.user.profile.model

import android.os.Bundle

/**
 *  Данные профиля пользователя
 *
 * @property bundle Данные профиля
 * @property userId Идентификатор профиля
 *
 */
class UserProfile(
    private val bundle: Bundle
) {

    /**
     * Returns 0 when the bundle has no "userId" entry.
     */
    fun getUserId(): Long = bundle.getLong("userId")
}
