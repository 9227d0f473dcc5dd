package com.alsania.h5notice;

/**
 * Posted when the saved H5 notices changed or one was handled: the open screen shows the next one.
 */
public class NewsHandleEvent {
}
