/*
 * Per-token log probabilities as JSON; content may be absent, and then it decodes as null.
 */
package org.pelbevo.openai.api

import kotlinx.serialization.Serializable

@Serializable
data class LogProbs(val content: List<Content>? = null) {
    @Serializable
    data class Content(val token: String, val logprob: Double)
}
