/*
 * Interface exposing one String constant, LOGIN_SUCCESS, to implementing or referencing code.
 */
package com.alsania.eventbus;

public interface EventConstants {
    String LOGIN_SUCCESS = "login_success";
}
