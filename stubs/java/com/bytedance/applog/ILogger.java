/* Part of the AppLog stand-in (see AppLog). */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
