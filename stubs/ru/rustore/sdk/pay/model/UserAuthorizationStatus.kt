// A stand-in for the RuStore Pay SDK user authorisation state (the SDK is not served here).
package ru.rustore.sdk.pay.model

enum class UserAuthorizationStatus {
    AUTHORIZED,
    UNAUTHORIZED
}
