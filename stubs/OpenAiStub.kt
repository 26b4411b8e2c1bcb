// Stand-in for OpenAI's REST API, for the tests and the example. It runs no model: every answer
// is computed from the request.
package stubs

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Base64
import javax.imageio.ImageIO

fun startOpenAiStub(port: Int): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
    createContext("/v1/") { exchange ->
        val request = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val (status, body) = when {
            // This only checks that a bearer value is present, so any non-blank key passes, while
            // OpenAI rejects keys it does not know with 401.
            exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer").isBlank() ->
                401 to """{"error":{"message":"Missing API key","type":"invalid_request_error"}}"""
            exchange.requestURI.path.endsWith("chat/completions") -> 200 to chat(request)
            exchange.requestURI.path.endsWith("embeddings") -> 200 to embeddings(request)
            else -> 200 to images(request)
        }
        exchange.responseHeaders["Content-Type"] = if (body.startsWith("data:")) "text/event-stream" else "application/json"
        exchange.sendResponseHeaders(status, 0)
        exchange.responseBody.use { it.write(body.toByteArray()) }
    }
    start()
}

fun main(args: Array<String>) {
    val server = startOpenAiStub(args.firstOrNull()?.toInt() ?: 8089)
    println("OpenAI stand-in listening on http://127.0.0.1:${server.address.port}")
}

private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()

private fun chat(request: JsonObject): String {
    val messages = request["messages"]!!.jsonArray.map { it.jsonObject }
    val last = messages.last().text("content")
    // The stub always calls the first tool offered while no tool message exists, whereas OpenAI's
    // model decides whether to call any.
    val tool = request["tools"]?.jsonArray?.firstOrNull()?.takeIf { messages.none { it.text("role") == "tool" } }
    val deltas = if (tool == null) {
        last.split(" ").mapIndexed { i, word -> """{"role":"assistant","content":${JsonPrimitive(if (i == 0) word else " $word")}}""" }
    } else {
        val name = tool.jsonObject["function"]!!.jsonObject["name"]
        val (first, rest) = """{"text":${JsonPrimitive(last)}}""".let { listOf(it.take(it.length / 2), it.drop(it.length / 2)) }
        listOf(
            """{"tool_calls":[{"index":0,"id":"call_stub","function":{"name":$name,"arguments":${JsonPrimitive(first)}}}]}""",
            """{"tool_calls":[{"index":0,"function":{"arguments":${JsonPrimitive(rest)}}}]}""",
        )
    }
    val finish = if (tool == null) "stop" else "tool_calls"
    val head = """data: {"id":"chatcmpl-stub","created":${System.currentTimeMillis() / 1000},"model":${request["model"]}"""
    val events = deltas.mapIndexed { i, delta ->
        """$head,"choices":[{"index":0,"delta":$delta,"finish_reason":${JsonPrimitive(finish.takeIf { i == deltas.lastIndex })}}]}"""
    }
    val prompt = messages.sumOf { it.text("content").split(" ").size }
    val usage = """$head,"choices":[],"usage":{"prompt_tokens":$prompt,"completion_tokens":${deltas.size},"total_tokens":${prompt + deltas.size}}}"""
    val includeUsage = request["stream_options"]?.jsonObject?.get("include_usage")?.jsonPrimitive?.boolean == true
    return (events + listOfNotNull(usage.takeIf { includeUsage }) + "data: [DONE]").joinToString("") { "$it\n\n" }
}

private fun embeddings(request: JsonObject): String {
    val input = request["input"]!!
    val texts = (input as? JsonArray ?: listOf(input)).map { it.jsonPrimitive.content }
    // With no dimensions given, vectors have 26 entries, unlike OpenAI's embedding models, whose
    // default sizes are far larger.
    val dimensions = request["dimensions"]?.jsonPrimitive?.int ?: 26
    val data = texts.mapIndexed { i, text ->
        """{"index":$i,"embedding":${List(dimensions) { d -> text.lowercase().count { it == 'a' + d % 26 } }}}"""
    }
    val tokens = texts.sumOf { it.split(" ").size }
    return """{"model":${request["model"]},"data":$data,"usage":{"prompt_tokens":$tokens,"total_tokens":$tokens}}"""
}

private fun images(request: JsonObject): String {
    val (width, height) = (request.text("size").ifEmpty { "1024x1024" }).split("x").map { it.toInt() }
    val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }
    val base64 = Base64.getEncoder().encodeToString(png.toByteArray())
    // url is a data URL of a blank PNG, whereas OpenAI returns a link to a hosted image.
    val image = if (request.text("response_format") == "b64_json") """"b64_json":"$base64"""" else """"url":"data:image/png;base64,$base64""""
    val data = List(request["n"]?.jsonPrimitive?.int ?: 1) { """{$image,"revised_prompt":${request["prompt"]}}""" }
    return """{"created":${System.currentTimeMillis() / 1000},"data":$data}"""
}
