/*
 * Builds styled chat text for warning messages from a JSON payload holding an ordered list of
 * segments. The static parser turns the JSON into this bean through the app-wide Gson instance.
 * Both render methods first join every segment's value into one builder. They then walk the
 * segments again and place spans at each segment's own offset in that joined text. "url" segments
 * get a clickable span plus a colour span, "text" segments get only a colour span, and the two
 * methods differ only in the default colour for "text".
 */
package com.alsania.im.bean

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.util.SchemeRouter
import com.alsania.ui.ShowSelfApp
import gift.msg.MsgSlot
import org.greenrobot.eventbus.EventBus

data class WarningMsgBean(var content: List<Inner> = listOf(), var isLocalMsg: Boolean = false, var type: Int = TYPE_UNKNOWN) {
    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_REAL_PERSON_TIP = 1 // 真人提示

        @JvmStatic
        fun from(string: String?): WarningMsgBean? {
            return try {
                ShowSelfApp.gson.fromJson(string, WarningMsgBean::class.java)
            }catch (e: Exception){
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Segment type "url" or "text" selects the styling. A color is honoured only in the
     * seven-character "#RRGGBB" form, and any other value falls back to the method's default.
     */
    data class Inner(var sequence: Int = 0, var type: String = "", var value: String = "", var url: String = "", var color: String? = null)

    fun getSpannableString(context: Context): SpannableStringBuilder{
        val spannableString = SpannableStringBuilder()

        try {
            // The full text is joined before any span is set, because span positions are offsets
            // into this joined string.
            content.forEach { spannableString.append(it.value) }

            // Worked example: for segments "Hi " (text) and "tap" (url), the joined text is "Hi
            // tap". The url segment's preceding lengths sum to 3, and indexOf("tap", 3) gives 3,
            // so both spans cover offsets 3 to 6. The preceding segments are found by identity
            // (!==), so two equal data-class segments each keep their own offset.
            content.forEach {
                if("url" == it.type){
                    // The search starts at this segment's own offset in the joined text, so an
                    // earlier occurrence of the same value is not picked up.
                    val start = spannableString.indexOf(it.value, content.takeWhile { s -> s !== it }.sumOf { s -> s.value.length })
                    // An empty value matches at its offset and gives a zero-length SPAN_EXCLUSIVE_EXCLUSIVE
                    // span, which setSpan rejects; the outer catch then returns the text with only
                    // the spans set so far.
                    if(start != -1){
                        spannableString.setSpan(object : ClickableSpan(){
                            override fun onClick(widget: View) {
                                try {
                                    // URLs containing this scheme marker post MsgSlot(6) on the
                                    // default EventBus. Every other URL is parsed by SchemeRouter
                                    // and dispatched only when it yields an intent.
                                    if (it.url.contains("examplelive://showCPDialog")) {
                                        EventBus.getDefault().post(MsgSlot(6))
                                    } else {
                                        SchemeRouter.parseIntent(it.url, context)?.let { intent ->
                                            SchemeRouter.dispatchIntent(context, intent)
                                        }
                                    }
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Underline is turned off here, and the link colour comes from the
                                // separate ForegroundColorSpan set just after.
                                ds.isUnderlineText = false
                            }
                        }, start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // "#12AB9F" passes this check, while "#FFF", "#80FF0000" and null use the
                        // default. A seven-character value that isn't valid hex makes parseColor
                        // throw, and the outer catch then ends span placement.
                        val color: String = if(it.color?.length == 7 && it.color!!.startsWith("#")){
                            it.color!!
                        } else {
                            "#9877ff"
                        }
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }else if("text" == it.type){
                    // Uses the same offset search as the url branch, so only a colour span is
                    // added here.
                    val start = spannableString.indexOf(it.value, content.takeWhile { s -> s !== it }.sumOf { s -> s.value.length })
                    if(start != -1){
                        val color: String = if(it.color?.length == 7 && it.color!!.startsWith("#")){
                            it.color!!
                        } else {
                            "#ADADAD"
                        }
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return spannableString
    }

    // 与 getSpannableString 相同，但文本默认颜色为 #333333
    fun getSpannableString501(context: Context): SpannableStringBuilder{
        val spannableString = SpannableStringBuilder()

        try {
            content.forEach { spannableString.append(it.value) }

            content.forEach {
                // Segments of any other type add no span, but their text still counts toward later
                // offsets.
                when (it.type) {
                    "url" -> {
                        val start = spannableString.indexOf(it.value, content.takeWhile { s -> s !== it }.sumOf { s -> s.value.length })
                        if(start != -1){
                            spannableString.setSpan(object : ClickableSpan(){
                                override fun onClick(widget: View) {
                                    try {
                                        if (it.url.contains("examplelive://showCPDialog")) {
                                            EventBus.getDefault().post(MsgSlot(6))
                                        } else {
                                            SchemeRouter.parseIntent(it.url, context)?.let { intent ->
                                                SchemeRouter.dispatchIntent(context, intent)
                                            }
                                        }
                                    }catch (e: Exception){
                                        e.printStackTrace()
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }
                            }, start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val color: String = if(it.color?.length == 7 && it.color!!.startsWith("#")){
                                it.color!!
                            } else {
                                "#9877ff"
                            }
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    "text" -> {
                        val start = spannableString.indexOf(it.value, content.takeWhile { s -> s !== it }.sumOf { s -> s.value.length })
                        if(start != -1){
                            val color: String = if(it.color?.length == 7 && it.color!!.startsWith("#")){
                                it.color!!
                            } else {
                                "#333333"
                            }
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start+it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return spannableString
    }

    /**
     * Gives the joined segment text with no spans and no click handling, for example "Hi tap" for
     * the segments above.
     */
    fun getStringShow(): SpannableStringBuilder{
        val spannableString = SpannableStringBuilder()
        content.forEach { spannableString.append(it.value) }
        return spannableString
    }
}
