package com.sun.javadoc;

/**
 * <b>Stand-in for the JDK's removed old doclet API (com.sun.javadoc, gone since JDK 13); it is not
 * the JDK's class.</b>
 * <p>
 * One parsed method, with only the members {@code ProjectDoclet} calls.
 */
public interface MethodDoc {

  /**
   * @return the simple name of the method
   */
  String name();

  /**
   * @return the main description of the doc comment (without block tags), "" if there is none
   */
  String commentText();

  /**
   * @return the doc comment as written, leading '*' of each line removed and block tags kept;
   *         "" if there is none
   */
  String getRawCommentText();

  /**
   * @return the annotations written on the method
   */
  AnnotationDesc[] annotations();
}
