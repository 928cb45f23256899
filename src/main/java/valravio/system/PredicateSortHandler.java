package valravio.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.yprolog.Clause;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * Handles resortings of prolog predicates. This is needed if you want to get variable
 * bindings that refer to a sorted list.
 * 
 * If you want to use this support for a particular predicate, you just have to
 * register a new PredicateSort in the constructor.
 */
public class PredicateSortHandler implements TimeEventListener {

    //the predicates that are supported here at the moment:
	public static final String OWN_PLAYER_BY_AGE = "ownPlayerByAge";
	public static final String ENEMY_PLAYER_BY_AGE = "enemyPlayerByAge";
	public static final String OWN_PLAYER_BY_THREAT = "ownPlayerByThreat";
	public static final String ENEMY_PLAYER_BY_THREAT = "enemyPlayerByThreat";
	
	private Prolog prolog_;
	private SingleInstanceStorage sis_;
	
	/**
	 * creates a new PredicateSortHandler and registers it as time event listener.
	 */
	public PredicateSortHandler(Prolog prolog, SingleInstanceStorage sis){
	    prolog_ = prolog;
	    sis_ = sis;
	    predicate_sorts_ = new ArrayList<PredicateSort>();
	    // The handler registers itself as a listener before any sort exists. It relies on the
	    // listener not being called back until construction has finished.
	    sis_.getHighLevelGateway().addTimeEventListener(this);
	    //manual loading of predicate sort resources. Any new predicate
        //sort object(that refer to a special prolog predicate)
        //must be loaded here.

	    register(new PredicateSort(OWN_PLAYER_BY_AGE, 1) {
            @Override
            protected ArrayList<Integer> sort() {
                return playerByAgeSort(true);
            }
        });
	    register(new PredicateSort(ENEMY_PLAYER_BY_AGE, 1) {
            @Override
            protected ArrayList<Integer> sort() {
                return playerByAgeSort(false);
            }
        });
	    register(new PredicateSort(OWN_PLAYER_BY_THREAT, 1) {
            @Override
            protected ArrayList<Integer> sort() {
                return playerByThreatSort(true);
            }
        });
	    register(new PredicateSort(ENEMY_PLAYER_BY_THREAT, 1) {
            @Override
            protected ArrayList<Integer> sort() {
                return playerByThreatSort(false);
            }
        });
	}
	
	private ArrayList<PredicateSort> predicate_sorts_;
	private void register(PredicateSort sort){
	    predicate_sorts_.add(sort);
	}
	
    /**
     * resorts every registered predicate each time the time changes.
     */
    public void timeChanged(TimeEvent event) {
        
        // The predicates are reorganized on every time change, so the bindings follow the current
        // world state.
        for(PredicateSort sort : predicate_sorts_)
            if(sort.isRegistered()) 
                prolog_.reorganize(sort.getClause(), sort.sort(), sort.getSortPoint());
    }

    /**
     * this is an abstract class that specifies a prolog predicate 
     * that refers to a special resorted list of abstractions.
     */
    private abstract class PredicateSort{
        
        private int sort_point_;
        private Clause clause_;
        private boolean registered_ = true;
        
        /**
         * creates a new predicate sort.
         * @param functor the functor of the predicate that you want to resort   
         * @param arity the arity of the predicate
         */
        public PredicateSort(String functor, int arity){
            
            clause_ = prolog_.getClauseFromKB(functor, arity);
            if(clause_ == null) {
                System.err.println("Error in PredicateSortHandler: predicate to sort is not registered in prolog.");
                registered_ = false;
            }
            // Sorting always starts at position 0 of the clause, since nothing else sets this
            // value.
            sort_point_ = 0;
        }

        /**
         * @return the clause to resort
         */
        public Clause getClause(){

            return clause_;
        }
        
        /**
         * @return the sort point in the clause
         */
        public int getSortPoint(){
        	
        	return sort_point_;
        }
        
        /** true if the predicate to sort was found in the prolog knowledge base */
        public boolean isRegistered(){
            return registered_;
        }
        
        /**
         * This method is called on every time change.
         * @return the abstractions in sorted order
         */
        protected abstract ArrayList<Integer> sort();
    }
    
    /**
     * sorting for the prolog predicates "ownPlayerByAge" and "enemyPlayerByAge"
     */
    private ArrayList<Integer> sort_ = new ArrayList<Integer>(11);
    private ArrayList<Player> players_by_age_ = new ArrayList<Player>(11);
    private ArrayList<Integer> playerByAgeSort(boolean own){
        
        sort_.clear();
        players_by_age_.clear();
        final WorldState ws = sis_.getWorldModel().getWorldState();
        Player[] players =  own ? ws.getOwnPlayers() : ws.getEnemyPlayers();
        for(Player player : players) players_by_age_.add(player);
        final int cycle = sis_.getWorldModel().getWorldState().getCycle();
        
        Collections.sort(players_by_age_,
                new Comparator<Player>(){
                    /**
                     * returns -1 when o1 is younger than o2, else 1.
                     */
                    public int compare(Player o1, Player o2) {
                        // The comparator never returns 0, so equal ages break the comparator
                        // contract. Collections.sort may throw an IllegalArgumentException for
                        // such inputs.
                        if(o1.age(cycle) < o2.age(cycle))
                            return -1;
                        else
                            return 1;
                    }
                }
        );
        
        for(Player player : players_by_age_){
            // Only the abstraction ids are passed to prolog, in ascending order of age at the
            // current cycle.
            sort_.add(player.getAbstraction());
        }
        
        return sort_;
    }
    
    /**
     * sorting for the prolog predicates "ownPlayerByThreat" and "enemyPlayerByThreat"
     */
    private ArrayList<Player> players_by_threat_ = new ArrayList<Player>(11);
    private ArrayList<Integer> playerByThreatSort(boolean own){
        
        sort_.clear();
        players_by_threat_.clear();
        final WorldState ws = sis_.getWorldModel().getWorldState();
        Player[] players =  own ? ws.getOwnPlayers() : ws.getEnemyPlayers();
        for(Player player : players) players_by_threat_.add(player);
        int cycle = sis_.getWorldModel().getWorldState().getCycle();
        
        Collections.sort(players_by_threat_,
                new Comparator<Player>(){
                    /**
                     * returns 1 when o1 is a lower threat than o2,
                     * so higher threats come first.
                     */
                    public int compare(Player o1, Player o2) {
                        // The threat is recomputed on every comparison against the current ball.
                        // Higher threat sorts first.
                        double threat_o1 = SituationAnalysis.getThreatValueForPlayer(ws.getBall(), o1);
                        double threat_o2 = SituationAnalysis.getThreatValueForPlayer(ws.getBall(), o2);
                        // Equal threats give -1 in both directions, so the same contract concern
                        // applies as for the age sort.
                        if(threat_o1 < threat_o2)
                           return 1;
                        else
                           return -1;
                    }
                }
        );
        
        for(Player player : players_by_threat_){
            sort_.add(player.getAbstraction());
        }
        
        return sort_;
    }
}
