// A stand-in for a VK ID sign-in failure (see VKID).
package com.vk.id

/**
 * The SDK's failure subtypes are absent.
 */
class VKIDAuthFail(val description: String)
