package com.sun.tools.javadoc;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.lang.model.element.Modifier;
import javax.tools.Diagnostic;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.RootDoc;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.AnnotationTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;

/**
 * <b>Stand-in for the JDK's removed old javadoc entry point (com.sun.tools.javadoc.Main, gone since
 * JDK 13); it is not the JDK's class.</b>
 * <p>
 * Holds only the call {@code valravio.highlevel.gui.project.ProjectDoclet} makes. It parses the
 * given source files with the JDK's own compiler tree API (javax.tools and com.sun.source, module
 * jdk.compiler), without resolving any types, so no class path is needed. Then it hands the public
 * and protected classes and methods to the doclet's static {@code start(RootDoc)}, as the old
 * javadoc did by default.
 */
public class Main {

  private Main() {
  }

  /**
   * Parses the source files and runs the doclet on them.
   *
   * @param program_name name put in front of error messages
   * @param err_writer receives errors: missing files, parse errors, a failing doclet
   * @param warn_writer flushed at the end, nothing else is written to it
   * @param notice_writer flushed at the end, nothing else is written to it
   * @param doclet_class_name class with {@code public static boolean start(RootDoc)}
   * @param args the source files to read; every argument is taken as a file, options are not read
   * @return 0 if the doclet ran and returned true, 1 otherwise
   */
  public static int execute(String program_name, PrintWriter err_writer, PrintWriter warn_writer,
      PrintWriter notice_writer, String doclet_class_name, String... args) {
    try {
      JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
      if (compiler == null) {
        err_writer.println(program_name + ": error - this Java runtime has no compiler (jdk.compiler)");
        return 1;
      }
      List<File> files = new ArrayList<File>();
      for (String arg : args) {
        File file = new File(arg);
        if (!file.isFile()) {
          // Like the old javadoc: a missing file stops the run before the doclet is called.
          err_writer.println(program_name + ": error - File not found: \"" + arg + "\"");
          return 1;
        }
        files.add(file);
      }
      List<ClassDoc> classes = new ArrayList<ClassDoc>();
      // Sources are always read as UTF-8; the old javadoc used the platform default encoding
      // unless -encoding was given, and no options are read here.
      try (StandardJavaFileManager file_manager =
          compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
        JavacTask task = (JavacTask) compiler.getTask(null, file_manager,
            diagnostic -> {
              // Warnings from the parser are dropped; the old javadoc printed them to the warning
              // writer.
              if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                err_writer.println(program_name + ": " + diagnostic);
              }
            },
            null, null, file_manager.getJavaFileObjectsFromFiles(files));
        DocTrees trees = DocTrees.instance(task);
        for (CompilationUnitTree unit : task.parse()) {
          new ClassCollector(trees, classes).scan(unit, null);
        }
      }
      final ClassDoc[] class_docs = classes.toArray(new ClassDoc[classes.size()]);
      RootDoc root = new RootDoc() {
        @Override
        public ClassDoc[] classes() {
          return class_docs;
        }
      };
      Method start = Class.forName(doclet_class_name).getMethod("start", RootDoc.class);
      return Boolean.TRUE.equals(start.invoke(null, root)) ? 0 : 1;
    } catch (IOException | ReflectiveOperationException exc) {
      err_writer.println(program_name + ": error - " + exc);
      return 1;
    } finally {
      err_writer.flush();
      warn_writer.flush();
      notice_writer.flush();
    }
  }

  /**
   * Collects the public and protected classes of a compilation unit with their public and
   * protected methods. Method bodies and field initialisers are not entered, so local and
   * anonymous classes are left out, as in the old javadoc.
   */
  private static class ClassCollector extends TreePathScanner<Void, Void> {

    private DocTrees trees_;

    private List<ClassDoc> classes_;

    ClassCollector(DocTrees trees, List<ClassDoc> classes) {
      trees_ = trees;
      classes_ = classes;
    }

    @Override
    public Void visitClass(ClassTree class_tree, Void unused) {
      if (!isVisible(class_tree.getModifiers().getFlags(), getCurrentPath())) {
        return null;
      }
      final List<MethodDoc> methods = new ArrayList<MethodDoc>();
      for (Tree member : class_tree.getMembers()) {
        if (member.getKind() != Tree.Kind.METHOD) {
          continue;
        }
        MethodTree method = (MethodTree) member;
        TreePath method_path = new TreePath(getCurrentPath(), method);
        if (!method.getName().contentEquals("<init>")
            && isVisible(method.getModifiers().getFlags(), method_path)) {
          methods.add(createMethodDoc(method, method_path));
        }
      }
      classes_.add(new ClassDoc() {
        @Override
        public MethodDoc[] methods() {
          return methods.toArray(new MethodDoc[methods.size()]);
        }
      });
      return super.visitClass(class_tree, unused);
    }

    @Override
    public Void visitMethod(MethodTree method, Void unused) {
      return null;
    }

    @Override
    public Void visitVariable(VariableTree variable, Void unused) {
      return null;
    }

    /**
     * Public or protected as written, or a member of an interface that is not private (those are
     * public without saying so).
     */
    private boolean isVisible(Set<Modifier> flags, TreePath path) {
      if (flags.contains(Modifier.PUBLIC) || flags.contains(Modifier.PROTECTED)) {
        return true;
      }
      Tree parent = path.getParentPath().getLeaf();
      return !flags.contains(Modifier.PRIVATE)
          && (parent.getKind() == Tree.Kind.INTERFACE || parent.getKind() == Tree.Kind.ANNOTATION_TYPE);
    }

    private MethodDoc createMethodDoc(MethodTree method, TreePath path) {
      final String name = method.getName().toString();
      String raw_comment = trees_.getDocComment(path);
      final String raw_comment_text = (raw_comment != null) ? raw_comment : "";
      StringBuilder body = new StringBuilder();
      DocCommentTree comment = trees_.getDocCommentTree(path);
      if (comment != null) {
        for (DocTree part : comment.getFullBody()) {
          body.append(part.toString());
        }
      }
      final String comment_text = body.toString();
      List<AnnotationDesc> annotation_list = new ArrayList<AnnotationDesc>();
      for (AnnotationTree annotation : method.getModifiers().getAnnotations()) {
        // Only parsed, so the type is the name as written: "Condition" or
        // "valravio.system.lowlevel.execution.annotation.Execution" both give the simple name.
        String type_name = annotation.getAnnotationType().toString();
        final String simple_name = type_name.substring(type_name.lastIndexOf('.') + 1);
        final AnnotationTypeDoc type = new AnnotationTypeDoc() {
          @Override
          public String name() {
            return simple_name;
          }
        };
        annotation_list.add(new AnnotationDesc() {
          @Override
          public AnnotationTypeDoc annotationType() {
            return type;
          }
        });
      }
      final AnnotationDesc[] annotations = annotation_list.toArray(new AnnotationDesc[annotation_list.size()]);
      return new MethodDoc() {
        @Override
        public String name() {
          return name;
        }

        @Override
        public String commentText() {
          return comment_text;
        }

        @Override
        public String getRawCommentText() {
          return raw_comment_text;
        }

        @Override
        public AnnotationDesc[] annotations() {
          return annotations;
        }
      };
    }
  }
}
