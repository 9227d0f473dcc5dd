/*
 * Keeps one app-wide downloader that tracks which model and voice files belong in a vc_model
 * folder under the app's files directory, reports which are missing, and fetches them over HTTPS
 * on a background thread. Callers call init to set the context and listener and create the folder.
 * They then call setVoiceList and setModelList, which fill a name-keyed map used by findLackFiles,
 * isModelReady, cleanModelDir and startDownload. Each download writes to a ".tmp" file and is
 * renamed into place only when the byte count matches the announced length. The volatile
 * downloading flag blocks overlapping runs and lets stopDownload end a transfer between chunks.
 */
package app.model.download

import android.content.Context
import dubbing.engine.ModelFile
import dubbing.engine.Voice
import dubbing.engine.VoiceItem
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class ModelDownloader {

    private val tempSuffix = ".tmp"
    private val lock = Object()
    private var modelDir: String? = null
    private var context:Context? = null
    private var listener: DownloadListener2? = null
    var modelList:ArrayList<ModelFile>? = null
        private set
    var voiceList:ArrayList<Voice>? = null
        private set
    @Volatile
    private var downloading = false
    /**
     * Keys are bare file names, and values are ModelFile or Voice objects. If both lists share a
     * name, the voice entry wins because voices are inserted last.
     */
    private val modelFiles = hashMapOf<String, Any>()
    /**
     * These two names are never deleted by cleanModelDir, even though neither list contains them.
     */
    private val licenseFileName = "license"
    private val audioFileName = "audio.pcm"

    companion object {
        /**
         * Synchronized lazy init makes concurrent first calls to getInstance share one instance.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ModelDownloader()
        }
        fun getInstance(): ModelDownloader {
            return instanceLazy
        }

    }

    fun init(context: Context?, listener: DownloadListener2?) {
        this.context = context
        this.listener = listener
        createModelDir()
    }

    private fun createModelDir() {
        try {
            // Called from init and again from isModelReady when the folder path was never set.
            modelDir = "${context?.filesDir}/vc_model"
            val dir = File(modelDir!!)
            if (!dir.exists()) {
                val ok = dir.mkdirs()
                VCLog.instance.logInfo("make model file dir success $ok")
            } else {
                VCLog.instance.logInfo("model file dir exists")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setVoiceList(list: List<Voice>) {
        // Clearing the old list also empties that list object for any caller still holding it from
        // voiceList. The new list is a copy of the argument.
        voiceList?.clear()
        voiceList = ArrayList(list)
        rebuildFileMap()
        VCLog.instance.logInfo("setVoiceList size: ${voiceList?.size ?: 0}")
    }

    fun setModelList(list: List<ModelFile>) {
        modelList?.clear()
        modelList = ArrayList(list)
        rebuildFileMap()
        VCLog.instance.logInfo("setModelList size: ${modelList?.size ?: 0}")
    }

    /**
     * Rebuilt from both lists on every change, so removing an entry from either list also drops it
     * from the map.
     */
    private fun rebuildFileMap() {
        modelFiles.clear()
        modelList?.forEach {
            modelFiles[it.fileName] = it
        }
        voiceList?.forEach {
            modelFiles[it.fileName] = it
        }
    }

    fun isModelReady(context: Context?): Boolean {
        if (context != null && (modelDir.isNullOrEmpty())) {
            this.context = context
            createModelDir()
        }
        val ff = findLackFiles()
        // An empty map counts as not ready, so with no lists set this returns false even though
        // nothing is missing.
        return modelFiles.isNotEmpty() && ff.isEmpty()
    }

    fun findLackFiles(): ArrayList<Any> {
        val lackFiles = arrayListOf<Any>()
        VCLog.instance.logInfo("model files size: ${modelFiles.size}")
        try {
            // Only existence is checked. For example, with keys a.bin and b.bin and only a.bin on
            // disk, the result is [b.bin's item].
            modelFiles.forEach { (key, value) ->
                val path = "${modelDir}/$key"
                val file = File(path)
                if (!file.exists()) {
                    lackFiles.add(value)
                }
            }
        } catch (e: Exception) {
        }
        VCLog.instance.logInfo("model files lack size: ${lackFiles.size}")
        return lackFiles
    }

    fun cleanModelDir() {
        // Without this guard, an empty map would mark every file in the folder for deletion.
        if (modelFiles.isEmpty()) return
        val dirPath = modelDir ?: return
        try {
            val dir = File(dirPath)
            if (dir.exists()) {
                dir.listFiles()?.forEach { file ->
                    val fileName = file.name
                    // Anything not named in the map is removed, including leftover ".tmp" files,
                    // because "x.bin.tmp" is never a key.
                    val toDeleteFile = modelFiles[fileName] == null
                            && !isKeptFile(fileName)
                    if (toDeleteFile) {
                        if (file.delete()) {
                            VCLog.instance.logInfo("clean model dir, delete file ...")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isKeptFile(fileName: String): Boolean {
        return fileName == licenseFileName || fileName == audioFileName
    }

    fun readLicense(): String? {
        val licenseFile = File("${modelDir}/$licenseFileName")
        // Lines are joined with "\n" and no trailing newline. A missing or empty file yields null.
        val sb = StringBuffer()
        var fr: FileReader? = null
        var br: BufferedReader? = null
        try {
            if (licenseFile.exists()) {
                fr = FileReader(licenseFile)
                br = BufferedReader(fr)
                var line = br.readLine()
                while (line != null) {
                    if (sb.isNotEmpty()) {
                        sb.append("\n")
                    }
                    sb.append(line)
                    line = br.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                br?.close()
                fr?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return if (sb.isNotEmpty()) sb.toString() else null
    }

    fun startDownload() {
        // This unsynchronized check gives a fast exit. The check inside synchronized(this) ensures
        // only one caller sets the flag and starts a thread.
        if (downloading) return
        val lackFiles = findLackFiles()
        if (lackFiles.isEmpty()) return
        synchronized(this) {
            if (downloading) return
            downloading = true
        }
        Thread {
            synchronized(lock) {
                var ok = true
                for (index in lackFiles.indices) {
                    // Each map value must be a VoiceItem for this cast. The 1-based index means
                    // the second of three files reports (2, 3).
                    ok = downloadFile(lackFiles[index] as VoiceItem, index + 1, lackFiles.size)
                    // Stops at the first failure. Files already renamed into place stay there.
                    if (!ok) {
                        break
                    }
                }
                if (ok) {
                    listener?.onComplete()
                } else {
                    listener?.onError()
                }
                // Cleared only after the listener has been told the outcome.
                downloading = false

            }
        }.start()
    }

    /**
     * Only clears the flag. The running loop notices it after its current chunk, and the file then
     * fails the length check, so onError fires.
     */
    fun stopDownload() {
        downloading = false
    }

    fun release() {
        stopDownload()
        modelFiles.clear()

        modelList?.clear()
        modelList = null

        voiceList?.clear()
        voiceList = null

        context = null
        listener = null
        VCLog.instance.logInfo("download util release")
    }


    private fun downloadFile(item: VoiceItem, index: Int, total: Int): Boolean {
        val url = item.url
        val file = File(resolveTempPath(item.fileName))
        var br: InputStream? = null
        var fos: FileOutputStream? = null
        var conn: HttpsURLConnection? = null
        var ok = false
        try {
            var downloaded = 0L
            var numReaded: Int
            val buff = ByteArray(1024)
            // Removes a stale temp file so createNewFile succeeds and no old bytes remain.
            if (file.exists()) {
                file.delete()
            }
            if (file.createNewFile()) {
                val urlObject = URL(url)
                conn = urlObject.openConnection() as HttpsURLConnection
                conn.setRequestProperty("Accept_Encoding", "identity")
                conn.connect()
                br = conn.inputStream
                // With no announced length, contentLength is -1, so the exact-match check below
                // cannot pass.
                val size = conn.contentLength.toLong()
                if (br != null) {
                    VCLog.instance.logInfo("download start, total: $size")
                    fos = FileOutputStream(resolveTempPath(item.fileName))
                    var ls = System.currentTimeMillis()
                    while (true) {
                        numReaded = br.read(buff)
                        if (numReaded == -1) break
                        fos.write(buff, 0, numReaded)
                        downloaded += numReaded
                        // Progress is sent at most about every 300 ms. For example, 2,500 of
                        // 10,000 bytes reports 25.
                        if (System.currentTimeMillis() - ls > 300) {
                            listener?.onDownload((100 * downloaded / size).toInt(), index, total)
                            ls = System.currentTimeMillis()
                        }
                        if (!downloading) break
                    }
                    // Only a download that received exactly the announced length counts as complete
                    if (downloaded == size && downloaded > 0) {
                        ok = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Streams are closed here before the rename, so the temp file is complete on disk when
            // it moves.
            conn?.disconnect()
            br?.close()
            fos?.let {
                it.flush()
                it.close()
            }
        }
        if (ok) {
            // A failed rename turns an otherwise complete download into a failure.
            ok = file.renameTo(File(resolvePath(item.fileName)))
            if (ok) {
                VCLog.instance.logInfo("download complete")
            }
        }
        return ok
    }


    private fun resolvePath(fileName: String): String {
        return "${modelDir}/${fileName}"
    }

    /**
     * For example, "voice.bin" becomes "<modelDir>/voice.bin.tmp".
     */
    private fun resolveTempPath(fileName: String): String {
        return "${modelDir}/${fileName}$tempSuffix"
    }
}
