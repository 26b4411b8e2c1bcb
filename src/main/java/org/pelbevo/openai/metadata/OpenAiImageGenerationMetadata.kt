/*
 * Image metadata that carries the prompt as the API revised it.
 */
package org.pelbevo.openai.metadata

import org.pelbevo.core.image.ImageGenerationMetadata

data class OpenAiImageGenerationMetadata(val revisedPrompt: String) : ImageGenerationMetadata
