package com.pa.manager.social;

/**
 * 简单的日志打印
 */
public abstract class AbstractLogger
{
    /**
     * 打印普通日志
     */
    protected abstract void printOut (String message);

    /**
     * 打印错误日志
     */
    protected abstract void printErr (String message);

}
