/*
 * Disconnects the chat socket only when a stored user with a non-empty user id exists; otherwise
 * it does nothing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class DisconnectFromChatUseCase(
    private val chatWebSocket: ChatSocketClient,
    private val userRepository: UserRepository
) : SuspendUseCase<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        val user: User? = userRepository.getStoredUser()
        if (!user?.userId.isNullOrEmpty()) {
            chatWebSocket.disconnect()
        }
    }
}
