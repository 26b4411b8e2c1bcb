/*
 * Holds functions in two forms, as names still to resolve and as resolved calls, along with a copy
 * method.
 */
package org.pelbevo.core.chat.function

interface FunctionCallOptions {
    var functionCalls: MutableList<FunctionCall>
    var functionNames: MutableSet<String>

    fun copy(): FunctionCallOptions
}
