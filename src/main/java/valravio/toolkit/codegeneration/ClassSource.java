package valravio.toolkit.codegeneration;

import com.sun.tools.javac.Main;

import java.util.ArrayList;

import valravio.toolkit.ToolkitFile;

/**
 * Model a source code of a class.<br>
 * There are two methods to add methods:<br>
 * 1. Add a string containing the method to be used.<br>
 * 2. Add a method with the better supported MethodSource class.<br>
 */
public class ClassSource extends CodeSource {

    // Can switch off compilation so that you can view the generated
    // code more quickly.
    private static boolean COMPILE = true;

    /**
     * The generated class is always public; see PUBLIC_CLASS.
     */
    private String class_name_; // Name of the class.
    /**
     * Empty means the default package: no package line is written and no package folder is used.
     */
    private String package_name_ = "";
    /**
     * Empty means no extends clause is written.
     */
    private String base_class_ = "";
    /**
     * Set only by writeClass, so compileAndMove must run after it or javac gets an empty file
     * name.
     */
    private String file_name_ = "";
    private ArrayList<String> imports_ = new ArrayList<String>();
    private ArrayList<String> member_ = new ArrayList<String>();
    /**
     * Raw method strings are always written before methods_, whatever order the two kinds were
     * added in.
     */
    private ArrayList<String> string_methods_ = new ArrayList<String>();
    private ArrayList<MethodSource> methods_ = new ArrayList<MethodSource>();
    private ArrayList<ConstructorSource> constructors_ =
            new ArrayList<ConstructorSource>();

    /**
     * @param class_name Name of the class.
     */
    public ClassSource(String class_name) {
        class_name_ = class_name;
    }

    /**
     * @param class_name   Name of the class.
     * @param package_name Name of the package.
     */
    public ClassSource(String class_name, String package_name) {
        class_name_ = class_name;
        package_name_ = package_name;
    }

    /**
     * @param class_name   Name of the class.
     * @param base_class   Name of the base class that is to extend.
     * @param package_name Name of the package.
     */
    public ClassSource(String class_name, String base_class,
                       String package_name) {
        class_name_ = class_name;
        base_class_ = base_class;
        package_name_ = package_name;
    }

    /**
     * Returns a buffer containing the imports.
     *
     * @return Buffer filled with import statements.
     */
    public StringBuilder getImportBuffer() {
        StringBuilder import_buffer = new StringBuilder();
        for (String item : imports_) {
            import_buffer.append(IMPORT);
            import_buffer.append(BLANK);
            import_buffer.append(item);
            import_buffer.append(SEMICOLON);
            appendNewLineAndIndent(import_buffer, 0);
        }

        return import_buffer;
    }

    /**
     * Returns a buffer containing the member variables.
     *
     * @return Buffer filled with the member variables.
     */
    public StringBuilder getMemberBuffer() {
        StringBuilder member_buffer = new StringBuilder();
        for (String member : member_) {
            member_buffer.append(member);
            appendNewLineAndIndent(member_buffer, 0);
        }

        return member_buffer;
    }

    /**
     * @return String representing the package declaration.
     */
    public StringBuilder getPackageBuffer() {
        StringBuilder package_buffer = new StringBuilder();
        // Returns an empty buffer, so toString then starts with a blank line.
        if (package_name_.equals("")) {
            return package_buffer;
        }

        // Add package declaration.
        package_buffer.append(PACKAGE);
        package_buffer.append(BLANK);
        package_buffer.append(package_name_);
        package_buffer.append(SEMICOLON);
        package_buffer.append(NEW_LINE);

        return package_buffer;
    }

    /**
     * @return String representing the class declaration.
     */
    public StringBuilder getClassBuffer() {
        // No blank is appended because PUBLIC_CLASS already ends with a space.
        StringBuilder class_buffer = new StringBuilder(PUBLIC_CLASS);
        class_buffer.append(class_name_);
        class_buffer.append(BLANK);
        if (base_class_.equals("") == false) {
            class_buffer.append(EXTENDS);
            class_buffer.append(BLANK);
            class_buffer.append(base_class_);
            class_buffer.append(BLANK);
        }
        class_buffer.append(LEFT_CURLY_BRACE);
        class_buffer.append(NEW_LINE);
        return class_buffer;
    }

    /**
     * @return Buffer with the Constructor signature.
     */
    public StringBuilder getConstructorBuffer() {
        // Not used by toString, which renders ConstructorSource objects instead.
        StringBuilder constructor = new StringBuilder();
        appendNewLineAndIndent(constructor, 1);
        constructor.append(PUBLIC);
        constructor.append(BLANK);
        constructor.append(class_name_);
        constructor.append(LEFT_PARENTHESIS);
        constructor.append(RIGHT_PARENTHESIS);
        constructor.append(BLANK);
        constructor.append(LEFT_CURLY_BRACE);
        appendNewLineAndIndent(constructor, 1);
        constructor.append(RIGHT_CURLY_BRACE);

        return constructor;
    }

    /**
     * @param package_name Name of the new package.
     */
    public void setPackage(String package_name) {
        package_name_ = package_name;
    }

    /**
     * @param base_class Class to be extended for the new class.
     */
    public void setBaseClass(String base_class) {
        base_class_ = base_class;
    }

    /**
     * Adds the method string to the ArrayList of methods.
     *
     * @param method Method to be added.
     */
    public void addMethod(String method) {
        string_methods_.add(method);
    }

    /**
     * Adds the method to the ArrayList of methods.
     *
     * @param method Method to be added.
     */
    public void addMethod(MethodSource method) {
        methods_.add(method);
    }

    /**
     * @param constructor New constructor to be added to the class
     */
    public void addConstructor(ConstructorSource constructor) {
        constructors_.add(constructor);
    }

    /**
     * Add an import statement. Note that the "import " at the beginning
     * and ";" in the end must not be included.
     *
     * @param import_statement Import statement to be added to the class.
     */
    public void addImportStatement(String import_statement) {
        imports_.add(import_statement);
    }

    /**
     * Add a member variable to the class.
     *
     * @param modifier Modifier like public, private, static ...
     * @param type     Data type
     * @param name     Variable name
     */
    public void addMemberVariable(String modifier, String type,
                                  String name) {
        // No validation: the parts are joined with single blanks, e.g. "private int count;".
        String line = modifier + ' ' + type + ' ' + name + ';';
        member_.add(line);
    }

    /**
     * Takes the comples string generated by toString and writes it into the
     * file.
     *
     * @param path Path to save all class files. The package directory will
     *             be created beneath this.
     */
    public void writeClass(String path) {
        String package_path;

        // Turns the package into a folder path, e.g. "a.b" becomes "a/b", matching the layout
        // javac expects.
        package_path = package_name_.replace(POINT, '/');
        // Each empty part is skipped so that no leading or doubled slash appears in the path.
        if (path.equals("") == false && package_path.equals("") == false) {
            file_name_ =
                    path + "/" + package_path + "/" + class_name_ + ".java";
        } else if (path.equals("") == false && package_path.equals("") == true) {
            file_name_ = path + "/" + class_name_ + ".java";
        } else if (path.equals("") == true && package_path.equals("") == false) {
            file_name_ = package_path + "/" + class_name_ + ".java";
        } else {
            file_name_ = class_name_ + ".java";
        }

        // The file is written as a side effect of generating the source here.
        ToolkitFile.saveToFile(file_name_, this.toString());
    }

    /**
     * Calls javac and compiles the file.
     *
     * @param path       Path to save all class files. The package directory will
     *                   be created beneath this.
     * @param class_path Path to add to the CLASSPATH.
     */
    public void compileAndMove(String path, String class_path) {
        if (COMPILE == false) {
            return;
        }

        String[] compile_params = new String[5];
        compile_params[0] = CLASSPATH;
        compile_params[1] = class_path;
        compile_params[2] = "-d";
        compile_params[3] = path;
        compile_params[4] = file_name_;
        try {
            // Runs javac in-process; a non-zero result means a compile failure, which is only
            // printed and not thrown.
            int compile = Main.compile(compile_params);
            if (compile != 0) {
                System.err.println("compile: " + compile);
            }
        } catch (Exception e) {
            System.err.println("compile " + e.getMessage());
        }
    }

    /**
     * Generates a String with the whole class written to it.
     *
     * @return Generated String representing the class.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append(getPackageBuffer());
        result.append(NEW_LINE);
        result.append(getImportBuffer());
        result.append(NEW_LINE);
        result.append(getClassBuffer());
        result.append(NEW_LINE);
        result.append(getMemberBuffer());
        result.append(NEW_LINE);

        // With no constructor added, a public no-argument one is generated. It is stored in
        // constructors_, so it stays for later calls.
        if (constructors_.isEmpty() == true) {
            constructors_.add(new ConstructorSource(class_name_));
        }

        for (ConstructorSource constructor : constructors_) {
            result.append(constructor.toString());
            appendNewLineAndIndent(result, 1);
        }

        // A blank line separating constructors from methods, written only if there is at least one
        // method.
        if (string_methods_.size() != 0 || methods_.size() != 0) {
            appendNewLineAndIndent(result, 1);
        }

        for (String method : string_methods_) {
            result.append(method);
            appendNewLineAndIndent(result, 1);
        }

        for (MethodSource method : methods_) {
            result.append(method.toString());
            appendNewLineAndIndent(result, 1);

        }

        result.append(NEW_LINE);
        result.append(RIGHT_CURLY_BRACE);

        return result.toString();
    }

}
