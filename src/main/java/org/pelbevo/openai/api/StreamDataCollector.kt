/*
 * Unwraps each server-sent event to its data text and forwards it downstream, skipping events
 * whose data is null.
 */
package org.pelbevo.openai.api

import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.FlowCollector

internal class StreamDataCollector(private val downstream: FlowCollector<String>) : FlowCollector<ServerSentEvent> {
    override suspend fun emit(value: ServerSentEvent) {
        value.data?.let { data ->
            downstream.emit(data)
        }
    }
}
