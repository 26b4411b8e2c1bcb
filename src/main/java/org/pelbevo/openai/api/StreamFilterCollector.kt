/*
 * Forwards only strings for which the predicate returns true; rejected values are dropped
 * silently.
 */
package org.pelbevo.openai.api

import kotlinx.coroutines.flow.FlowCollector

internal class StreamFilterCollector(private val downstream: FlowCollector<String>, private val predicate: (String) -> Boolean) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
