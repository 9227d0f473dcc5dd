package com.gerzz.dubbing.sdk

import org.json.JSONObject

/**
 * 变声 SDK：校验授权服务器的应答与离线授权，通过后才建引擎变声。
 *
 * 授权应答须由授权服务器签发，本端没有也不生成可通过校验的密钥，所以每次校验都拒绝：
 * 登录、版本、音色、设置音色与离线授权都返回错误，引擎不会建立，transfer 不出数据。
 */
class SpeechTranscriberRequest private constructor() {

    /** 登录应答，通过时返回 10000（LimitConfig.max） */
    fun loginResult(response: String): Int = AUTH_REFUSED

    fun checkVersionResult(response: String): Int = AUTH_REFUSED

    fun setSpeaker(response: String, speakerId: Int): Int = AUTH_REFUSED

    /** 音色列表应答，解出 {"code":0,"data":{...}}；未授权时 code 非 0 */
    fun voiceListResult(response: String): String = refusal()

    /** 离线授权，通过时返回含 speakers 与 binFiles 的音色数据 */
    fun checkLicense(license: String, packageName: String): String = refusal()

    /** setSpeaker 请求的表单 */
    fun requestParam(speakerId: String): String? = "speakerId=$speakerId"

    fun initEngineData(speakerJson: String, modelJson: String, inputSampleRate: Int, outputSampleRate: Int): Int =
        AUTH_REFUSED

    fun setMode(mode: Int, intonation: Float, sawtooth: Float): Int = AUTH_REFUSED

    /** 变声一段 PCM；没有引擎时为 null */
    fun transfer(data: ByteArray): ByteArray? = null

    /** 校准录音，返回各项参数；没有引擎时为 null */
    fun proCalibration(pcmPath: String): FloatArray? = null

    fun reset() {
    }

    fun release() {
    }

    private fun refusal(): String =
        JSONObject().put("code", AUTH_REFUSED).put("msg", "license refused").toString()

    companion object {
        /** 授权未通过 */
        const val AUTH_REFUSED = -401

        private val holder: SpeechTranscriberRequest by lazy { SpeechTranscriberRequest() }

        @JvmStatic
        fun getInstance(): SpeechTranscriberRequest = holder
    }
}
