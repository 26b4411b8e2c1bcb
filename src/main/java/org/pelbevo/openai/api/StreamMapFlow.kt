/*
 * Maps a flow of JSON strings to ChatCompletionChunk objects, decoding through StreamMapCollector
 * each time it is collected.
 */
package org.pelbevo.openai.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.pelbevo.openai.api.chat.ChatCompletionChunk

internal class StreamMapFlow(private val upstream: Flow<String>) : Flow<ChatCompletionChunk> {
    override suspend fun collect(collector: FlowCollector<ChatCompletionChunk>) {
        upstream.collect(StreamMapCollector(collector))
    }
}
