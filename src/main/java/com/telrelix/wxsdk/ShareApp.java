package com.telrelix.wxsdk;

/**
 * The share content from the share server: type 0 is text with '#' for the score, type 1 a
 * screenshot.
 */
public class ShareApp {
	public int type;
	public String content;
}
