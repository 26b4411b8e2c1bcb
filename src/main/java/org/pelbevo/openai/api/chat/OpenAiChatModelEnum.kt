/*
 * Chat model ids, each held as the string sent in the model field; DEFAULT is the mini model.
 */
package org.pelbevo.openai.api.chat

enum class OpenAiChatModelEnum(val model: String) {
    GPT_4O("gpt-4o"),
    GPT_4O_MINI("gpt-4o-mini"),
    GPT_4_TURBO("gpt-4-turbo"),
    GPT_3_5_TURBO("gpt-3.5-turbo");

    companion object {
        val DEFAULT = GPT_4O_MINI
    }
}
