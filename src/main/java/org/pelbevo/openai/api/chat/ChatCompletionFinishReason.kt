/*
 * Why a choice stopped, decoded from the API's snake_case strings such as tool_calls.
 */
package org.pelbevo.openai.api.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChatCompletionFinishReason {
    @SerialName("stop")
    STOP,

    @SerialName("length")
    LENGTH,

    @SerialName("content_filter")
    CONTENT_FILTER,

    @SerialName("tool_calls")
    TOOL_CALLS,
}
