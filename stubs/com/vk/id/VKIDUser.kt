// A stand-in for the VK ID user profile (see VKID).
package com.vk.id

class VKIDUser(
    val firstName: String?,
    val lastName: String?,
    val photo100: String?,
    val photo200: String?
)
