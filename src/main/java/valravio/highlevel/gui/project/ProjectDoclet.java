package valravio.highlevel.gui.project;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.RootDoc;
import com.sun.tools.javadoc.Main;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Class ProjectDoclet is used for getting the documentation text of methods carrying
 * a given annotation.
 */
@SuppressWarnings("restriction")
public class ProjectDoclet {
    /** map with the methodname: documentation - entry */
    private static Map<String, String> documentation_;
    
    /** simple name of the annotation to search for */
    private static String annotation_;
    
    /**
     * Constructor
     * @param annotation as String (simple name)
     * @param sources_files_to_analyze
     */
    public ProjectDoclet(String annotation, String[] sources_files_to_analyze) {
        // The fields are static because javadoc calls the static start method. Each new instance
        // resets the map that every instance reads.
        documentation_ = new HashMap<String,String>();
        annotation_ = annotation;
        PrintWriter writer = new PrintWriter(System.out);
        // Runs javadoc synchronously with this class as the doclet, so start has filled the map
        // before the constructor returns. All javadoc output goes to System.out.
        Main.execute(ProjectDoclet.class.getSimpleName(), writer, writer, writer, ProjectDoclet.class.getName(), sources_files_to_analyze);
    }
    
    
    /**
     * Parsing the classes and calling the methoddocu writer
     * @param root
     * @return true if everything was fine
     */
    public static boolean start(RootDoc root) {
        for (ClassDoc class_doc : root.classes()) 
        {
            for (MethodDoc method_doc : class_doc.methods()) 
            {
                writeDoc(method_doc);
            }
        }
        return true;
    }
    
    /**
     * Writing the documentation of the method to the map documentation_
     * with the key of the method name.
     * @param method_doc
     */
    private static void writeDoc(MethodDoc method_doc)
    {
        if (hasComment(method_doc) && hasAnnotation(method_doc, annotation_)) {
            // Overloaded methods share the same key, so the last one visited wins. The raw text
            // still includes the javadoc tags.
            documentation_.put(method_doc.name(), method_doc.getRawCommentText());
        }
    }
    
    
    /**
     * check if the method has a comment
     * @param method
     * @return true if the method has any comment - otherwise false
     */
    private static boolean hasComment(MethodDoc method) {
        // Only methods with non-empty comment text are recorded.
        return (method.commentText() != null && method.commentText().length() > 0) ? true : false;
    }
        
    /**
     * Check if the method has annotation of given name.
     * @param method
     * @param annotation_name
     * @return true if yes and false if not:)
     */
    private static boolean hasAnnotation(MethodDoc method, String annotation_name) {
        for (AnnotationDesc annotation : method.annotations()) {
            // Matches on the simple name only, so annotations with the same name from different
            // packages all count.
            if (annotation.annotationType().name().equals(annotation_name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the documentation text from a given methodname.
     * @param name of the method
     * @return documentation (String) of the method
     */
    public String getDocumentation(String name) {
        // Returns null for a method that was not found, had no comment or lacked the annotation.
        return documentation_.get(name);
    }
}
