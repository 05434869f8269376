package com.syvinor.shake.internal

/**
 * Returns Unit, so callers get no signal whether the update ran.
 */
internal class MarkTicketReadUseCase(private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository) : SuspendUseCase<MarkTicketReadUseCase.MarkTicketReadParams, Unit>() {
    
    override suspend fun execute(parameters: MarkTicketReadParams?) {
        val ticketId = parameters?.ticketId.orEmpty()
        // Nothing is updated unless a synced, non-empty user id exists. Null params still reach
        // markTicketRead, with an empty ticket id.
        userRepository.getStoredUser()?.userId?.takeIf { it.isNotEmpty() }?.let { userId ->
            ticketRepository.markTicketRead(userId, ticketId)
        }
    }

    /**
     * Entry point with non-null params; it behaves the same as execute.
     */
    suspend fun markTicketRead(params: MarkTicketReadParams) = execute(params)

    data class MarkTicketReadParams(val ticketId: String)
}
