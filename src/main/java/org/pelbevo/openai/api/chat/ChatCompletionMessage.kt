package org.pelbevo.openai.api.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A chat message, or in a streamed chunk the piece of one; a tool call's arguments may come in
 * several pieces that share its index.
 */
@Serializable
data class ChatCompletionMessage(
    val content: String? = null,

    val role: Role? = null,

    @SerialName("tool_call_id")
    val toolCallId: String? = null,

    @SerialName("tool_calls")
    val toolCalls: List<ToolCall>? = null,
) {
    @Serializable
    enum class Role {
        @SerialName("system")
        SYSTEM,

        @SerialName("user")
        USER,

        @SerialName("assistant")
        ASSISTANT,

        @SerialName("tool")
        TOOL,
    }

    /**
     * index defaults to 0 and arguments to empty, so streamed pieces that omit them still decode
     * and join.
     */
    @Serializable
    data class ToolCall(
        val index: Int = 0,
        val id: String? = null,
        val type: String = "function",
        val function: Function,
    ) {
        /**
         * Pieces after the first may omit name, so it is nullable.
         */
        @Serializable
        data class Function(val name: String? = null, val arguments: String = "")
    }
}
