/*
 * Abstract Runnable base that adds no members of its own.
 */
package com.alsania.view;

public abstract class RunnableTask implements Runnable{
}
