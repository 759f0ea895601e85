/*
 * Loads one resource bundle when the class initializes and returns its entries by key through two
 * static lookups.
 */
package com.novell.service.security.protocols.nls;

import java.util.Locale;
import java.util.ResourceBundle;

public class I2L
{
static final ResourceBundle res = getBundle();

//-------------------------------------------------------------

private static final ResourceBundle getBundle()
{
	ResourceBundle result;
	String className =  "com.novell.service.security.protocols.nls.LF";
	try{
		// Any Throwable from the default-locale lookup triggers one retry with Locale.ENGLISH; if
		// that also throws, class initialization fails.
		result = ResourceBundle.getBundle(className);
	}catch (Throwable t){
		result = ResourceBundle.getBundle(className, Locale.ENGLISH);
	}
	return result;
}

//-------------------------------------------------------------

public static Object getObject(String id)
{
	return res.getObject(id);
}

//-------------------------------------------------------------

public static String getString(String id)
{
	return res.getString(id);
}

}
