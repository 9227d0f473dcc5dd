/*
 * Bottom-sheet dialog for sharing a game competition. onViewCreated wires the four image views to
 * onClick and loads the share text, title, URL and copy text from AppConfig. onClick then sends a
 * ShareBundle from buildShareInfo through ShareHelper for one of two SharePlatform ids, copies a
 * text-plus-link string to the clipboard, or dismisses. The share fields start empty, so sharing
 * or copying carries real content only after onViewCreated has run.
 */
package app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppConfig
import app.elneza.BaseBottomSheetFragment
import app.binding.FourImageBinding
import app.login.ShareListener
import app.login.ShareHelper as SharePlatform
import app.util.AppPrefs
import app.util.TextFormatter2
import util.ShareUtils as ShareHelper
import com.talrivan.live.R
import com.alsania.domain.ShareBundle
import com.alsania.utils.Utils

class ShareDialog : BaseBottomSheetFragment<FourImageBinding>(), View.OnClickListener {
    //游戏分享信息
    private var gameText = ""
    private var gameTitle = ""
    private var gameUrl = ""
    private var shareImageUrl = ""
    private var copyShareText = ""

    /**
     * Reads the fields at call time and appends the current user's share id as a query parameter.
     * For a gameUrl of u and share id 7, the link is u?shareId=7.
     */
    fun buildShareInfo(): ShareBundle {
        AppConfig.getUserTaskCenterUrl()
        val output = ShareBundle()
        output.apply{
            label = gameText
            title = gameTitle
            link = gameUrl + "?shareId=" + AppPrefs.getCurrentUser().getShareId()
            picture = shareImageUrl
        }
        return output
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FourImageBinding {
        return FourImageBinding.inflate(inflater, container,false)
    }

    /**
     * Both share buttons use this one listener. Each outcome shows its own string resource as a
     * toast, whichever platform reported it.
     */
    private val shareCallback: ShareListener = object :
        ShareListener {
        override fun onSuccess(platform: Int) {
            Utils.showToastById(R.string.R9)
        }

        override fun onCancel(platform: Int) {
            Utils.showToastById(R.string.U9)
        }

        override fun onError(platform: Int) {
            Utils.showToastById(R.string.S9)
        }
    }

    /**
     * The bundle is rebuilt on every call, so it carries the current user's share id. The callers
     * pass matching platform and platformId values (1 with 1, 2 with 2).
     */
    fun shareToPlatform(platform : SharePlatform, platformId : Int){
        ShareHelper.shareContent(buildShareInfo(), platform, platformId, 100003, shareCallback)
    }

    override fun onClick(v: View) {
        when (v.id) {
             R.id.ic -> {
                 shareToPlatform(SharePlatform(2, requireActivity()),2)
                }
             R.id.ab -> {
                 shareToPlatform(SharePlatform(1, requireActivity()),1)
            }
             R.id.l9 -> {
                //复制分享文案
                val cm = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Joins the copy text and the link with one space. The link is built the same way
                // as in buildShareInfo, so both paths produce the same shareId parameter.
                val data = ClipData.newPlainText("text", copyShareText + " " + gameUrl +
                        "?shareId=" + AppPrefs.getCurrentUser().getShareId())
                cm.setPrimaryClip(data)
                Utils.showToastDefault("分享文案复制成功，快发给你的好友吧")
            }
             R.id.X8 -> dismiss()
        }
    }

    companion object Factory {
        fun newInstance(): ShareDialog {
            val dialog = ShareDialog()
            // The height is passed through TextFormatter2.toScaledValue rather than used as raw
            // pixels.
            dialog.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(372))
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewRoot.firstImage.setOnClickListener(this)
        viewRoot.fourthImage.setOnClickListener(this)
        viewRoot.thirdImage.setOnClickListener(this)
        viewRoot.secondImage.setOnClickListener(this)

        gameText = AppConfig.getGameCompetitionShareText()
        gameTitle = AppConfig.getGameCompetitionShareTitle()
        gameUrl = AppConfig.getGameCompetitionShareUrl()
        copyShareText = AppConfig.getGameCompetitionShareLinkText()
    }
}
