/*
 * Streams a chat answer and runs the functions the model asks for. Each round sends the request,
 * emits every chunk as it arrives and gathers tool-call pieces. If any were gathered, the
 * functions run, the assistant's calls and their results are appended to the messages, and the
 * next round is sent. A round without tool calls ends the flow.
 */
package org.pelbevo.openai.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.pelbevo.core.chat.function.FunctionCall
import org.pelbevo.core.util.defaultJsonConverter
import org.pelbevo.openai.api.OpenAiApi
import org.pelbevo.openai.api.chat.ChatCompletionChunk
import org.pelbevo.openai.api.chat.ChatCompletionMessage
import org.pelbevo.openai.api.chat.ChatCompletionMessage.Role
import org.pelbevo.openai.api.chat.ChatCompletionMessage.ToolCall
import org.pelbevo.openai.api.chat.ChatCompletionRequest
import org.pelbevo.openai.api.chat.ChatCompletionRequest.FunctionTool
import org.pelbevo.openai.options.OpenAiChatOptions

class OpenAiChatModel(
    private val api: OpenAiApi,
    private val defaultOptions: OpenAiChatOptions,
    private val functionCallsByName: (Set<String>) -> List<FunctionCall>,
) {
    /**
     * Emits every chunk; when the answer ends in tool calls, calls the named functions and streams
     * the answer to their results. The options given are left unchanged.
     */
    fun stream(messages: List<ChatCompletionMessage>, options: OpenAiChatOptions = defaultOptions): Flow<ChatCompletionChunk> = flow {
        val opts = options.copy()
        // Named functions that the context lacks are skipped without error.
        opts.functionCalls.addAll(functionCallsByName(opts.functionNames))
        val functionTools = opts.functionCalls.map {
            // The schema is parsed when the flow is collected, before any request, so an invalid
            // inputSchema throws there.
            FunctionTool(FunctionTool.Function(it.name, it.description, defaultJsonConverter.parseToJsonElement(it.inputSchema)))
        }
        // Arguments are positional, in constructor order. Option tools come before functions, and
        // an empty list becomes null, so no tools key is sent.
        var request = with(opts) {
            ChatCompletionRequest(
                messages, model, frequencyPenalty, logitBias, logProbs, topLogprobs, maxTokens, n, presencePenalty,
                responseFormat, streamOptions, seed, stop, temperature, topP, (tools.orEmpty() + functionTools).ifEmpty { null },
                toolChoice, user, parallelToolCalls,
            )
        }
        while (true) {
            // Pieces of one tool call share its index; their arguments are joined in order.
            val toolCalls = sortedMapOf<Int, ToolCall>()
            api.chatCompletionStream(request).collect { chunk ->
                emit(chunk)
                chunk.choices.flatMap { it.delta.toolCalls.orEmpty() }.forEach { piece ->
                    val call = toolCalls[piece.index]
                    // Example: pieces with index 0 and arguments {"te then xt":1} merge into one
                    // call. It keeps the first piece's id and name, and its arguments are
                    // {"text":1}.
                    toolCalls[piece.index] = call?.copy(function = call.function.copy(arguments = call.function.arguments + piece.function.arguments)) ?: piece
                }
            }
            if (toolCalls.isEmpty()) break
            val results = toolCalls.values.map { call ->
                val function = opts.functionCalls.first { it.name == call.function.name }
                ChatCompletionMessage(function.call(call.function.arguments), Role.TOOL, call.id)
            }
            val assistant = ChatCompletionMessage(role = Role.ASSISTANT, toolCalls = toolCalls.values.toList())
            // Each round resends the whole history: the earlier messages, then the assistant's
            // calls, then every result.
            request = request.copy(messages = request.messages + assistant + results)
        }
    }
}
