package com.evlalor.editor.decorate;

/**
 * 可抛出的可运行
 */
public interface ThrowingRunnable {

  /**
   * 执行
   */
  void run() throws Exception;

}
