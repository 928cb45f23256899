package com.sun.javadoc;

/**
 * <b>Stand-in for the JDK's removed old doclet API (com.sun.javadoc, gone since JDK 13); it is not
 * the JDK's class.</b>
 * <p>
 * One annotation written on a method, with only the member {@code ProjectDoclet} calls.
 */
public interface AnnotationDesc {

  /**
   * @return the annotation's type
   */
  AnnotationTypeDoc annotationType();
}
