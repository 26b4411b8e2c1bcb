/*
 * Decodes each string as JSON into a ChatCompletionChunk with defaultJsonConverter and emits it;
 * any decoding exception propagates out of emit.
 */
package org.pelbevo.openai.api

import kotlinx.coroutines.flow.FlowCollector
import org.pelbevo.core.util.defaultJsonConverter
import org.pelbevo.openai.api.chat.ChatCompletionChunk

internal class StreamMapCollector(private val downstream: FlowCollector<ChatCompletionChunk>) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(defaultJsonConverter.decodeFromString<ChatCompletionChunk>(value))
    }
}
