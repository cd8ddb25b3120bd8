/*
 * Reads a properties stream into a new Properties table; the finally block closes the stream even
 * when load throws.
 */
package com.telrelix.wxsdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

	/** Loads the stream and closes it. */
	public static Properties readProperties(InputStream input) throws IOException {
		Properties properties = new Properties();
		try {
			properties.load(input);
		} finally {
			input.close();
		}
		return properties;
	}
}
