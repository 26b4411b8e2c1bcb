package org.pelbevo.core.chat.function

/**
 * A function the model may call; inputSchema is the JSON schema of the arguments it takes.
 */
class FunctionCall(
    val name: String,
    val description: String,
    val inputSchema: String,
    private val function: (String) -> String,
) {
    /**
     * Takes the model's argument JSON as text; the return becomes the content of a tool message.
     */
    fun call(arguments: String): String = function(arguments)
}
