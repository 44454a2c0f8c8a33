/*
 * Declares a public class with no fields or methods.
 */
package com.bradanix.apps.util;

public class FeedBackUtil{
	
}
