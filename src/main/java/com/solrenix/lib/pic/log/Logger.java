package com.solrenix.lib.pic.log;

/**
 * 一个简单的日志输出接口，减少了依赖于Android日志类的
 * 
 */
public interface Logger {
    /**
     * 使用Log.VERBOSE进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @return 写入的字节
     */
    int v(String tag, String msg);

    /**
     * 使用Log.VERBOSE进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @param tr     日志异常对象
     * @return 写入的字节
     */
    int v(String tag, String msg, Throwable tr);

    /**
     * 使用Log.DEBUG进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @return 写入的字节
     */
    int d(String tag, String msg);

    /**
     * 使用Log.DEBUG进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @param tr     日志异常对象
     * @return 写入的字节
     */
    int d(String tag, String msg, Throwable tr);

    /**
     * 使用Log.INFO进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @return 写入的字节
     */
    int i(String tag, String msg);

    /**
     * 使用Log.INFO进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @param tr     日志异常对象
     * @return 写入的字节
     */
    int i(String tag, String msg, Throwable tr);

    /**
     * 使用Log.WARN进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @return 写入的字节
     */
    int w(String tag, String msg);

    /**
     * 使用Log.WARN进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @param tr     日志异常对象
     * @return 写入的字节
     */
    int w(String tag, String msg, Throwable tr);

    /**
     * 使用Log.ERROR进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @return 写入的字节
     */
    int e(String tag, String msg);

    /**
     * 使用Log.ERROR进行格式化输出。
     *
     * @param tag    日志输出标记
     * @param msg    日志排除异常描述
     * @param tr     日志异常对象
     * @return 写入的字节
     */
    int e(String tag, String msg, Throwable tr);
}
