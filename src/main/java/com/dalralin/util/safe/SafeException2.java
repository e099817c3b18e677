/*
 * Exception type that adds no behavior of its own: each constructor passes its arguments unchanged
 * to the matching LocalizedException constructor.
 */
package com.dalralin.util.safe;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class SafeException2 extends LocalizedException {

	private static final long serialVersionUID = 1L;
	/**
	 * These public static fields belong to the class rather than to any one exception, are not
	 * written when an instance is serialized, and no method here reads or writes them.
	 */
	public static int counter;
	public static boolean active;
	public static int level;
	public static int depth;
	public static int index;
	public static int offset;
	public static int total;
	public static int stage;
	public static boolean enabled;
	public static int round;
	public static int phase;
	public static boolean ready;
	public static boolean locked;
	public static int step;
	public static int cycle;
	public static boolean valid;
	public static boolean pending;
	public static boolean done;
	public static int passes;
	public static int mark;
	public static int tally;
	public static int slot;
	public static int rank;
	public static int tier;
	public static boolean dirty;
	public static int score;
	public static boolean open;
	public static int weight;
	public static boolean busy;
	public static int span;
	public static boolean armed;
	public static boolean halted;
	public static boolean paused;
	public static int base;
	public static boolean visible;



	public SafeException2() {
		super();
	}



	/**
	 * Arguments are limited to Serializable values and are forwarded as the varargs array.
	 */
	public SafeException2(String text, Serializable... args) {
		super(text, args);
	}



	public SafeException2(String text) {
		super(text);
	}



	public SafeException2(Throwable t) {
		super(t);
	}



	public SafeException2(Throwable t, String text) {
		super(t, text);
	}



	public SafeException2(Throwable t, String text, Serializable ... args) {
		super(t, text, args);
	}
}
