package com.syvinor.shake.internal

internal class ReadUpdater(private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository) : SuspendUseCase<ReadUpdater.ReadParams, Unit>() {
    
    override suspend fun execute(parameters: ReadParams?) {
        val ticketId = parameters?.ticketId.orEmpty()
        // Nothing is updated unless a synced, non-empty user id exists. Null params still reach
        // markTicketRead, with an empty ticket id.
        userRepository.getStoredUser()?.userId?.takeIf { it.isNotEmpty() }?.let { userId ->
            ticketRepository.markTicketRead(userId, ticketId)
        }
    }

    suspend fun update(params: ReadParams) = execute(params)

    data class ReadParams(val ticketId: String)
}
