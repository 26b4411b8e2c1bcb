/*
 * Sampling settings for chat options: temperature is non-null, while topP and topK may be unset.
 */
package org.pelbevo.core.chat.prompt

interface ChatOptions {
    var temperature: Float
    var topP: Float?
    var topK: Int?

    fun copy(): ChatOptions
}
