// A stand-in for the VK ID sign-in result (see VKID); only a test makes one.
package com.vk.id

class AccessToken(
    val userID: Long,
    val userData: VKIDUser?
)
