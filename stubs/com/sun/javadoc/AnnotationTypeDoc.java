package com.sun.javadoc;

/**
 * <b>Stand-in for the JDK's removed old doclet API (com.sun.javadoc, gone since JDK 13); it is not
 * the JDK's class.</b>
 * <p>
 * The type of an annotation, with only the member {@code ProjectDoclet} calls. The sources are only
 * parsed, not resolved, so the type is known by the name written in the source.
 */
public interface AnnotationTypeDoc {

  /**
   * @return the simple name of the annotation type, also when the source writes it fully qualified
   */
  String name();
}
