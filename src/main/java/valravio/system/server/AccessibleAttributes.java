/*
 * Contract for assigning a named attribute from its string value.
 */
package valravio.system.server;

public interface AccessibleAttributes {
    public void setFieldFromString(String field_name, String value);
}
