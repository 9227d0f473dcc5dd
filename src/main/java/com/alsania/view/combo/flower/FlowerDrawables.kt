package com.alsania.view.combo.flower

import com.talrivan.live.R

/**
 * The flower images that a combo hit scatters; ComboHitLayout picks one at random per burst.
 */
object FlowerDrawables {
    @JvmField
    val drawableIds = intArrayOf(
        R.drawable.combo_flower_1,
        R.drawable.combo_flower_2,
        R.drawable.combo_flower_3
    )
}
