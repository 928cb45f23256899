package com.sun.javadoc;

/**
 * <b>Stand-in for the JDK's removed old doclet API (com.sun.javadoc, gone since JDK 13); it is not
 * the JDK's class.</b>
 * <p>
 * One parsed class, with only the member {@code ProjectDoclet} calls.
 */
public interface ClassDoc {

  /**
   * @return the public and protected methods the class declares, without constructors
   */
  MethodDoc[] methods();
}
