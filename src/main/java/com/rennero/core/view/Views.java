package com.rennero.core.view;

/**
 * Holds the JSON view classes.
 */
@SuppressWarnings("unused")
public class Views {
	/**
	 * Class specifying JSON view to be used for serialization.
	 */
	public static class Public {
	}

}
