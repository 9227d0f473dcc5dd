/*
 * Holds an image's thumbUrl, name and description; nothing else.
 */
package com.alsania.domain;

public class ImageInfo {

    public String thumbUrl;
    public String name;
    public String description;

}
