package org.pelbevo.core.factory

/**
 * Makes a factory from a fresh config: the caller's block configures it, then the builder's block
 * builds the factory with it as receiver.
 */
class ModelFactoryBuilder<C, F>(
    val name: String,
    private val createConfig: () -> C,
    private val body: C.(ModelFactoryContext) -> F,
) {
    /**
     * createConfig runs on each create, and configure runs before body, so body sees the caller's
     * settings.
     */
    fun create(context: ModelFactoryContext = ModelFactoryContext(), configure: C.() -> Unit = {}): F =
        createConfig().apply(configure).body(context)
}

fun <C, F> createModelFactory(
    name: String,
    createConfig: () -> C,
    body: C.(ModelFactoryContext) -> F,
): ModelFactoryBuilder<C, F> = ModelFactoryBuilder(name, createConfig, body)
