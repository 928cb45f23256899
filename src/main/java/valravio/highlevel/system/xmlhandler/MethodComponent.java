/*
 * Wraps a reflected Method and optional documentation as a ProjectComponent named by the method's
 * name. Ordering uses String.compareTo on those names, so overloads compare as 0. toString adds
 * the simple names of the parameter types, for example "run : (int, String)".
 */
package valravio.highlevel.system.xmlhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MethodComponent implements ProjectComponent {

    private Method method_;
    private String documentation_;

    public MethodComponent(Method method, String documentation) {
        method_ = method;
        documentation_ = documentation;
    }

    @Override
    public String getInternalName() {
        return method_.getName();
    }

    @Override
    public int compareTo(ProjectComponent other) {
        return getInternalName().compareTo(other.getInternalName());
    }

    public Method getMethod() {
        return method_;
    }
    
    public int getParameterCount() {
    	return method_.getParameterTypes().length;
    }

    public String getDocumentation() {
        // A null documentation string is replaced by placeholder text.
        return (documentation_ != null) ? documentation_ : "<no documentation found>";
    }

    @Override
    public String toString() {
        return String.format("%s : (%s)", getInternalName(), parametersToString());
    }

    /**
     * Joining an empty list gives an empty string, so a method without parameters shows as "name :
     * ()".
     */
    private String parametersToString() {
        List<String> parameters = new ArrayList<String> (method_.getParameterTypes().length);
        for (Class<?> parameter : method_.getParameterTypes()) {
            parameters.add(parameter.getSimpleName());
        }
        return StringUtils.join(parameters, ", ");
    }
}
