package com.alsania.net.glide;

import p5.a_2;

/**
 * Adds no members; all behaviour is inherited from the superclass.
 */
public class HaiXiuGlideModule extends a_2 {}
