/*
 * Runs the client end to end against the API at OPENAI_BASE_URL, or by default a server on local
 * port 8089. It streams a chat answer to the first argument with shout on offer, prints one
 * embedding for each remaining argument, then prints the URL of an image made from the first
 * argument.
 */
package example

import kotlinx.coroutines.runBlocking
import org.pelbevo.core.chat.function.FunctionCall
import org.pelbevo.core.factory.ModelFactoryContext
import org.pelbevo.core.image.ImageMessage
import org.pelbevo.core.image.ImagePrompt
import org.pelbevo.openai.api.chat.ChatCompletionMessage
import org.pelbevo.openai.api.embedding.OpenAiEmbeddingRequest
import org.pelbevo.openai.factory.OpenAi
import org.pelbevo.openai.options.OpenAiChatOptions

fun main(args: Array<String>) = runBlocking {
    val shout = FunctionCall("shout", "Capitalizes text", """{"type":"object"}""") { it.uppercase() }
    val openAi = OpenAi.create(ModelFactoryContext(listOf(shout))) {
        baseUrl = System.getenv("OPENAI_BASE_URL") ?: "http://127.0.0.1:8089"
        apiKey = System.getenv("OPENAI_API_KEY") ?: "sk-placeholder"
    }
    // args[0] must be given, and text is printed as each chunk arrives.
    openAi.chatModel(OpenAiChatOptions(functionNames = mutableSetOf("shout")))
        .stream(listOf(ChatCompletionMessage(args[0], ChatCompletionMessage.Role.USER)))
        .collect { chunk -> chunk.choices.forEach { print(it.delta.content.orEmpty()) } }
    println()
    openAi.api.embeddings(OpenAiEmbeddingRequest(args.drop(1))).data.forEach { println(it.embedding) }
    println(openAi.imageModel().call(ImagePrompt(listOf(ImageMessage(args[0])))).results[0].output.url)
}
