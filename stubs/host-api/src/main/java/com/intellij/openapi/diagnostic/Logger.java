// Stand-in for the host's API: the logger type handed to plug-ins, written over log4j 1.2.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Logger {
  @NotNull private final org.apache.log4j.Logger myLogger;

  private Logger(@NotNull org.apache.log4j.Logger logger) {
    myLogger = logger;
  }

  @NotNull
  public static Logger getInstance(@NotNull String category) {
    return new Logger(org.apache.log4j.Logger.getLogger(category));
  }

  public boolean isDebugEnabled() {
    return myLogger.isDebugEnabled();
  }

  public void debug(@Nullable String message) {
    myLogger.debug(message);
  }

  public void debug(@Nullable String message, @Nullable Throwable t) {
    myLogger.debug(message, t);
  }

  public void info(@Nullable String message) {
    myLogger.info(message);
  }

  public void warn(@Nullable String message) {
    myLogger.warn(message);
  }

  public void warn(@Nullable String message, @Nullable Throwable t) {
    myLogger.warn(message, t);
  }

  public void error(@Nullable String message, @Nullable Throwable t) {
    myLogger.error(message, t);
  }

  /**
   * Logs the message with the exception text as a warning; the stack trace goes to debug only.
   */
  public void warnAndDebugDetails(@Nullable String message, @Nullable Throwable t) {
    myLogger.warn(t == null ? message : message + ": " + t);
    if (t != null && myLogger.isDebugEnabled()) {
      myLogger.debug(message, t);
    }
  }
}
