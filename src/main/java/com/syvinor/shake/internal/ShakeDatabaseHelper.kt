package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShakeDatabaseHelper {

    // Each flow re-reads its data from the helper whenever the upstream flow emits.

    class ChatMessagesFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        /**
         * The Boolean value is ignored; each upstream emission triggers a fresh read, so nothing
         * is emitted until upstream emits once.
         */
        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getChatMessages())
            }
        }
    }

    /**
     * The ticket id is fixed at construction, so watching another ticket needs a new flow.
     */
    class TicketMessagesFlow(
        private val upstream: Flow<Boolean>,
        private val helper: ShakeDatabaseHelper,
        private val ticketId: String
    ) : Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getTicketMessages(ticketId))
            }
        }
    }

    class ChatStatesFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getChatStates())
            }
        }
    }

    class ChatHistoryFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getChatHistory())
            }
        }
    }

    class TicketFlow(
        private val upstream: Flow<Boolean>,
        private val helper: ShakeDatabaseHelper,
        private val ticketId: String
    ) : Flow<DbTicket?> {

        /**
         * Emits null whenever the lookup finds no ticket, so collectors must handle a ticket
         * disappearing.
         */
        override suspend fun collect(collector: FlowCollector<DbTicket?>) {
            upstream.collect {
                collector.emit(helper.findTicketById(ticketId))
            }
        }
    }

    class UserFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<DbUser?> {

        /**
         * Emits null each time the lookup finds no current user.
         */
        override suspend fun collect(collector: FlowCollector<DbUser?>) {
            upstream.collect {
                collector.emit(helper.getCurrentUser())
            }
        }
    }
}
