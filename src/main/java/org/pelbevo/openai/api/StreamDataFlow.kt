/*
 * Turns a flow of server-sent events into a flow of their non-null data strings.
 */
package org.pelbevo.openai.api

import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StreamDataFlow(private val upstream: Flow<ServerSentEvent>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call collects upstream again.
        upstream.collect(StreamDataCollector(collector))
    }
}
