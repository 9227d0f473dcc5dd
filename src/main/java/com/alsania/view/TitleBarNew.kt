/*
 * A title bar view that inflates its layout in the constructor, reads its styled XML attributes
 * into private fields, and applies them to the child views once XML inflation finishes. When
 * hosted directly by an Activity, the init block makes that window's status bar transparent with
 * light-bar styling and lets content draw beneath it. A status bar row in the layout is then sized
 * to the status bar height so the bar's content sits below it. Setters called later write straight
 * to the bound views. The right-text and right-icon click setters only attach a listener when that
 * text or icon is present.
 */
package com.alsania.view

import app.binding.TitleBarNewBinding
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talrivan.live.R
import jp.wasabeef.glide.transformations.CropTransformation as CropTransform
import androidx.core.content.ContextCompat as ColorUtils
import app.util.DensityUtils
import app.util.StatusBarUtils

class TitleBarNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    lateinit var binding: TitleBarNewBinding

    private var title: String? = ""
    private var titleColor = 0

    private var toolBarTvRightText: String? = ""
    private var toolBarTvRightTextColor = 0

    private var backIconColor = 0
    private var rightIcon: Drawable? = null

    private var showBack = true
    private var backgroundDrawable: Drawable? = null

    /**
     * Runs only when the view is inflated from XML, so this is where the attribute values read in
     * init reach the child views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            // The layout editor gets a fixed 32dp height instead of the device's status bar
            // height.
            binding.statusBar.layoutParams.height = DensityUtils.dp2px(context, 32f)
        } else {
            binding.statusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight()
        }
        // Right text is shown only when non-empty; otherwise tvRight keeps whatever visibility the
        // layout gave it.
        if (hasToolBarTvRightText()) {
            binding.tvRight.apply {
                visibility = View.VISIBLE
                text = toolBarTvRightText
                setTextColor(toolBarTvRightTextColor)
            }
        }
        if (null != rightIcon) {
            binding.ivRight.apply {
                visibility = View.VISIBLE
                setImageDrawable(rightIcon)
            }
        }
        binding.tvTitle.apply {
            text = title
            setTextColor(titleColor)
        }
        // INVISIBLE rather than GONE keeps the back icon's space in the layout.
        if (!showBack) {
            binding.ivBack.visibility = INVISIBLE
        } else {
            // If the view's context is not an Activity itself, the back icon gets no click handler
            // and no tint.
            if (context is Activity)
                binding.ivBack.apply {
                    setOnClickListener { (context as Activity).finish() }
                    setColorFilter(backIconColor)
                }
        }
        // Falls back to the white ColorDrawable chosen in init when no titleBackground attribute
        // was given.
        background = backgroundDrawable
    }

    /**
     * Deferred with post so ivBg has been measured; before layout its measured width and height
     * are 0, which the crop in loadImage depends on.
     */
    fun setImageBg(id: Int) {
        binding.ivBg.post {
            loadImage(id)
        }
    }

    /**
     * Crops the image to ivBg's measured size, keeping the top edge.
     */
    private fun loadImage(id: Int) {
        Glide.with(this)
            .load(id)
            .apply(RequestOptions.bitmapTransform(CropTransform(binding.ivBg.measuredWidth,binding.ivBg.measuredHeight, CropTransform.CropType.TOP)))
            .into(binding.ivBg)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setTitle(title: Int) {
        binding.tvTitle.text = context.getText(title)
    }

    fun setTitleColor(titleColor: Int) {
        binding.tvTitle.setTextColor(titleColor)
    }

    fun setTitleOnClickListener(listener: View.OnClickListener?) {
        binding.tvTitle.setOnClickListener(listener)
    }

    fun setIvBackClickListener(listener: View.OnClickListener) {
        binding.ivBack.setOnClickListener(listener)
    }

    /**
     * rightIcon is only set from XML, so without a rightIcon attribute this call does nothing.
     */
    fun setIVRightClickListener(listener: View.OnClickListener) {
        if (null != rightIcon) {
            binding.ivRight.setOnClickListener(listener)
        }
    }

    fun setToolBarTvRightTextColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    /**
     * Updating the field lets hasToolBarTvRightText and setToolBarTvRightClickListener see the new
     * text, but tvRight's visibility is not changed here.
     */
    fun setToolBarTvRightText(textNew: String) {
        this.toolBarTvRightText = textNew
        binding.tvRight.text = textNew
    }

    fun setTitleVisible(visibility: Int) {
        binding.tvTitle.visibility = visibility
    }

    /**
     * If the text was not set in XML, call setToolBarTvRightText first, or the listener is
     * dropped.
     */
    fun setToolBarTvRightClickListener(clickListener: View.OnClickListener) {
        if (hasToolBarTvRightText()) {
            binding.tvRight.setOnClickListener(clickListener)
        }
    }
    /**
     * True only for non-null, non-empty text.
     */
    fun hasToolBarTvRightText() = !TextUtils.isEmpty(toolBarTvRightText)

    /**
     * Declared after the field initializers, so it runs after them and its values are the ones
     * that remain.
     */
    init {
        binding = TitleBarNewBinding.inflate(LayoutInflater.from(context), this, true)
        // The TypedArray is recycled below only after every attribute has been read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarNew)
        title = typedArray.getString(R.styleable.TitleBarNew_title)?:""
        titleColor = typedArray.getColor(R.styleable.TitleBarNew_titleColor, ColorUtils.getColor(context, R.color.title_text_color))

        toolBarTvRightText = typedArray.getString(R.styleable.TitleBarNew_rightText)?:""
        toolBarTvRightTextColor = typedArray.getColor(R.styleable.TitleBarNew_rightTextColor, ColorUtils.getColor(context, R.color.title_right_text_color))
        rightIcon = typedArray.getDrawable(R.styleable.TitleBarNew_rightIcon)

        backIconColor = typedArray.getColor(R.styleable.TitleBarNew_backIconColor, ColorUtils.getColor(context, R.color.title_back_icon_color))
        showBack = typedArray.getBoolean(R.styleable.TitleBarNew_showBack, true)

        // 未设置背景时用白色
        backgroundDrawable = typedArray.getDrawable(R.styleable.TitleBarNew_titleBackground)
            ?: ColorDrawable().apply { color = Color.WHITE }

        typedArray.recycle()

        // Only a context that is an Activity itself gets these window changes.
        if (context is Activity) {
            (context as Activity).window.apply {
                statusBarColor = (Color.TRANSPARENT)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Assigning replaces any system UI flags set earlier rather than adding to them.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = (Color.TRANSPARENT)
            }
        }
    }
}
