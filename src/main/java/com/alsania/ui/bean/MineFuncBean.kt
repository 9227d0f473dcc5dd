/*
 * Pairs a name with an integer drawable value, defaulting to empty and zero.
 */
package com.alsania.ui.bean

data class MineFuncBean(var name: String = "", var drawable: Int = 0)
