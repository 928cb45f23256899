package valravio.system.lowlevel.execution;

/**
 *  
 * Contains the information for generating the ranking of players who can be
 * fastest at a certain position.<p>
 * 
 * To generate this fastest to ranking one has to store all information about the
 * players who can be "fastest to" like this:
 * <p><tt>
 * FastestToRanking fastest_to = new FastestToRanking();<br>
 * ...<br>
 * fastest_to.addPlayer(player y,intercept_estimate (y));<br>
 * ...</tt></p><p>
 * 
 * As already it is mentioned this information can be post-processed:<br>
 * To find the ranking of a certain player and the raw information about this player can be
 * accessed through (identified via the player number abstraction):
 * <p><tt>
 * int rank = fastest_to.getRanking(abstraction);<br>
 * double estimate = fastest_to.getInterceptEstimate(abstraction);
 * </tt></p><p> 
 * 
 * It is possible to find the rating difference and the rating estimate difference between
 * two different tests:<br>
 * To find the rating difference between a test "test1" and a test "test2" use:
 * <p><tt>
 * double diff = test1.ratingDiff(test2);
 * </tt></p><p><br>
 *  
 * To find the estimate difference between a test "test1" and a test "test2" use:
 * <p><tt>
 * double diff = test1.estimateDiff(test2);
 * </tt></p><p><br>
 * 
 */
public class FastestToRanking 
{
    
 //##########################################################################
 //								INTERFACE														
 //##########################################################################   
   
    
//################## Constants #############################################

    /**
     * Total number of objects considered at once---all 22 agents on the field.
     */
    private static final int OBJECT_AMOUNT = 22;
    /**
     * Maximum value for the estimation of the intercept.
     */
    private static final double NORM_MAXVAL = 100.0;

    
//################## Variables #############################################

    /**
     * Estimated intercept times.
     */
    private double[] intercept_estimate_ = new double[OBJECT_AMOUNT];
    /**
     * Ranking of players.
     */
    private int[] ranking_ = new int[OBJECT_AMOUNT];
        
    
//################## Build    

    /**
     * Default Constructor.
     */
    public FastestToRanking() 
    {
        for (int i = 0; i < intercept_estimate_.length; i++) 
        {
            // Unset players start at MAX_VALUE so they rank behind every real estimate.
            intercept_estimate_[i] = Double.MAX_VALUE; 
        }
    }
    
 //##################  Tools   

    /**
     * Add player data to Ranking table.
     * @param abstraction player's ABSTRACTION.
     * @param intercept_estimate player's intercept_estimate.
     */
    public void addPlayer(final int abstraction, final double intercept_estimate) 
    {
        intercept_estimate_[resolve(abstraction)] = intercept_estimate;
        // The whole ranking is rebuilt on each add, about 22 times 22 comparisons.
        updateRanking();
    }

    /**
     * Get intercept estimate time for given player.
     * @param abstraction player's ABSTRACTION.
     * @return player's intercept estimate
     */
    public double getInterceptEstimate(final int abstraction) 
    {
        return intercept_estimate_[resolve(abstraction)];
    }

    /**
     * Get rating for this player number.
     * @param abstraction player's ABSTRACTION.
     * @return player's rating.
     */
    public int getRanking(final int abstraction) 
    {
        return ranking_[resolve(abstraction)];
    }

    /**
     * Determine difference of ranking to other Ranking.
     * @param other_ranking other object Ranking with different input data.
     * @return overall difference of ranking to other Ranking
     */
    public double ratingDiff(final FastestToRanking other_ranking) 
    {
        double diff = 0.0;
        for (int i = 0; i < OBJECT_AMOUNT; i++) 
        {
            // Sum of absolute rank differences over all 22 slots; 0 means identical rankings.
            diff += Math.abs((other_ranking.ranking_[i]) - (this.ranking_[i]));
        }
        return diff;
    }

    /**
     * Determine difference of normalized estimate times to other fastest
     * Ranking.
     * @param other_ranking other object Ranking with different input data.
     * @return overall difference of estimate time to other object Ranking
     */
    @SuppressWarnings("boxing")
	public double estimateDiff(final FastestToRanking other_ranking) 
    {
        // Estimates are normalized on copies, so neither ranking is changed.
        final FastestToRanking current_ranking_normalized = this.clone();
        final FastestToRanking other_ranking_normalized = other_ranking.clone();
        current_ranking_normalized.normalizeEstimates(NORM_MAXVAL);
        other_ranking_normalized.normalizeEstimates(NORM_MAXVAL);
        double diff = 0.0;
        for (int i = 0; i < OBJECT_AMOUNT; i++) 
        {
            diff += Math.abs(other_ranking_normalized.intercept_estimate_[i]
                             - current_ranking_normalized.intercept_estimate_[i]);
        }
        return diff;
    }

    /**
     * Check whether this Ranking object is equal to parameter object.
     * @param other_ranking other Ranking object.
     * @return true if both Fastest-to-Rankings have the same player-ranking.
     */
    public boolean equalRanking(final FastestToRanking other_ranking) 
    {
        return (ratingDiff(other_ranking) == 0.0);
    }

    /**
     * Normalize estimate times to norm_maxval.
     * @param norm_maxval new maximum for times.
     */
    public void normalizeEstimates(final double norm_maxval) 
    {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one. If every
        // value is 0 or less, factor is huge or infinite.
        double max = Double.MIN_VALUE;
        for (int i = 0; i < OBJECT_AMOUNT; i++) 
        {
            if (intercept_estimate_[i] > max && intercept_estimate_[i] != Double.MAX_VALUE) 
            {
                max = intercept_estimate_[i];
            }
        }
        // Unset slots (still MAX_VALUE) are left out of max and are not scaled.
        // Example: with estimates 5 and 10 only, factor 100/10 gives 50 and 100.
        final double factor = norm_maxval / max;
        for (int i = 0; i < OBJECT_AMOUNT; i++) 
        {
            if (intercept_estimate_[i] != Double.MAX_VALUE)
            {
                intercept_estimate_[i] *= factor;
            }
        }
    }

    /**
     * Internal function to update complete ranking after a player's entry.
     */
    private void updateRanking() 
    {
        int ranking;
        for (int p = 0; p < OBJECT_AMOUNT; p++) 
        {
            // Rank = 1 + the number of players with strictly smaller estimates; equal estimates
            // share a rank, e.g. 3,5,5,7 gives 1,2,2,4.
            ranking = 1;
            for (int i = 0; i < OBJECT_AMOUNT; i++) 
            {
                if (i != p && (intercept_estimate_[i] < intercept_estimate_[p])) 
                {
                    ranking++;
                }
            }
            ranking_[p] = ranking;
        }
    }

    /**
     * Resolve player's ABSTRACTION to the index in arrays.
     * @param abstraction input ABSTRACTION.
     * @return index for arrays containing values of the players.
     */
    private int resolve(int abstraction) 
    {
        // Zero is not a valid abstraction; the assert only works when assertions are enabled.
        assert(abstraction != 0);
        if (abstraction < 0) 
        {
            // Negative abstractions -1..-11 map to indices 11..21; positive 1..11 map to 0..10.
            // Anything outside 1..11 in size goes out of bounds.
            abstraction = 11 + Math.abs(abstraction) - 1;
        } 
        else 
        {
            abstraction -= 1;
        }
        return abstraction;
    }

    @SuppressWarnings("boxing")
	@Override
	public String toString() 
    {
        String result = "";
        result += "FastestToRanking:\n";
        for (int i = 0; i < OBJECT_AMOUNT; i++) 
        {
            result += "Abs[" + i + "] Est[" + intercept_estimate_[i] + "] Rank[" + ranking_[i] + "]\n";
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public FastestToRanking clone() 
    {
        // The constructor's MAX_VALUE fill is overwritten by the copy loop.
        final FastestToRanking clone = new FastestToRanking();
        for (int i = 0; i < OBJECT_AMOUNT; i++)
        {
            clone.intercept_estimate_[i] = this.intercept_estimate_[i];
            clone.ranking_[i] = this.ranking_[i];
        }
        return clone;
    }

}
