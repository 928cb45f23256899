package com.sun.javadoc;

/**
 * <b>Stand-in for the JDK's removed old doclet API (com.sun.javadoc, gone since JDK 13); it is not
 * the JDK's class.</b>
 * <p>
 * Holds only what {@code valravio.highlevel.gui.project.ProjectDoclet} calls. The classes come from
 * the stand-in {@code com.sun.tools.javadoc.Main}, which parses the sources with the JDK's compiler
 * tree API.
 */
public interface RootDoc {

  /**
   * @return the public and protected classes of the parsed sources, nested ones included
   */
  ClassDoc[] classes();
}
