package org.pelbevo.openai.options

import org.pelbevo.core.chat.function.FunctionCall
import org.pelbevo.core.chat.function.FunctionCallOptions
import org.pelbevo.core.chat.prompt.ChatOptions
import org.pelbevo.openai.api.chat.ChatCompletionRequest
import org.pelbevo.openai.api.chat.OpenAiChatModelEnum

/**
 * openAi Chat Options.
 */
data class OpenAiChatOptions(
    /**
     * 要使用的模型的 ID。有关哪些模型可用于 Chat API 的详细信息
     */
    var model: String = OpenAiChatModelEnum.DEFAULT.model,

    /**
     * 介于 -2.0 和 2.0 之间的数字。正值会根据 ，从而增加模型逐字重复同一行的可能性。
     */
    var frequencyPenalty: Float? = null,

    /**
     * 修改指定 标记出现在完成时的可能性。
     */
    var logitBias: Float? = null,

    /**
     * 代币日志概率是否返回在响应的 。有效值包括：
     */
    var logProbs: Boolean? = null,

    /**
     * 一个整数，在每个代币位置指定要返回的最可能代币的数量。 每个都带有关联的日志概率。
     */
    var topLogprobs: Int? = null,

    /**
     * 聊天完成时可以生成的 Token 数量的上限。该值可用于控制生成文本的成本和延迟。
     */
    var maxTokens: Int? = null,

    /**
     * 为每条消息生成多少个聊天完成选项
     */
    var n: Int? = null,

    /**
     * 介于 -2.0 和 2.0 之间的数字。正值会根据 ，从而增加模型谈论新主题的可能性。
     */
    var presencePenalty: Float? = null,

    /**
     * 指定模型必须输出的格式。
     */
    var responseFormat: ChatCompletionRequest.ResponseFormat? = null,

    /**
     * 流选项。
     */
    var streamOptions: ChatCompletionRequest.StreamOptions? = null,

    /**
     * 如果指定，我们将尽最大努力进行确定性采样，
     */
    var seed: String? = null,

    /**
     * 将导致 API 停止生成的序列。返回的文本将不包含停止序列。
     */
    var stop: MutableList<String>? = null,

    /**
     * 要使用的采样温度，介于 0 和 2 之间。较高的值如 0.8 将使输出更加随机，而较低的值如 0.2 将使其更加集中和确定。
     * 我们通常建议更改此设置或，而不是两者同时更改。
     */
    override var temperature: Float = 0.7f,

    /**
     * 一种替代温度采样的方法，称为核采样，其中模型考虑具有 top_p 概率质量的标记的结果。
     * 因此， 0.1 意味着只考虑构成前 10% 概率质量的标记。
     * 我们通常建议更改此设置或者 temperature 而不是两者。
     */
    override var topP: Float? = null,

    /**
     * Top-K 采样。
     */
    override var topK: Int? = null,

    /**
     * 模型可调用的工具列表。目前，仅支持作为工具的函数。使用此选项提供模型可能为其生成 JSON 输入的函数列表。
     */
    var tools: MutableList<ChatCompletionRequest.FunctionTool>? = null,

    /**
     * 控制模型调用哪个（如果有）工具。
     * none 意味着模型不会调用任何 tool，而是生成消息。
     * auto 意味着模型可以选择生成消息或调用 tool。
     * Specifying a partcularly 强制模型调用该工具。
     */
    var toolChoice: String? = null,

    /**
     * 代表您的最终用户的唯一标识符，可帮助 OpenAI 监控和检测滥用行为。
     */
    var user: String? = null,

    /**
     * 在使用功能调用时，是否允许模型并行调用多个函数。
     */
    var parallelToolCalls: Boolean? = null,

    override var functionCalls: MutableList<FunctionCall> = mutableListOf(),
    override var functionNames: MutableSet<String> = mutableSetOf()
) : ChatOptions, FunctionCallOptions {
    /**
     * Returns an independent set of options, for ChatOptions and FunctionCallOptions callers. Only
     * functionCalls and functionNames get fresh collections, so adding to or removing from them on
     * the copy leaves the original unchanged. The elements inside them are still shared. stop,
     * tools, responseFormat and streamOptions keep the same instances, so changing those on either
     * object shows in both.
     */
    override fun copy(): OpenAiChatOptions {
        // Every argument is passed by name so this resolves to the data-class copy. A bare copy()
        // here would pick this zero-argument override again and recurse forever. A new constructor
        // property must be added here too, or its default replaces the copied value.
        return copy(
            model = this.model,
            frequencyPenalty = this.frequencyPenalty,
            logitBias = this.logitBias,
            logProbs = this.logProbs,
            topLogprobs = this.topLogprobs,
            maxTokens = this.maxTokens,
            n = this.n,
            presencePenalty = this.presencePenalty,
            responseFormat = this.responseFormat,
            streamOptions = this.streamOptions,
            seed = this.seed,
            stop = this.stop,
            temperature = this.temperature,
            topP = this.topP,
            topK = this.topK,
            tools = this.tools,
            toolChoice = this.toolChoice,
            user = this.user,
            parallelToolCalls = this.parallelToolCalls,
            functionCalls = this.functionCalls.toMutableList(),
            functionNames = this.functionNames.toMutableSet()
        )
    }


}
