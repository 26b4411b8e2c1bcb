/*
 * Runs the client against the stub server, which starts once on a port the system picks. Every
 * test shares one factory that holds the shout function. The tests cover streaming with usage, the
 * function-call round trip, embeddings, image generation, the SSE pipeline alone, and merging
 * image options into a request.
 */
package org.pelbevo.openai

import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import org.pelbevo.core.chat.function.FunctionCall
import org.pelbevo.core.factory.ModelFactoryContext
import org.pelbevo.core.image.*
import org.pelbevo.openai.api.*
import org.pelbevo.openai.api.chat.*
import org.pelbevo.openai.api.chat.ChatCompletionMessage.Role
import org.pelbevo.openai.api.embedding.OpenAiEmbeddingRequest
import org.pelbevo.openai.api.image.OpenAiImageRequest
import org.pelbevo.openai.factory.OpenAi
import org.pelbevo.openai.metadata.OpenAiImageGenerationMetadata
import org.pelbevo.openai.model.*
import org.pelbevo.openai.options.*
import stubs.startOpenAiStub
import kotlin.test.*

private val server = startOpenAiStub(0)
private val openAi = OpenAi.create(ModelFactoryContext(listOf(FunctionCall("shout", "Shouts", "{}") { it.uppercase() }))) {
    baseUrl = "http://127.0.0.1:${server.address.port}"
    apiKey = "test-key"
}

private fun List<ChatCompletionChunk>.text() = flatMap { it.choices }.joinToString("") { it.delta.content.orEmpty() }

class OpenAiTest {
    @Test
    fun streamsChatWithUsage() = runBlocking {
        val options = OpenAiChatOptions(streamOptions = ChatCompletionRequest.StreamOptions(true))
        val chunks = openAi.chatModel(options).stream(listOf(ChatCompletionMessage("tell me more", Role.USER))).toList()
        // The stub echoes the last message word by word, so the joined text equals the prompt.
        assertEquals("tell me more", chunks.text())
        assertEquals(ChatCompletionFinishReason.STOP, chunks.flatMap { it.choices }.last().finishReason)
        // The stub counts one completion token per delta, three for three words, and sends usage
        // in a single chunk that has no choices.
        assertEquals(3, chunks.mapNotNull { it.usage }.single().completionTokens)
    }

    @Test
    fun callsFunctionNamedInOptions() = runBlocking {
        val options = OpenAiChatOptions(functionNames = mutableSetOf("shout"))
        val chunks = openAi.chatModel().stream(listOf(ChatCompletionMessage("hi there", Role.USER)), options).toList()
        // In round one the stub sees a tool but no tool message, so it sends a shout call whose
        // arguments {"text":"hi there"} come in two pieces. The pieces are joined and shout
        // uppercases them. Round two then echoes the last message, which is now that result.
        assertEquals("""{"TEXT":"HI THERE"}""", chunks.text())
        // The caller's options gain no functions, because the model added them to a copy.
        assertTrue(options.functionCalls.isEmpty())
    }

    @Test
    fun embedsEachInput() = runBlocking {
        val two = openAi.api.embeddings(OpenAiEmbeddingRequest(listOf("cab", "dad"), dimensions = 4))
        // Slot d counts the letter 'a'+d: "cab" has one a, b and c, giving 1,1,1,0, and "dad" has
        // one a and two d's, giving 1,0,0,2.
        assertEquals(listOf(listOf(1f, 1f, 1f, 0f), listOf(1f, 0f, 0f, 2f)), two.data.map { it.embedding })
        assertEquals(1, openAi.api.embeddings(OpenAiEmbeddingRequest("one")).data.size)
    }

    @Test
    fun generatesImages() = runBlocking<Unit> {
        val model = openAi.imageModel()
        val options = OpenAiImageOptions(n = 2, width = 8, height = 8, responseFormat = "b64_json")
        val images = model.call(ImagePrompt(listOf(ImageMessage("a cat")), options)).results
        assertEquals(2, images.size)
        // The stub echoes the prompt as revised_prompt, and that value ends up in each result's
        // metadata.
        images.forEach { assertTrue(it.output.b64Json.isNotEmpty()); assertEquals(OpenAiImageGenerationMetadata("a cat"), it.metadata) }
        val plain = model.call(ImagePrompt(listOf(ImageMessage("a dog")))).results.single().output
        // Without options the stub answers with a data URL and no base64 field, which Image holds
        // as empty.
        assertTrue(plain.url!!.startsWith("data:image/png;base64,"))
        assertEquals("", plain.b64Json)
        assertFailsWith<NoSuchElementException> { model.call(ImagePrompt(emptyList())) }
    }

    @Test
    fun streamPipelineKeepsDataInOrderAndRejectsMalformedChunks() = runBlocking<Unit> {
        fun chunk(id: String) = ServerSentEvent("""{"id":"$id","choices":[],"created":1,"model":"m"}""")
        suspend fun pipeline(vararg events: ServerSentEvent) =
            StreamMapFlow(StreamFilterFlow(StreamDataFlow(flowOf(*events)), OpenAiApi.SSE_PREDICATE)).toList()
        // The ping has no data and "[DONE]" fails the predicate, so only chunks a and b come out,
        // in order.
        assertEquals(listOf("a", "b"), pipeline(chunk("a"), ServerSentEvent(event = "ping"), chunk("b"), ServerSentEvent("[DONE]")).map { it.id })
        // Malformed JSON is not skipped; the pipeline throws.
        assertFailsWith<SerializationException> { pipeline(ServerSentEvent("{")) }
    }

    @Test
    fun mergeAndCreateRequestOverlayOptions() {
        val defaults = OpenAiImageOptions(n = 1, width = 256, height = 256, quality = "hd", style = "vivid", user = "me")
        // merge combines the receiver with the defaults field by field and derives size, here
        // "512x256", from width and height.
        val merged = OpenAiImageOptions(n = 3, model = "dall-e-2", width = 512, height = 256, quality = "low", user = "you").merge(defaults)
        assertEquals(OpenAiImageOptions(3, "dall-e-2", 512, 256, "512x256", "hd", null, "vivid", "me"), merged)
        val request = createRequest(ImagePrompt(listOf(ImageMessage("a cat"))), merged)
        assertEquals(OpenAiImageRequest("a cat", "dall-e-2", 3, "hd", null, "512x256", "vivid", "me"), request)
    }
}
