package com.alsania.provider;

import r0.c_2;

/**
 * Adds no members; all behaviour is inherited from the superclass.
 */
public class HaixiuFileProvider extends c_2 {
}
