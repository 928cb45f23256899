/*
 * Tree node holding a plan element or just a name, used both as the plan structure and as a Swing
 * MutableTreeNode. Each node keeps two links: parent_ for the tree it sits in and plan_parent_ for
 * the node of the enclosing plan, whose element supplies parameter values. Cloning copies a whole
 * subtree, cloning the elements too, and passes a nested plan's element the plan parent so its own
 * root is linked in.
 */
package valravio.highlevel.system.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import valravio.highlevel.system.xmlhandler.ParameterDefinition;

// uses Node Object as Data in Tree Structure
public class PlanElementNode implements Serializable, MutableTreeNode
{
    private static final long serialVersionUID = -6560911689168210109L;

    /**
     * Tree parent used by the Swing interface and printParents; null at the top.
     */
    private PlanElementNode parent_;
    
    /**
     * Node of the enclosing plan, followed by getPlanParentElement and printPlanParents; separate
     * from the tree parent.
     */
    private PlanElementNode plan_parent_;

    private PlanElement element_;
    private String internal_name_;

    private ArrayList<PlanElementNode> children_;

    private ArrayList<ParameterDefinition> incoming_used_parameters_;

    /**
     * Shared counter, so each node built through init gets a new id, clones included.
     */
    private static int id_count_ = 0;
    protected int id_;

    /**
     * The element must be non-null, since its internal name becomes the node's name.
     */
    public PlanElementNode(PlanElement element, PlanElementNode parent)
    {
        init(element, element.getInternalName(), parent);
    }

    public PlanElementNode(String internal_name, PlanElementNode parent)
    {
        init(null, internal_name, parent);
    }

    public void init(PlanElement element, String internal_name,
            PlanElementNode parent)
    {
        id_ = id_count_++;

        parent_ = parent;
        element_ = element;
        internal_name_ = internal_name;

        children_ = new ArrayList<PlanElementNode>();
        incoming_used_parameters_ = new ArrayList<ParameterDefinition>();

    }

    public int getID()
    {
        return id_;
    }

    public void addIncomingParameter(ParameterDefinition param)
    {
        incoming_used_parameters_.add(param);
    }

    public void addChild(PlanElementNode child)
    {
        children_.add(child);
    }

    public ArrayList<PlanElementNode> getChildren()
    {
        return children_;
    }

    public PlanElementNode getPlanParent()
    {
        return plan_parent_;
    }

    public PlanElement getPlanParentElement()
    {
        if (plan_parent_ == null)
        {
            return null;
        }

        return plan_parent_.element_;
    }

    public void setPlanParent(PlanElementNode plan_parent)
    {
        plan_parent_ = plan_parent;
    }

    public PlanElement getElement()
    {
        return element_;
    }

    public void setElement(PlanElement element)
    {
        element_ = element;
    }

    public String getInternalName()
    {
        return internal_name_;
    }

    public ArrayList<ParameterDefinition> getIncomingUsedParameters()
    {
        return incoming_used_parameters_;
    }

    /**
     * Collects leaves depth-first, left to right: a node with children A (which has child C) and B
     * yields [C, B], and a node with no children yields just itself.
     */
    public ArrayList<PlanElementNode> getLeaves()
    {
        ArrayList<PlanElementNode> leaves;
        leaves = new ArrayList<PlanElementNode>();

        getLeaves(leaves);

        return leaves;
    }

    private void getLeaves(ArrayList<PlanElementNode> leaves)
    {
        for (PlanElementNode child : children_)
        {
            child.getLeaves(leaves);
        }

        if (children_.isEmpty())
        {
            leaves.add(this);
        }

    }

    /**
     * deep clone of the subtree; sets parent and plan parent of the copy
     * 
     * @param parent
     * @param plan_parent
     * @return
     */
    public PlanElementNode clone(PlanElementNode parent,
            PlanElementNode plan_parent)
    {
        PlanElementNode clone;

        // A node without an element is copied by name only.
        if (element_ == null)
        {
            clone = new PlanElementNode(internal_name_, parent);
        }
        else
        {
            PlanElement plan_element_clone;
            if (element_ instanceof Plan)
            {
                Plan plan_element = (Plan)element_;
                // Plans are cloned with the plan parent so the copied plan's RootNode is linked to
                // it; other elements use their own clone.
                plan_element_clone = plan_element.clone(plan_parent);
            }
            else
            {
                plan_element_clone = element_.clone();
            }
            
            clone = new PlanElementNode(plan_element_clone, parent);
        }

        for (PlanElementNode child : children_)
        {
            // Children are cloned with the new node as tree parent and the same plan parent as
            // this call.
            clone.addChild(child.clone(clone, plan_parent));
        }

        for (ParameterDefinition param : incoming_used_parameters_)
        {
            clone.incoming_used_parameters_.add(param.clone());
        }

        // Set last, so the copy has the given plan parent whatever the original had.
        clone.plan_parent_ = plan_parent;
        
        return clone;
    }

    public void printParents()
    {
        System.out.println("Parents");

        PlanElementNode node;
        node = parent_;

        while (node != null)
        {

            System.out.println(node.getInternalName() + " id " + node.getID());
            node = node.getParent();
        }

        System.out.println("end of Parents");

    }

    public void printPlanParents()
    {
        System.out.println("PlanParents");

        PlanElementNode node;
        node = plan_parent_;

        while (node != null)
        {

            System.out.println(node.getInternalName() + " id " + node.getID());
            node = node.getPlanParent();
        }

        System.out.println("end of PlanParents");

    }

    public void printTree()
    {
        System.out.println("---- PRINT ----");

        printTree(0);
    }

    public void printTree(int indent)
    {
        int parent_id;

        for (int i = 0; i < indent; i++)
        {
            System.out.print(' ');
        }

        // -1 marks a node with no plan parent.
        parent_id = (plan_parent_ == null ? -1 : plan_parent_.getID());

        if (element_ != null)
        {
            System.out.println(element_.getInternalName() + " el_id "
                    + element_.getID() + " " + id_ + " parent_id " + parent_id);
        }
        else
        {
            System.out.println("null");
        }

        for (PlanElementNode child : children_)
        {
            child.printTree(indent + 2);
        }
    }

    public void setInternalName(String name)
    {
        internal_name_ = name;
    }

    /**
     * Drops the element, name and incoming parameters but keeps the children and both parent
     * links.
     */
    public void clearElementSpecificValues()
    {
        incoming_used_parameters_.clear();
        element_ = null;
        internal_name_ = null;
    }

    @Override
    public String toString()
    {
        return internal_name_;
    }

    // javax.swing.tree.MutableTreeNode
    @Override
    public Enumeration<PlanElementNode> children()
    {
        return Collections.enumeration(children_);
    }

    @Override
    public boolean getAllowsChildren()
    {
        return true;
    }

    @Override
    public PlanElementNode getChildAt(int index)
    {
        return children_.get(index);

    }

    @Override
    public int getChildCount()
    {
        return children_.size();
    }

    @Override
    public int getIndex(TreeNode node)
    {
        return children_.indexOf(node);
    }

    @Override
    public PlanElementNode getParent()
    {
        return parent_;
    }

    @Override
    public boolean isLeaf()
    {
        return children_.isEmpty();
    }

    @Override
    public void insert(MutableTreeNode child, int index)
    {
        // A non-PlanElementNode child fails the cast; the child's parent link is set after the
        // list insert.
        children_.add(index, (PlanElementNode) child);
        child.setParent(this);

    }

    @Override
    public void remove(int index)
    {
        // Both remove methods take the child out of the list but leave that child's parent_
        // unchanged.
        children_.remove(index);
    }

    @Override
    public void remove(MutableTreeNode node)
    {
        children_.remove(node);
    }

    @Override
    public void removeFromParent()
    {
        // Needs a non-null parent_; it calls the parent's remove with this node.
        parent_.remove(this);
    }

    @Override
    public void setParent(MutableTreeNode new_parent)
    {
        parent_ = (PlanElementNode) new_parent;
    }

    @Override
    public void setUserObject(Object object)
    {
        // Only prints a message; the node's element and name are not changed.
        System.out.println("set user object in PlanElementNode "
                + internal_name_);
    }
 
    public boolean isRoot()
    {
        // RootNode overrides this with true.
        return false;
    }

}
