/*
 * Defines the OpenAi builder: create makes a fresh config, runs the caller's block on it, then
 * builds a factory from it and the context's function lookup. The factory makes its OpenAiApi
 * once, at construction, so later changes to the config have no effect. Every chat and image model
 * it makes shares that client.
 */
package org.pelbevo.openai.factory

import org.pelbevo.core.chat.function.FunctionCall
import org.pelbevo.core.factory.ModelFactoryBuilder
import org.pelbevo.core.factory.createModelFactory
import org.pelbevo.openai.api.OpenAiApi
import org.pelbevo.openai.model.OpenAiChatModel
import org.pelbevo.openai.model.OpenAiImageModel
import org.pelbevo.openai.options.OpenAiChatOptions
import org.pelbevo.openai.options.OpenAiImageOptions

public val OpenAi: ModelFactoryBuilder<OpenAiModelFactoryConfig, OpenAiModelFactory> =
    createModelFactory(
        name = "OpenAi",
        createConfig = { OpenAiModelFactoryConfig() }
    ) { context ->
        OpenAiModelFactory(
            config = this,
            functionCallRegistryContextProvider = context::getFunctionCallsByName,
        )
    }

class OpenAiModelFactoryConfig {
    /**
     * Unless the create block sets it, requests go to the public OpenAI host.
     */
    var baseUrl = "https://api.openai.com"
    var apiKey = ""
}

/**
 * Makes models that share one API client; chat models find named functions through the provider.
 */
class OpenAiModelFactory(
    config: OpenAiModelFactoryConfig,
    private val functionCallRegistryContextProvider: (Set<String>) -> List<FunctionCall>,
) {
    val api = OpenAiApi(config.baseUrl, config.apiKey)

    fun chatModel(options: OpenAiChatOptions = OpenAiChatOptions()) =
        OpenAiChatModel(api, options, functionCallRegistryContextProvider)

    fun imageModel(options: OpenAiImageOptions = OpenAiImageOptions()) = OpenAiImageModel(api, options)
}
