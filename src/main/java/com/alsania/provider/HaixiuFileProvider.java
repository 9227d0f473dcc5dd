/*
 * Inherits all FileProvider behaviour unchanged, serving files through content URIs.
 */
package com.alsania.provider;

import androidx.core.content.FileProvider;


public class HaixiuFileProvider extends FileProvider {
}
