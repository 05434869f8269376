/*
 * Asks the backend for the app through getApps and records the outcome both in the shared
 * ShakeSdkState flags and in the two stored preferences. Success marks the app registered and not
 * archived and returns true. A 404 marks it registered and archived and returns false. Any other
 * status, or any thrown exception, only logs and returns false, leaving flags and storage
 * unchanged.
 */
package com.syvinor.shake.internal

import retrofit2.HttpException

internal class AppRegistrar(
    private val shakeApi: ShakeApi,
    private val registeredStorage: StoredPreference,
    private val archivedStorage: StoredPreference
) : SuspendAction {
    override suspend fun execute(): Boolean {

        try {
            Logger.debug("Registering app...")

            val response = shakeApi.getApps()

            if (response.isSuccessful) {

                Logger.info("App registered successfully.")
                ShakeSdkState.appArchived = false
                ShakeSdkState.appRegistered = true

                archivedStorage.save(false)
                registeredStorage.save(true)

                return true

            } else if (response.code() == 404) {

                // A 404 still counts as registered, so registered is saved as true alongside
                // archived.
                Logger.warn("App is archived. " + HttpException(response).message)
                ShakeSdkState.appArchived = true
                ShakeSdkState.appRegistered = true

                archivedStorage.save(true)
                registeredStorage.save(true)

                return false

            } else {

                Logger.error("Failed to register app. " + HttpException(response).message)
            }

        } catch (e: Exception) {

            Logger.error("Failed to register app. " + e.message)
        }

        return false

    }
}
