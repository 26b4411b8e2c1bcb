/*
 * Filters a string flow lazily: each collection runs upstream and passes every value through
 * StreamFilterCollector with the predicate.
 */
package org.pelbevo.openai.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StreamFilterFlow(private val upstream: Flow<String>, private val predicate: (String) -> Boolean) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StreamFilterCollector(collector, predicate))
    }
}
