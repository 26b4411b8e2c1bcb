package org.pelbevo.core.util

import kotlinx.serialization.json.Json

/**
 * Ignores unknown keys, sends defaults, and leaves null values out.
 */
val defaultJsonConverter: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    // An absent nullable field without a default also decodes as null.
    explicitNulls = false
}
