/*
 * Static logging facade that sends text to one shared, swappable sink. Info calls go to the sink's
 * printOut and warning or throwable calls go to its printErr, one sink call per line after
 * splitting. The format variants run String.format first. The throwable variants turn the
 * throwable into its printed stack trace before handing the text to logWarn.
 */
package com.pa.manager.social;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class AppLog {

	private static AbstractLogger sink = new ConsoleLogger();

	/**
	 * Replaces the sink for every later call from anywhere in the program; with null, any later
	 * call that has at least one line to write throws NullPointerException.
	 */
	public static void setSink(AbstractLogger logger) {
		sink = logger;
	}

	public static final void logInfo(String msg) {
		for (String line : splitLines(msg)) {
			sink.printOut(line);
		}
	}

	public static final void logWithThrowable(String msg, Throwable t) {
		// When stackTraceOf returns an empty string, the text ends in a single newline, which
		// splitting drops, so only the message is logged.
		logWarnFormat("%s\n%s", new Object[] { msg, stackTraceOf(t) });
	}

	public static final void logInfoFormat(String format, Object... args) {
		logInfo(String.format(format, args));
	}

	public static final void logThrowable(Throwable t) {
		logWarn(stackTraceOf(t));
	}

	/**
	 * Returns an empty string for null and for any throwable with an UnknownHostException anywhere
	 * in its cause chain, so those failures log no trace at all; otherwise it returns the full
	 * printStackTrace text, causes included.
	 */
	public static String stackTraceOf(Throwable t) {
		if (t != null) {
			for (Throwable current = t; current != null; current = current.getCause()) {
				if (current instanceof UnknownHostException) {
					return "";
				}
			}
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			t.printStackTrace(printWriter);
			printWriter.flush();
			return stringWriter.toString();
		}
		return "";
	}

	public static final void logWarn(String msg) {
		for (String line : splitLines(msg)) {
			sink.printErr(line);
		}
	}

	public static final void logWarnFormat(String format, Object... args) {
		logWarn(String.format(format, args));
	}

	/**
	 * Each run of CR and LF counts as one break, so blank lines vanish. An empty message still
	 * yields one empty line, a message of only line breaks yields none because String.split drops
	 * trailing empty pieces, and null throws.
	 */
	private static String[] splitLines(String msg) {
		return msg.split("[\r\n]+");
	}
}
