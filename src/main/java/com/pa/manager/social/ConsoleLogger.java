/*
 * Implements the logger by writing normal messages to standard output and error messages to
 * standard error.
 */
package com.pa.manager.social;

/**
 * 直接输出到控制台的logger。
 */
final class ConsoleLogger extends AbstractLogger
{
    @Override
    protected void printOut (String message) {
        System.out.println(message);
    }

    @Override
    protected void printErr (String message) {
        System.err.println(message);
    }
}
