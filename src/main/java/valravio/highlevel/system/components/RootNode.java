/*
 * A PlanElementNode without a tree parent or element that reports itself as root; plans create one
 * per clone.
 */
package valravio.highlevel.system.components;

public class RootNode extends PlanElementNode
{

    private static final long serialVersionUID = 6375720186819275132L;

    public RootNode(String internal_name)
    {

        // no parent
        super(internal_name, null);

    }

    @Override
    public boolean isRoot()
    {
        return true;
    }

}
