// A stand-in for the VK ID sign-in result (see VKID); the stand-in never signs anyone in.
package com.vk.id

/**
 * The SDK's token string is absent.
 */
class AccessToken(
    val userID: Long,
    val userData: VKIDUser?
)
