/*
 * Bundles the Application and the RuStorePushClient into one value.
 */
package ru.rustore.sdk.pushclient.datasource

import android.app.Application
import ru.rustore.sdk.pushclient.RuStorePushClient

class PushClientDependencies(val application: Application, val ruStorePushClient: RuStorePushClient)
