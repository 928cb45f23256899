/*
 * Tests ClassSource from start to finish. It builds a class named Test that extends Object and has
 * a string-based main method, a static dummy method and an instance testMethod. It writes the
 * source under src, compiles it into classes, then loads it by reflection and calls testMethod.
 * setUp and tearDown both delete generated .java and .class files, so every run starts from empty
 * folders.
 */
package valravio.toolkit.codegeneration;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

import valravio.toolkit.filefilter.ClassFileFilter;
import valravio.toolkit.filefilter.JavaFileFilter;

public class ClassSourceTest extends TestCase {
    private static final String CLASSES_DIR = "classes";
    private static final String SRC_DIR = "src";
    private static final String METHOD_NAME = "testMethod";

    private ClassSource class_source_ = null;

    public ClassSourceTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        removeTestFiles();
    }

    @Override
    protected void tearDown() throws Exception {
        class_source_ = null;
        removeTestFiles();
        super.tearDown();
    }

    /**
     * Only .java files under src and .class files under classes are deleted; other files stay.
     */
    private static void removeTestFiles() {
        emptyDir(SRC_DIR, new JavaFileFilter());
        emptyDir(CLASSES_DIR, new ClassFileFilter());
    }

    /**
     * Remove all files from filter filter from folder dir_name.
     *
     * @param dir_name Only search files in this directory.
     * @param filter   Remove all files that match this filter.
     */
    public static void emptyDir(String dir_name, FileFilter filter) {
        File dir = new File(dir_name);
        File[] help;

        // A missing folder is not a directory, so nothing is listed or deleted.
        if (dir.isDirectory() == true) {
            help = dir.listFiles(filter);
            for (File file : help) {
                file.delete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void testToString() {
        String class_name = "Test";
        // With an empty package, writeClass saves to src/Test.java and the class is looked up by
        // its bare name.
        String package_name = "";
        class_source_ = new ClassSource(class_name);
        class_source_.setBaseClass("Object");
        String helloWorld = "public static void main(String[] args) {\n" +
                "    int help = dummy(1); \n" +
                "   System.out.println(\"Geh' weg \" + help);\n" +
                "  }";

        class_source_.addMethod(helloWorld);

        MethodSource dummy = new MethodSource("public static",
                                              "int", "dummy");
        dummy.addParameter("int", "hugo");
        dummy.addLineOfCode("return hugo;", 0);
        class_source_.addMethod(dummy);

        MethodSource test_method = new MethodSource("public ",
                                                    "int", METHOD_NAME);
        test_method.addParameter("int", "hugo");
        test_method.addLineOfCode("return hugo;", 0);
        class_source_.addMethod(test_method);

        // writeClass must run first because it sets the file name that compileAndMove hands to
        // javac: "-classpath", "", "-d", "classes", "src/Test.java".
        class_source_.writeClass(SRC_DIR);
        class_source_.compileAndMove(CLASSES_DIR, "");

        try {
            Class clazz;
            if (package_name.equals("")) {
                // Class.forName uses the test's own class loader, so the classes folder must be
                // reachable from the running classpath.
                clazz = Class.forName(class_name);
            } else {
                clazz = Class.forName(package_name + '.' + class_name);
            }

            Method method = null;
            Method[] help_methods = clazz.getMethods();
            // If several methods have this name, the last one found is kept; only one is generated
            // here.
            for (Method help_method : help_methods) {
                if (help_method.getName().equals(METHOD_NAME)) {
                    System.out.println("------------Found method " + METHOD_NAME);
                    method = help_method;
                }
            }

            // No constructor was added, so ClassSource.toString inserts a public no-argument
            // constructor, which newInstance uses.
            Object object = clazz.newInstance();
            int param = 5;
            // The int 5 is boxed for invoke. testMethod returns its parameter unchanged, so the
            // Integer result unboxes to 5.
            int result = (Integer) method.invoke(object, param);
            assertEquals("return value of method", param, result);
            System.out.println("param " + param + " result " + result);
        } catch (IllegalAccessException ex1) {
            fail("IllegalAccessException " + class_name);
        } catch (InstantiationException ex1) {
            fail("IllegalInstantiationException " + class_name);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            fail("ClassNotFound " + class_name);
        } catch (InvocationTargetException ex) {
            fail("InvocationTargetExc " + class_name + ": " + ex.getCause());
        }

    }
}
