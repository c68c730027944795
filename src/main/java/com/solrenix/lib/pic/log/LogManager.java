/*
 * Holds a single static Logger shared by all callers: it starts as a LoggerDefault, setLogger
 * swaps it and getLogger returns the current one.
 */
package com.solrenix.lib.pic.log;

/**
 * 日志管理器，可以设置日志实现类
 * 控制全局日志
 * 
 */
public final class LogManager {
    private static Logger logger;

    static{
    	logger = new LoggerDefault();
    }
    /**
     * 设置自定义的日志类
     * @param logger
     */
    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    /**
     * 获取设置的日志对象
     * @return
     */
    public static Logger getLogger() {
        return logger;
    }
}
