package org.pelbevo.openai.factory

import org.pelbevo.core.factory.ModelFactoryBuilder
import org.pelbevo.core.factory.createModelFactory

/**
 * Builder shape: createConfig yields a fresh config per factory, and the block builds the factory
 * with this config as receiver.
 */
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
