package com.syvinor.shake.internal

internal class UnregisterUserUseCase(
    private val userRepository: UserRepository,
    private val ticketRepository: TicketRepository,
    private val ticketsFetchTimeStore: TicketsFetchTimeStore,
    private val chatConnector: DisconnectFromChatUseCase,
    private val chatNotificationCanceller: ChatNotificationCanceller
) : SuspendUseCase<Unit, Unit>() {

    /**
     * Disconnects the chat while the user is still stored, then removes the user (the server is
     * told when a push token is stored), its tickets, messages, participants and last fetch time,
     * and cancels its chat notifications. Failures are logged and swallowed.
     */
    override suspend fun execute(params: Unit?) {
        try {
            Logger.debug("Unregistering user...")

            chatConnector.execute()
            userRepository.deleteUserAndUnregister()

            // An exception in any step skips all later steps, so tickets remain if the user
            // removal threw.
            ticketRepository.deleteAllTickets()
            ticketRepository.sync()
            ticketRepository.count()
            ticketsFetchTimeStore.clear()

            // This runs last, so notifications are cancelled only when every removal above
            // completed.
            chatNotificationCanceller.execute()
        } catch (e: Exception) {
            Logger.debug("Failed to unregister user. ${e.message}")
        }
    }
}
