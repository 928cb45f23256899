/*
 * Empty interface with no members; implementers supply their own methods.
 */
package valravio.highlevel.system;

public interface Execution 
{
}
