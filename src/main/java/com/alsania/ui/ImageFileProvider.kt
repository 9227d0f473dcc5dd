/*
 * Builds a File from the capture activity's shared cache image path.
 */
package com.alsania.ui

import java.io.File

object ImageFileProvider : () -> File {

    override fun invoke() = File(CaptureFrontCameraActivity.imagePath)

}
