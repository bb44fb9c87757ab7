package com.utils;

public class FinalVariable {
	/** The product id that the bind page is told. */
	public static final String pid = "1";
}
