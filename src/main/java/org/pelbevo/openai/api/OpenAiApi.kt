/*
 * Wraps one Ktor CIO client per instance, set up with the base URL, bearer key and JSON bodies, so
 * each call names only its path. Chat completions arrive as server-sent events that a chain of
 * stages turns into chunks; embeddings and images are single POST calls decoded from JSON.
 */
package org.pelbevo.openai.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.pelbevo.core.util.defaultJsonConverter
import org.pelbevo.openai.api.chat.ChatCompletionChunk
import org.pelbevo.openai.api.chat.ChatCompletionRequest
import org.pelbevo.openai.api.embedding.OpenAiEmbeddingRequest
import org.pelbevo.openai.api.embedding.OpenAiEmbeddingResponse
import org.pelbevo.openai.api.image.OpenAiImageRequest
import org.pelbevo.openai.api.image.OpenAiImageResponse

/**
 * Client of OpenAI's REST API at baseUrl; an error status throws.
 */
class OpenAiApi(baseUrl: String, apiKey: String) {
    @PublishedApi
    internal val client = HttpClient(CIO) {
        // Turns each non-2xx status into an exception before any body is decoded.
        expectSuccess = true
        install(ContentNegotiation) { json(defaultJsonConverter) }
        install(SSE)
        defaultRequest {
            // The trailing slash keeps v1 in the path: relative paths such as "embeddings" resolve
            // under it instead of replacing it.
            url("$baseUrl/v1/")
            bearerAuth(apiKey)
            contentType(ContentType.Application.Json)
        }
    }

    fun chatCompletionStream(request: ChatCompletionRequest): Flow<ChatCompletionChunk> = channelFlow {
        client.sse("chat/completions", {
            method = HttpMethod.Post
            // stream is forced to true whatever the caller set, since the reader expects an event
            // stream.
            setBody(request.copy(stream = true))
        }) {
            // Events without data and the final "[DONE]" are dropped, and malformed chunk JSON
            // throws.
            StreamMapFlow(StreamFilterFlow(StreamDataFlow(incoming), SSE_PREDICATE)).collect { send(it) }
        }
    }

    suspend inline fun <reified T> embeddings(request: OpenAiEmbeddingRequest<T>): OpenAiEmbeddingResponse =
        client.post("embeddings") { setBody(request) }.body()

    suspend fun createImage(request: OpenAiImageRequest): OpenAiImageResponse =
        client.post("images/generations") { setBody(request) }.body()

    companion object {
        /** Keeps every data string but the "[DONE]" that ends a stream. */
        val SSE_PREDICATE: (String) -> Boolean = { it != "[DONE]" }
    }
}
