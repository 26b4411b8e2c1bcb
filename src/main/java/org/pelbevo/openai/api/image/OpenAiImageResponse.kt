/*
 * Decoded image result, with created in Unix seconds. A key missing from Data, such as url when
 * b64_json was asked for, decodes as null because explicitNulls is off.
 */
package org.pelbevo.openai.api.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenAiImageResponse(val created: Long, val data: List<Data>) {
    @Serializable
    data class Data(
        val url: String?,
        @SerialName("b64_json")
        val b64Json: String?,
        @SerialName("revised_prompt")
        val revisedPrompt: String?,
    )
}
