/*
 * Talks to the dubbing resource server over HTTPS and passes each response body to
 * SpeechTranscriberRequest, which decides whether login, version check or speaker selection
 * succeeded. init runs login, version check and voice-list loading in that order on a worker
 * thread, and stops at the first step whose state is not SUCCESS. releaseOfflineLicense fills the
 * same state from a locally stored license instead of the network. The three ResultCode fields are
 * the shared state: each step writes its own field, isAllReady reads all three, and release clears
 * them. parseVoiceList turns speaker and model JSON into Voice and ModelFile lists and hands them
 * to ModelDownloader.
 */
package app.model.download

import android.os.Build
import android.os.Handler
import com.gerzz.dubbing.sdk.SpeechTranscriberRequest
import dubbing.engine.ActionType
import dubbing.engine.LimitConfig
import dubbing.engine.ModelFile
import dubbing.engine.ResultCode
import dubbing.engine.Voice
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URL
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * 鉴权与授权工具类。
 *
 * 提供登录、版本检查、音色列表获取、离线授权校验与设置音色等方法。
 */
class DubbingAuth private constructor() {

    /**
     * Sent in every request's User-Agent header by buildUserAgent.
     */
    private val sdkVersion = "v2.0.0"
    
    // 资源服务器地址
    private val baseUrl = "https://console.voice-sdk.example"
    /**
     * Each endpoint name is appended directly after this path, so "ping" becomes baseUrl +
     * "/api/sdkra/ping"; the trailing slash has to stay.
     */
    private val apiPath = "/api/sdkra/"

    /**
     * Written by serverLogin, or copied from voiceListState by releaseOfflineLicense. Null means
     * no result since creation or since the last release.
     */
    var loginState: ResultCode? = null
    /**
     * Written by checkVersion, or copied from voiceListState in the license path.
     */
    var versionState: ResultCode? = null
    /**
     * Written by loadVoiceList on server errors and by parseVoiceList otherwise, in both the
     * online and the license path.
     */
    var voiceListState: ResultCode? = null
    /**
     * Clears all three states, so isAllReady returns false until init or releaseOfflineLicense
     * runs again. The lists already handed to ModelDownloader are not touched by this method.
     */
    fun release() {
        loginState = null
        versionState = null
        voiceListState = null
        VCLog.instance.logInfo("auth util release")
    }

    /**
     * True only when every step has reached SUCCESS. A null state counts as not ready; it is null
     * if the step never ran, was reset, or hit an exception before the state was written.
     */
    fun isAllReady(): Boolean =
        loginState == ResultCode.SUCCESS &&
        versionState == ResultCode.SUCCESS &&
        voiceListState == ResultCode.SUCCESS

    /**
     * Runs synchronously on the calling thread and can block for up to the two 10-second timeouts.
     * Android throws on network access from the main thread, so call this from a worker. Unlike
     * serverLogin, it writes no state field. It returns true only when the status is 200, the body
     * is non-empty and loginResult on that body equals LimitConfig.max.
     */
    fun ping(token: String): Boolean {
        var isResult = false
        val url = URL(baseUrl + apiPath + "ping")
        val conn = url.openConnection()
        // A connection that is not HTTPS skips the request entirely, and the method returns false.
        val httpConn = conn as? HttpsURLConnection
        if (httpConn != null) {
            httpConn.requestMethod = "GET"
            httpConn.connectTimeout = 10000
            httpConn.readTimeout = 10000
            httpConn.doInput = true
            httpConn.useCaches = false
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpConn.setRequestProperty("Authorization", token)
            httpConn.setRequestProperty("User-Agent", buildUserAgent())

            // Kept nullable so the finally block closes the body stream only if it was opened.
            var iStream = null as InputStream?
            try {
                httpConn.connect()
                val responseCode: Int = httpConn.responseCode
                if (responseCode == 200) {
                    iStream = httpConn.inputStream
                    val pingResult = readStreamAsString(iStream)
                    if (pingResult.isEmpty()) {
                        VCLog.instance.logError("ping SERVER_ERROR")
                    } else {
                        val authResult = SpeechTranscriberRequest.getInstance().loginResult(pingResult)
                        if (authResult == LimitConfig.max) {
                            isResult = true
                            VCLog.instance.logInfo("ping SUCCESS")
                        } else {
                            VCLog.instance.logError("ping error $authResult")
                        }
                    }
                } else {
                    VCLog.instance.logError("ping error responseCode $responseCode")
                }
            } catch (ex: Exception) {
                // Any exception, including a timeout, is printed and leaves isResult false.
                ex.printStackTrace()
            } finally {
                iStream?.close()
                httpConn.disconnect()
            }
        }
        return isResult
    }

    /**
     * Called only from init, after checkVersion has succeeded. The raw body first goes through
     * voiceListResult, and its output is parsed as JSON with an integer code. A code of 0 sends
     * the data object to parseVoiceList. Any other code sets AUTH_ERROR and returns "code msg";
     * for example, code 401 with msg "expired" gives "401 expired". The server-error branches set
     * voiceListState but return null, so the callback carries no message.
     */
    private fun loadVoiceList(token: String): String? {
        var errorMsg: String? = null
        val url = URL(baseUrl + apiPath + "getSpeakerList")
        val conn = url.openConnection()
        val httpConn = conn as? HttpsURLConnection
        if (httpConn != null) {
            httpConn.requestMethod = "GET"
            httpConn.connectTimeout = 10000
            httpConn.readTimeout = 10000
            httpConn.doInput = true
            httpConn.useCaches = false
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpConn.setRequestProperty("Authorization", token)
            httpConn.setRequestProperty("User-Agent", buildUserAgent())

            var iStream = null as InputStream?
            try {
                httpConn.connect()
                val responseCode: Int = httpConn.responseCode
                if (responseCode == 200) {
                    iStream = httpConn.inputStream
                    val voiceListResult = readStreamAsString(iStream)
                    if (voiceListResult.isEmpty()) {
                        voiceListState = ResultCode.SERVER_ERROR
                        VCLog.instance.logError("getVoiceList " + ResultCode.SERVER_ERROR ?.name)
                    } else {
                        val jsonRes = SpeechTranscriberRequest.getInstance()
                            .voiceListResult(voiceListResult)
                        // JSONObject throws JSONException on malformed output. The catch below
                        // only prints it, so voiceListState keeps its previous value.
                        val json = JSONObject(jsonRes)
                        val code = json.getInt("code")
                        if (code == 0) {
                            // getJSONObject throws if data is missing, and that exception lands in
                            // the same catch.
                            val dataJson = json.getJSONObject("data")
                            errorMsg = parseVoiceList(dataJson, false)
                        } else {
                            val errDes = json.getString("msg")
                            voiceListState = ResultCode.AUTH_ERROR
                            errorMsg = "$code $errDes"
                            VCLog.instance.logError("getVoiceList $errorMsg")
                        }
                    }
                } else {
                    voiceListState = ResultCode.SERVER_ERROR
                    VCLog.instance.logError("getVoiceList responseCode $responseCode")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                iStream?.close()
                httpConn.disconnect()
            }
        }
        return errorMsg
    }

    /**
     * Runs on a new thread and calls the listener from that thread, not through a Handler. Any UI
     * work the listener does must be moved to the main thread by the caller.
     */
    fun setActiveSpeaker(speakerId: Int, token: String, listener: VCResultListener) {
        Thread {
            // Starts as AUTH_ERROR, so a connection that is not HTTPS, or any exception, reports
            // AUTH_ERROR with a null message.
            var resultCode = ResultCode.AUTH_ERROR
            var errorMsg: String? = null
            val url = URL(baseUrl + apiPath + "setSpeaker")
            val sdk = SpeechTranscriberRequest
            // requestParam turns the speaker id into the form body; a null result is sent as an
            // empty body.
            val request = sdk.getInstance().requestParam(speakerId.toString()) ?: ""
            val conn = url.openConnection()
            val httpConn = conn as? HttpsURLConnection
            if (httpConn != null) {
                httpConn.requestMethod = "POST"
                httpConn.connectTimeout = 10000
                httpConn.readTimeout = 10000
                httpConn.doInput = true
                httpConn.doOutput = true
                httpConn.useCaches = false
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                httpConn.setRequestProperty("Authorization", token)
                httpConn.setRequestProperty("User-Agent", buildUserAgent())

                var oStream = null as OutputStream?
                var iStream = null as InputStream?
                try {
                    httpConn.connect()
                    oStream = httpConn.outputStream
                    // The body has to be written before responseCode is read, because once the
                    // response is requested the output stream can no longer be used.
                    oStream.write(request.toByteArray(Charsets.UTF_8))
                    val responseCode: Int = httpConn.responseCode
                    if (responseCode == 200) {
                        iStream = httpConn.inputStream
                        val speakerResult = readStreamAsString(iStream)
                        if (speakerResult.isEmpty()) {
                            resultCode = ResultCode.SERVER_ERROR
                            VCLog.instance.logError("setSpeaker SERVER_ERROR")
                        } else {
                            // setSpeaker receives the server body together with the id. Only a
                            // return value equal to LimitConfig.max counts as success; any other
                            // value is reported as its string form.
                            val authResult = sdk.getInstance().setSpeaker(speakerResult, speakerId)
                            if (authResult == LimitConfig.max) {
                                resultCode = ResultCode.SUCCESS
                                VCLog.instance.logInfo("setSpeaker SUCCESS")
                            } else {
                                errorMsg = authResult.toString()
                                VCLog.instance.logError("setSpeaker error $errorMsg")
                            }
                        }
                    } else {
                        resultCode = ResultCode.SERVER_ERROR
                        VCLog.instance.logError("setSpeaker error responseCode $responseCode")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    oStream?.close()
                    iStream?.close()
                    httpConn.disconnect()
                }
            }
            listener.onResult(ActionType.SET_VOICE, resultCode, errorMsg)
        }.start()
    }

    // 不请求服务器，直接以空数据设置音色
    fun selectActiveSpeaker(speakerId: Int, listener: VCResultListener) {
        // Uses the same result mapping as setActiveSpeaker but has no network step. The listener
        // again runs on this worker thread.
        Thread {
            val authResult = SpeechTranscriberRequest.getInstance()
                .setSpeaker("", speakerId)
            var resultCode = ResultCode.AUTH_ERROR
            var errorMsg: String? = null
            if (authResult == LimitConfig.max) {
                resultCode = ResultCode.SUCCESS
                VCLog.instance.logInfo("setSpeaker SUCCESS")
            } else {
                errorMsg = authResult.toString()
                VCLog.instance.logError("setSpeaker error $errorMsg")
            }
            listener.onResult(ActionType.SET_VOICE, resultCode, errorMsg)
        }.start()
    }

    /**
     * Each step runs only if the previous step's state is SUCCESS, and one LOGIN callback is
     * posted with the state and message of the last step that ran. Example: if login gives SUCCESS
     * and version gives AUTH_ERROR, the callback carries AUTH_ERROR and checkVersion's message,
     * and loadVoiceList is never called.
     */
    fun init(handler: Handler?, token: String, listener: VCResultListener) {
        Thread {
            VCLog.instance.logInfo("login start ...")
            val loginMsg = serverLogin(token)
            // The result is read from the field because serverLogin reports its status through
            // loginState and returns only the message.
            val loginCode = loginState

            if (loginCode == ResultCode.SUCCESS) {
                VCLog.instance.logInfo("checkVersion start ...")
                val versionMsg = checkVersion(token)
                val versionCode = versionState

                if (versionCode == ResultCode.SUCCESS) {
                    VCLog.instance.logInfo("loadVoiceList start ...")
                    val voiceListMsg = loadVoiceList(token)
                    val voiceListCode = voiceListState
                    postCallback(handler, listener, ActionType.LOGIN, voiceListCode, voiceListMsg)
                } else {
                    postCallback(handler, listener, ActionType.LOGIN, versionCode, versionMsg)
                }
            } else {
                postCallback(handler, listener, ActionType.LOGIN, loginCode, loginMsg)
            }
        }.start()
    }

    /**
     * Fills the same three states from the stored license instead of the server, so isAllReady can
     * become true offline. checkLicense must return JSON holding both a speakers and a binFiles
     * array. Passing true to parseVoiceList keeps the file names unhashed.
     */
    fun releaseOfflineLicense(handler: Handler?, pkgName: String, listener: VCResultListener) {
        Thread {
            VCLog.instance.logInfo("check license start ...")
            var errorMsg: String? = null
            val license = ModelDownloader.getInstance().readLicense()
            // When there is no license, or on the JSON errors below, voiceListState is not written
            // here. Whatever value it already had, possibly null, is then copied into all three
            // states.
            if (license.isNullOrEmpty()) {
                errorMsg = "no license"
                VCLog.instance.logError("no license")
            } else {
                try {
                    val sdk = SpeechTranscriberRequest.getInstance()
                    val authResult = sdk.checkLicense(license, pkgName)
                    val json = JSONObject(authResult)
                    if (!json.has("speakers") || !json.has("binFiles")) {
                        errorMsg = "license data error"
                        VCLog.instance.logError("license data error")
                    } else {
                        errorMsg = parseVoiceList(json, true)
                        if (!errorMsg.isNullOrEmpty()) {
                            errorMsg = "license error $errorMsg"
                            VCLog.instance.logError("license error $errorMsg")
                        }
                    }
                } catch (ex: JSONException) {
                    errorMsg = "license json error"
                    VCLog.instance.logError("license json error")
                    ex.printStackTrace()
                }
            }
            // 离线授权：以音色列表状态作为登录与版本检查状态
            val resultCode = voiceListState
            loginState = resultCode
            versionState = resultCode
            // postCallback reports a null state as SERVER_ERROR.
            postCallback(handler, listener, ActionType.LOGIN, resultCode, errorMsg)
            VCLog.instance.logInfo("check license end ...")
        }.start()
    }

    // ---- 内部方法 ----

    private fun serverLogin(token: String): String? {
        // Sends no body; only the Authorization header identifies the caller. loginState becomes
        // SERVER_ERROR for a non-200 status or an empty body, and AUTH_ERROR when loginResult
        // differs from LimitConfig.max. A message is returned only in that AUTH_ERROR case.
        var errorMsg: String? = null
        val url = URL(baseUrl + apiPath + "login")
        val conn = url.openConnection()
        val httpConn = conn as? HttpsURLConnection
        if (httpConn != null) {
            httpConn.requestMethod = "POST"
            httpConn.connectTimeout = 10000
            httpConn.readTimeout = 10000
            httpConn.doInput = true
            httpConn.useCaches = false
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpConn.setRequestProperty("Authorization", token)
            httpConn.setRequestProperty("User-Agent", buildUserAgent())

            var iStream = null as InputStream?
            try {
                httpConn.connect()
                val responseCode: Int = httpConn.responseCode
                if (responseCode == 200) {
                    iStream = httpConn.inputStream
                    val loginResult = readStreamAsString(iStream)
                    if (loginResult.isEmpty()) {
                        loginState = ResultCode.SERVER_ERROR
                        VCLog.instance.logError("login SERVER_ERROR")
                    } else {
                        val sdk = SpeechTranscriberRequest
                        val authResult = sdk.getInstance().loginResult(loginResult)
                        if (authResult == LimitConfig.max) {
                            loginState = ResultCode.SUCCESS
                            VCLog.instance.logInfo("login SUCCESS")
                        } else {
                            loginState = ResultCode.AUTH_ERROR
                            errorMsg = authResult.toString()
                            VCLog.instance.logError("login error $errorMsg")
                        }
                    }
                } else {
                    loginState = ResultCode.SERVER_ERROR
                    VCLog.instance.logError("login error responseCode $responseCode")
                }
            } catch (ex: Exception) {
                // An exception leaves loginState as it was, so on a first run init reads null and
                // the callback reports SERVER_ERROR.
                ex.printStackTrace()
            } finally {
                iStream?.close()
                httpConn.disconnect()
            }
        }
        return errorMsg
    }

    /**
     * Follows the same steps as serverLogin, but validates the body with checkVersionResult and
     * writes versionState. A message is returned only when that check fails.
     */
    private fun checkVersion(token: String): String? {
        var errorMsg: String? = null
        val url = URL(baseUrl + apiPath + "checkVersion")
        val conn = url.openConnection()
        val httpConn = conn as? HttpsURLConnection
        if (httpConn != null) {
            httpConn.requestMethod = "POST"
            httpConn.connectTimeout = 10000
            httpConn.readTimeout = 10000
            httpConn.doInput = true
            httpConn.useCaches = false
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpConn.setRequestProperty("Authorization", token)
            httpConn.setRequestProperty("User-Agent", buildUserAgent())

            var iStream = null as InputStream?
            try {
                httpConn.connect()
                val responseCode: Int = httpConn.responseCode
                if (responseCode == 200) {
                    iStream = httpConn.inputStream
                    val versionResult = readStreamAsString(iStream)
                    if (versionResult.isEmpty()) {
                        versionState = ResultCode.SERVER_ERROR
                        VCLog.instance.logError("checkVersion " + ResultCode.SERVER_ERROR ?.name)
                    } else {
                        val sdk = SpeechTranscriberRequest
                        val authResult = sdk.getInstance().checkVersionResult(versionResult)
                        if (authResult == LimitConfig.max) {
                            versionState = ResultCode.SUCCESS
                            VCLog.instance.logInfo("checkVersion success")
                        } else {
                            versionState = ResultCode.AUTH_ERROR
                            errorMsg = authResult.toString()
                            VCLog.instance.logError("checkVersion error $errorMsg")
                        }
                    }
                } else {
                    versionState = ResultCode.SERVER_ERROR
                    VCLog.instance.logError("checkVersion responseCode $responseCode")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                iStream?.close()
                httpConn.disconnect()
            }
        }
        return errorMsg
    }

    /**
     * Joins lines with "\n" and drops line terminators, so a body of "a\nb\n" becomes "a\nb". A
     * newline is inserted only once the buffer is non-empty, so leading empty lines disappear. The
     * reader uses the platform default charset. On IOException the text read so far is returned,
     * and callers treat it as a real body unless it is empty.
     */
    private fun readStreamAsString(iStream: InputStream): String {
        val result = StringBuffer()
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(iStream))
            var readLine: String? = null
            while ((bufferedReader.readLine().also { readLine = it }) != null) {
                if (result.isNotEmpty()) {
                    result.append("\n")
                }
                result.append(readLine)
            }
        } catch (ex: IOException) {
            VCLog.instance.logError("convertStreamToString " + ex.message)
            ex.printStackTrace()
        } finally {
            try {
                // Closing the reader also closes the connection's input stream that was passed in.
                bufferedReader?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        return result.toString()
    }

    /**
     * Builds Voice and ModelFile lists from the speakers and binFiles arrays. getJSONArray throws
     * if either key is missing, and the callers catch that. When isLicense is false, file names
     * are the MD5 hex of the server strings; otherwise the strings are used as they are. Unless
     * JSON access throws, voiceListState is set at the end: AUTH_ERROR with a message if no
     * speaker or no model survived, SUCCESS otherwise.
     */
    private fun parseVoiceList(json: JSONObject, isLicense: Boolean): String? {
        var errorMsg: String? = null

        val speakers = json.getJSONArray("speakers")
        val binFiles = json.getJSONArray("binFiles")
        val modelNames = ArrayList<ModelFile>()
        val voiceList = ArrayList<Voice>()

        if (speakers.length() > 0) {
            for (i in 0 until speakers.length()) {
                val speaker = speakers.getJSONObject(i)
                // Speakers missing any required key are skipped without a log entry; the missing
                // binFileIds cases below are logged.
                if (!speaker.has("id") || !speaker.has("name") || !speaker.has("speakerInfo")) {
                    continue
                }

                val id = speaker.getInt("id")
                val name = speaker.getString("name")
                val speakerInfo = speaker.getString("speakerInfo")
                var coverImage: String? = null
                if (speaker.has("coverImage")) {
                    coverImage = speaker.getString("coverImage")
                }

                if (!speaker.has("binFileIds")) {
                    VCLog.instance.logError("$id binFileIds is null")
                    continue
                }

                val binFileIds = speaker.getJSONArray("binFileIds")
                if (binFileIds.length() == 0) {
                    VCLog.instance.logError("$id binFileIds is null")
                    continue
                }

                val fileIds = ArrayList<Int>()
                for (j in 0 until binFileIds.length()) {
                    val binId = binFileIds.getInt(j)
                    fileIds.add(binId)
                }

                // Example: online, speakerInfo "abc" gets the 32-character MD5 hex of "abc" as its
                // file name, while from a license "abc" is used as is.
                val sFileName = if (isLicense) speakerInfo else md5Hex(speakerInfo)
                voiceList.add(Voice(id, name, coverImage, sFileName, speakerInfo, fileIds))
            }

            // Skipped when the speakers array is empty. If every speaker was skipped above,
            // setVoiceList is still called, with an empty list.
            ModelDownloader.getInstance().setVoiceList(voiceList)
        }

        if (binFiles.length() > 0) {
            for (i in 0 until binFiles.length()) {
                val binFile = binFiles.getJSONObject(i)
                // Unlike speakers, a binFile missing id, bid or file throws JSONException instead
                // of being skipped. Only size is optional, and it defaults to 0.
                val id = binFile.getInt("id")
                val bId = binFile.getInt("bid")
                val model = binFile.getString("file")
                val modelSize: Long
                if (binFile.has("size")) {
                    modelSize = binFile.getLong("size")
                } else {
                    modelSize = 0
                }

                val fileName = if (isLicense) model else md5Hex(model)
                modelNames.add(ModelFile(id, bId, model, modelSize, fileName))
            }

            ModelDownloader.getInstance().setModelList(modelNames)
        }

        val resultCode: ResultCode
        // Voices are checked first, so when both lists are empty the reported message is the
        // no-voices one.
        if (voiceList.isEmpty()) {
            errorMsg = "没有可用音色"
            resultCode = ResultCode.AUTH_ERROR
            VCLog.instance.logError("getVoiceList $errorMsg")
        } else if (modelNames.isEmpty()) {
            errorMsg = "没有可用模型"
            resultCode = ResultCode.AUTH_ERROR
            VCLog.instance.logError("getVoiceList $errorMsg")
        } else {
            resultCode = ResultCode.SUCCESS
            VCLog.instance.logInfo("getVoiceList success")
        }
        voiceListState = resultCode

        return errorMsg
    }

    /**
     * Delivers the result on the handler's thread. With a null handler nothing is posted and the
     * listener is never called. A null state becomes SERVER_ERROR; this happens, for example,
     * after an exception that occurred before any state was written.
     */
    private fun postCallback(handler: Handler?, listener: VCResultListener, actionType: ActionType, resultCode: ResultCode?, errorMsg: String?) {
        handler?.post {
            listener.onResult(actionType, resultCode ?: ResultCode.SERVER_ERROR, errorMsg)
        }
    }

    /**
     * Example: at API level 33 on an arm64-v8a device this yields
     * "dubbing:sdkra/v2.0.0;os:android/33/arm64-v8a". Build.CPU_ABI reports only the primary ABI.
     */
    private fun buildUserAgent(): String =
        "dubbing:sdkra/$sdkVersion;os:android/${Build.VERSION.SDK_INT}/${Build.CPU_ABI}"

    /**
     * Each digest byte is masked to 0..255 and padded to two hex digits, so byte 10 gives "0a" and
     * byte -1 gives "ff", for 32 lowercase characters in all. If MD5 or UTF-8 is unavailable, the
     * input is returned unchanged, so the file name falls back to the raw string.
     */
    private fun md5Hex(src: String): String {
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(src.toByteArray(charset("UTF-8")))
            var hex = ""
            for (b in messageDigest.digest()) {
                val tmp = Integer.toHexString(b.toInt() and 0xFF)
                if (tmp.length == 1) {
                    hex += "0"
                }
                hex += tmp
            }
            return hex
        } catch (ex: Exception) {
            return src
        }
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers get the same object.
         * Together with the private constructor, this makes it the only instance.
         */
        private val instanceLazy: Lazy<DubbingAuth> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DubbingAuth() }

        val instance: DubbingAuth get() = instanceLazy.value
    }
}
