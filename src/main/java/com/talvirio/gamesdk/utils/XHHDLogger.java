/*
 * Lazily created singleton that writes to Android's Log under a fixed tag. Each output method
 * first calls isOpenLog, which returns true when a marker file exists in the storage directory and
 * otherwise falls back to the static DEBUG_MODES flag. setTesting maps a numeric type to a log
 * level and, for some levels, prefixes a tag naming the caller's class, method and line, found
 * from the current stack. The warn overloads frame a message with separator lines, using an
 * instance counter that is reset after each run.
 */
package com.talvirio.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 当 DEBUG_MODES 为 true 或存储目录下存在 banana.ab 文件时打印log<br/>
 * <h1>不要对XHHDLogger 进行混淆（对其进行混淆，返回LOG中的类名和方法名将不准确）</h1>
 */
public class XHHDLogger {
    private XHHDLogger() {
    }

    private static XHHDLogger instance;

    public static XHHDLogger getInstance() {
        if (instance == null) {
            instance = new XHHDLogger();
        }

        return instance;
    }

    private final String TAG = "xianyusdk";
    private final String TAGTEST = "xianyusdk";
    private final boolean debugFlag = false;

    private final int debugNums = 4086;
    private final String TAGMSG = " xianyusdk : ";
    /**
     * The path is built once at class load from FileUtil's storage directory. Changes to that
     * directory afterwards are not picked up.
     */
    private static final String DEBUG_FILE_CONFIG_PATH = FileUtil.getStorageDirectory() + File.separator
            + "banana.ab";


    private static StackTraceElement getCallerStackTraceElement() {       //获取输出语句所在的类和方法
        // The fixed index 4 depends on how deep this call sits, so it has to stay called directly
        // from setTesting. Adding or removing a wrapper method shifts which frame is reported as
        // the caller.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static String customTagPrefix = "Code";

    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)"; // 占位符
        String callerClazzName = caller.getClassName(); // 获取到类名
        // Keeps only the text after the last dot, so "com.a.b.Foo" becomes "Foo".
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber()); // 替换
        // With the default prefix the result looks like "Code:Foo.bar(Line:42)". An empty or null
        // prefix leaves just "Foo.bar(Line:42)".
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    public void setTesting(int debug, int logtype, String msg) {

        if (!isOpenLog())
            return;

        String tag = generateTag(getCallerStackTraceElement());

        // Types 1 and 3 log at info and debug without the caller tag. Types 2 and 5 log at warn
        // and verbose with the tag. Type 4 writes three error lines with the tag in the middle
        // one, and any other number logs nothing.
        switch (logtype) {
            case 1:
                Log.i(TAGTEST, TAGMSG + msg);
                break;
            case 2:
                Log.w(TAGTEST, tag + TAGMSG + "------->" + msg);
                break;

            case 3:
                Log.d(TAGTEST, TAGMSG + msg);
                break;

            case 4:
                Log.e(TAGTEST, "-----------------error log start----------------------");
                Log.e(TAGTEST, "- " + tag + TAGMSG + "\n " + msg);
                Log.e(TAGTEST, "-----------------error log end----------------------");
                break;

            case 5:
                Log.v(TAGTEST, tag + TAGMSG + "------->" + msg);
                break;

            default:
                break;
        }

    }

    /**
     * 是否打开控制台日志输出，默认关闭
     */
    public static boolean DEBUG_MODES = false;

    public boolean isOpenLog() {

        // 如果存在打开Log的文件，则打印
        if (FileUtil.isFileExist(DEBUG_FILE_CONFIG_PATH)) {
            return true;
        }
        return DEBUG_MODES;
    }

    public void i(String msg) {

        if (!isOpenLog())
            return;
        Log.i(TAG, TAGMSG + msg);
    }

    public void d(String msg) {

        if (!isOpenLog())
            return;
        Log.d(TAG, TAGMSG + msg);

    }

    public void e(String msg) {

        if (!isOpenLog())
            return;
        Log.e(TAG, TAGMSG + msg);
    }

    public void v(String msg) {

        if (!isOpenLog())
            return;
        Log.v(TAG, TAGMSG + msg);
    }

    public void w(String msg) {

        if (!isOpenLog())
            return;
        Log.w(TAG, TAGMSG + msg);

    }

    /**
     * warn 写日志函数，前后各输出两行 "-" 分隔行。
     *
     * @param msg 要输出的信息内容。
     */
    public void warn(String msg) {
        if (!isOpenLog()) {
            return;
        }

        // The int overload writes two "-" lines here and two more after the message, giving five
        // warn lines in all.
        warn(2);
        Log.w(TAG, TAGMSG + msg);
        warn(2);
    }

    /**
     * The separator loop counts with this field and sets it back to 1 when done, so each warn(int)
     * call starts fresh.
     */
    int count = 1;

    /**
     * 输出 "-" 分隔行。
     * @param number 输出的行数
     */
    public void warn(int number){

        // Writes number lines: warn(2) gives two, while zero or a negative number writes none.
        while (count <= number) {
            Log.w(TAG, TAGMSG + "-");
            count++;
        }
        count = 1;

    }

}
