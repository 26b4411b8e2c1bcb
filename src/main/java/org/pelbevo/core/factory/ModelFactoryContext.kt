/*
 * Holds a factory's functions and returns those whose names are in a given set, in list order;
 * names with no match are dropped.
 */
package org.pelbevo.core.factory

import org.pelbevo.core.chat.function.FunctionCall

class ModelFactoryContext(private val functionCalls: List<FunctionCall> = emptyList()) {
    fun getFunctionCallsByName(names: Set<String>): List<FunctionCall> = functionCalls.filter { it.name in names }
}
