/*
 * Stand-in for the Sina Weibo SDK's WeiboException: a failed sign-in.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
}
