/*
 * Empty interface that declares no methods or constants.
 */
package valravio.highlevel.system;

public interface Evaluation 
{
}
