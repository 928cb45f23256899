/*
 * Writes server parameters as parenthesised text blocks by reflection: a server_param block, a
 * player_param block, then one player_type block per type id from 0 to getPlayerTypes()-1. Each
 * block lists the object's declared fields whose names carry the block's prefix, and reads each
 * value through a matching getter.
 */
package valravio.system.toolkit;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import valravio.system.server.AccessibleAttributes;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.string.StringBuilding;

public class ParameterSerializer {

    public ParameterSerializer() {
    }
    
    public void appendParameters(ServerParameters parameters, PrintStream output) {
        appendServerParameters(parameters, output);
        appendPlayerParameters(parameters, output);
        for (int player_type_id = 0; player_type_id < parameters.getPlayerTypes(); player_type_id ++) {
            appendPlayerType(parameters.getPlayerTypeByID(player_type_id), output);
        }
    }
    
    private void appendPlayerType(HeterogenousPlayerType player_type, PrintStream output) {
        appendParameters(player_type, output, "player_type");
    }
    
    

    private void appendPlayerParameters(ServerParameters parameters, PrintStream output) {
        appendParameters(parameters, output, "player_param");
    }
    
    private void appendServerParameters(ServerParameters parameters, PrintStream output) {
        appendParameters(parameters, output, "server_param");
    }
    
    /**
     * Tries get<Name> first and falls back to getDefault<Name>. If neither exists, the second
     * NoSuchMethodException propagates to the caller, which prints it.
     */
    private Method getGetterMethod(AccessibleAttributes parameters, String field_name) throws SecurityException, NoSuchMethodException {
        try {
            String method_name = "get" + StringBuilding.toCamelCase(field_name);
            return parameters.getClass().getMethod(method_name, (Class<?>[]) null);
        } catch (NoSuchMethodException exc) {
            String method_name = "getDefault" + StringBuilding.toCamelCase(field_name);
            return parameters.getClass().getMethod(method_name, (Class<?>[]) null);
        }
    }
    
    private void appendParameters(AccessibleAttributes parameters, PrintStream output, String parameter_type_prefix) {
        String prefix = parameter_type_prefix + "_"; 
        output.append("(" + parameter_type_prefix);

        // Entries follow getDeclaredFields order, which Java does not guarantee to be any
        // particular order.
        for (Field field : parameters.getClass().getDeclaredFields()) {
            String field_name = field.getName();
            if (field_name.startsWith(prefix)) {
                // The name is the text between the prefix and the field name's last underscore, so
                // fields are expected to end in '_'; e.g. server_param_ball_speed_ gives
                // ball_speed. Without a trailing underscore, an inner underscore would end the
                // name instead.
                String parameter_name = field_name.substring(prefix.length(), field.getName().lastIndexOf('_'));
                output.append("(" + parameter_name + " ");
                try {
                    Method method = getGetterMethod(parameters, parameter_name);
                    Object return_value = method.invoke(parameters, (Object[]) null);
                    // Only primitive boolean fields print as 1 or 0; fields whose type name
                    // contains java.lang.String are quoted, and all other values use toString.
                    if (field.getGenericType() == boolean.class) {
                        output.append(((Boolean)return_value).booleanValue() ? "1" : "0");
                    } else {
                        if (field.getGenericType().toString().contains("java.lang.String")) {
                            output.append("\"" + return_value + "\"");
                        } else {
                            output.append(return_value.toString());
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // The closing parenthesis is written even when the getter failed, which leaves an
                // entry with no value.
                output.append(")");
            }
        }
        // Each block ends with a newline.
        output.append(")\n");
    }
    
    
}
