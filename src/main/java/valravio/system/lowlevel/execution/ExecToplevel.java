package valravio.system.lowlevel.execution;

/**
 * Top level class of the low level execution layer. All behaviour is inherited from {@link Dribble}.
 */
public class ExecToplevel extends Dribble {
}
