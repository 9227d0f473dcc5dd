/*
 * Shows one entrance message: it looks up the message's bubble id in a shared bubble list that is
 * reloaded every so often, fills in the avatar and nickname, and shows the bubble as a Lottie
 * animation, a loaded image or a bundled default drawable. bindBubble tells its caller through the
 * callback whether anything can be shown, so the caller can either animate the item or move on.
 * The bubble list lives in the companion object, so every instance shares it.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ImageUtils
import app.binding.EnterRoomDanmakuItemBinding
import com.talrivan.live.R
import com.alsania.show.rsparser.DefaultResourceProvider

class EnterRoomDanmakuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var binding: EnterRoomDanmakuItemBinding

    init {
        binding = EnterRoomDanmakuItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The callback gets false when the message is null or its bubble id is not in the cache. It
     * gets true once the bubble is ready. For a .json URL that only happens after the Lottie
     * composition loads, so it may arrive later; the image and default branches answer at once.
     */
    fun bindBubble(message: EnterRoomDanmakuView.DanmakuMessage?, callback: (Boolean) -> Unit) {

        message?.run {
            val bubble = BubbleCache.findBubble(bubbleId)
            if (bubble != null) {
                ImageUtils.loadImageFromView(creditUrl, binding.creditImage)
                binding.nicknameText.text = nickname
                // Both bubble views are hidden first, so a view left visible by the previous
                // message cannot show through; the chosen branch then makes one of them visible
                // again.
                binding.bubbleAnimation.visibility = View.GONE
                binding.bubbleImage.visibility = View.INVISIBLE

                if (bubble.screenUrl.endsWith(".json")) {
                    binding.bubbleAnimation.setAnimationFromUrl(bubble.screenUrl)
                    // Earlier listeners are cleared so that a reused item cannot fire the callback
                    // of an older bind as well.
                    binding.bubbleAnimation.removeAllLottieOnCompositionLoadedListener()
                    binding.bubbleAnimation.addLottieOnCompositionLoadedListener { _ ->
                        binding.bubbleAnimation.playAnimation()
                        callback(true)
                    }
                    binding.bubbleAnimation.visibility = View.VISIBLE
                } else if (bubble.screenUrl.endsWith(".png") || bubble.screenUrl.endsWith(".jpg")) {
                    ImageUtils.loadImageFromView(bubble.screenUrl, binding.bubbleImage)
                    binding.bubbleImage.visibility = View.VISIBLE
                    callback(true)
                } else {
                    binding.bubbleImage.setImageResource(R.drawable.enter_room_bubble_default)
                    binding.bubbleImage.visibility = View.VISIBLE
                    callback(true)
                }

            } else {
                callback(false)
            }
        } ?: callback(false)
    }

    class BubbleInfo(
        val bubbleId: Int,
        val icon: String,
        val screenUrl: String
    ) {
    }

    companion object BubbleCache {

        private var lastLoadTime = 0L
        private val bubbles = mutableListOf<BubbleInfo>()

        /**
         * The list is rebuilt from the resource map's enterRoomBubbles entry when more than 300000
         * ms (five minutes) have passed since the last load. Because lastLoadTime starts at 0, the
         * first call always loads. An id that is not in the list gives null.
         */
        fun findBubble(bubbleId: Int): BubbleInfo? {
            val now = System.currentTimeMillis()
            if (now - lastLoadTime > 5 * 60 * 1000L) {
                lastLoadTime = now
                bubbles.clear()
                val bubbleMaps =
                    DefaultResourceProvider.getInstance().getResourceMap().getDataLists()
                        .get("enterRoomBubbles") as List<Map<String, Any?>>
                bubbleMaps.forEach {
                    bubbles.add(
                        BubbleInfo(
                            it.get("bubbleId") as Int,
                            it.get("icon") as String,
                            it.get("screenUrl") as String
                        )
                    )
                }
            }
            return bubbles.find { it.bubbleId == bubbleId }
        }
    }
}
