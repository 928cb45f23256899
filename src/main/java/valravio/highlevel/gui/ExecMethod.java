package valravio.highlevel.gui;

import java.lang.reflect.Method;

import valravio.highlevel.system.xmlhandler.MethodComponent;

/**
 * A condition or command method offered for recalculation in the diagnosis frames: a
 * MethodComponent without documentation.
 */
public class ExecMethod extends MethodComponent
{
  /** Wraps method. */
  public ExecMethod(Method method)
  {
    // The null second argument stands for the documentation this component lacks.
    super(method, null);
  }
}
