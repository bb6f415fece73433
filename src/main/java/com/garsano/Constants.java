package com.garsano;

public class Constants{
	// practice modes, stored in Progress's mode
	public static final int ADD = 1;
	public static final int MINUS = 2;
	public static final int MULTIPLE = 3;
	public static final int DIVISION = 4;
	public static final int MIX = 5;
	// sign patterns of the mixed mode; generateProblems draws them with nextInt(4)
	public static final int MIX_ADD_ADD = 0; // a+b+c
	public static final int MIX_ADD_MINUS = 1; // a+b-c
	public static final int MIX_MINUS_ADD = 2; // a-b+c
	public static final int MIX_MINUS_MINUS = 3; // c-a-b
	public static final int QUESTION_COUNT = 10;
	// the ads load where Reminder's hours equal AD_HOUR, and nothing changes them from DEFAULT_HOUR
	public static final int DEFAULT_HOUR = 0;
	public static final int AD_HOUR = 0;
	public static final int DEFAULT_INTERVAL = 30;
	// Reminder's modes
	public static final String MODE_DEFAULT = "default";
	public static final String MODE_EVERY_FIFTH = "every_fifth";
	public static final String MODE_FREQUENT = "frequent";
	public static final String MODE_ALWAYS = "always";
}
