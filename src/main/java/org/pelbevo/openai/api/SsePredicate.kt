/*
 * Wraps OpenAiApi.SSE_PREDICATE as a package-internal suspend function, passing data unchanged.
 */
package org.pelbevo.openai.api

internal suspend fun ssePredicate(data: String) = OpenAiApi.SSE_PREDICATE(data)
