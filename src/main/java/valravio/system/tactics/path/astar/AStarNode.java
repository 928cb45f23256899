package valravio.system.tactics.path.astar;

import valravio.toolkit.math.SafeVector2D;

/**
 * Search node whose predecessor chain leads back towards the start.
 */
public class AStarNode implements Comparable<AStarNode>
{
    private AStarNode predecessor_;

    private SafeVector2D position_;

    public AStarNode(AStarNode predecessor, SafeVector2D position)
    {
        predecessor_ = predecessor;
        position_ = position;
    }

    public AStarNode getPredecessor()
    {
        return predecessor_;
    }

    public SafeVector2D getPosition()
    {
        return position_;
    }

    @Override
    public int compareTo(AStarNode o)
    {
        // Orders by x, then y, so equal positions (and only they) compare as 0, as in equals.
        if (o.position_.isEqual(position_))
        {
            return 0;
        }
        else if (position_.getX() != o.position_.getX())
        {
            return position_.getX() < o.position_.getX() ? -1 : 1;
        }
        else
        {
            return position_.getY() < o.position_.getY() ? -1 : 1;
        }
    }

    @Override
    public int hashCode()
    {
        // SafeVector2D compares through isEqual, so a shared value keeps hashing consistent with equals.
        return 0;
    }

    /**
     * The predecessor is ignored, so nodes reached by different routes are equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other instanceof AStarNode)
        {
            return this.position_.isEqual(((AStarNode) other).position_);
        }
        else
        {
            return false;
        }
    }
}
