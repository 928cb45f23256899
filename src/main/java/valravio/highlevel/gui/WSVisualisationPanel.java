package valravio.highlevel.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * This class visualises the server worldstate, the player worldstate and the
 * sensed worldstate for the current player.
 */
public class WSVisualisationPanel extends GameVisualisationPanel
{

    /** generated serial version ID */
    private static final long serialVersionUID = -229907161111202773L;
    /**
     * Key into the per-cycle debug map whose first entry holds the uniform number of the player
     * the hear line points to.
     */
    private static final String HEAR_MODEL_SET = "hear_model_set";
    /**
     * Sentinel returned by getDebugEntry when nothing is found; paintGame compares against it by
     * value, so an entry with this exact text would be read as missing.
     */
    private static final String NDA = " no debug info available ";
    /** x offset for the uniform numbers for the player ws */
    private static final int X_UN_OFFSET = 3;
    /** y offset for the uniform numbers for all ws */
    private static final int Y_UN_OFFSET = -2;

    /**
     * worldstate of the player
     */
    private WorldState player_ws_;
    /**
     * worldstate of the server state
     */
    private WorldState server_ws_;
    /**
     * worldstate of the sense state
     */
    private WorldState sense_ws_;

    /** list with point to draw */
    private ArrayList<SafeVector2D> points_;
    /** debug information */
    private HashMap<Integer, HashMap<String, ArrayList<String>>> di_;
    /** current cycle, both player and server */
    private int cycle_;
    /** abstraction of the current player to paint */
    private int abstraction_;

    /** flag if player uniform numbers are used */
    private boolean player_un_;
    /** flag if server uniform numbers are used */
    private boolean server_un_;
    /** flag if sense uniform numbers are used */
    private boolean sense_un_;
    /** flag if head direction of agent should be painted */
    private boolean head_dir_;

    /** flag to paint player parts of the visualisation */
    private boolean paint_player_;
    /** flag to paint server parts of the visualisation */
    private boolean paint_server_;
    /** flag to paint sense parts of the visualisation */
    private boolean paint_sense_;
    /** flag to paint hear parts of the visualisation */
    private boolean paint_hear_;

    /**
     * Constructor of the worldstate visualisation panel
     * 
     * @param player_ws The player's worldstate
     * @param server_ws The last server worldstate
     * @param sense_ws The sensed worldstate, <tt>null</tt> when there is none
     * @param points A list of points to be drawn. <tt>null</tt> if no points are
     *            to be drawn
     * @param cycle The current cycle to report
     * @param abstraction The abstraction of the current player
     * @param player_uniform_numbers Whether player uniform numbers should be painted
     * @param server_uniform_numbers Whether server uniform numbers should be painted
     * @param body_dir Whether head directions should be painted
     * @param di Debug information concerning hear information
     */
    public WSVisualisationPanel( WorldState player_ws, WorldState server_ws, WorldState sense_ws,
            ArrayList<SafeVector2D> points, int cycle, int abstraction, boolean player_uniform_numbers,
            boolean server_uniform_numbers, boolean body_dir,
            HashMap<Integer, HashMap<String, ArrayList<String>>> di )
    {
        // Sets the per-cycle fields first; the remaining fields stay fixed until their setters are
        // called.
        update( player_ws, server_ws, sense_ws, points, cycle );
        di_ = di;
        abstraction_ = abstraction;
        player_un_ = player_uniform_numbers;
        server_un_ = server_uniform_numbers;
        // Sense uniform numbers start hidden, unlike player and server, until
        // setSenseUniformNumbers turns them on.
        sense_un_ = false;
        head_dir_ = body_dir;
        paint_hear_ = true;
        paint_player_ = true;
        paint_server_ = true;
        paint_sense_ = true;
    }

    /**
     * Updates the panel to visualise the given worldstates <p>
     * 
     * Values that are constant during a logfile are not changed.
     * 
     * @param player_ws The player's world state
     * @param server_ws The current world state from the server
     * @param sense_ws The current sensed world state
     * @param points A collection of point to paint
     * @param cycle The current cycle of the world state
     */
    public void update( WorldState player_ws, WorldState server_ws, WorldState sense_ws,
            ArrayList<SafeVector2D> points, int cycle )
    {
        // The world states and point list are kept by reference, so later changes by the caller
        // show up on the next repaint.
        player_ws_ = player_ws;
        server_ws_ = server_ws;
        sense_ws_ = sense_ws;
        points_ = points;
        cycle_ = cycle;
    }

    /**
     * @param abstraction The abstraction of the current agent
     */
    public void setAbstraction( int abstraction )
    {
        abstraction_ = abstraction;
    }

    /**
     * @param player_uniform_numbers flag whether uniform numbers
     *            for player should be drawn
     */
    public void setPlayerUniformNumbers( boolean player_uniform_numbers )
    {
        player_un_ = player_uniform_numbers;
    }

    /**
     * @param server_uniform_numbers flag whether uniform numbers
     *            for server should be drawn
     */
    public void setServerUniformNumbers( boolean server_uniform_numbers )
    {
        server_un_ = server_uniform_numbers;
    }

    /**
     * @param sense_uniform_numbers flag whether uniform numbers for sense
     *            should be drawn
     */
    public void setSenseUniformNumbers( boolean sense_uniform_numbers )
    {
        sense_un_ = sense_uniform_numbers;
    }

    /**
     * @param paint_player whether to paint player part of world state
     */
    public void setPaintPlayer( boolean paint_player )
    {
        paint_player_ = paint_player;
    }

    /**
     * @param paint_server whether to paint server part of world state
     */
    public void setPaintServer( boolean paint_server )
    {
        paint_server_ = paint_server;
    }

    /**
     * @param paint_sense whether to paint sense part of world state
     */
    public void setPaintSense( boolean paint_sense )
    {
        paint_sense_ = paint_sense;
    }

    /**
     * @param body_dir Whether head directions should be painted.
     */
    public void setPainHeadDir( boolean body_dir )
    {
        head_dir_ = body_dir;
    }

    /**
     * @param paint_hear_model Whether the hear model should be painted.
     */
    public void setPaintHearModel( boolean paint_hear_model )
    {
        paint_hear_ = paint_hear_model;
    }


    @Override
    public void paint( Graphics g )
    {
        // The background goes down before any world state, so every layer drawn after it stays
        // visible.
        super.paint( g );

        paintBackground( g );


        // With only one set of numbers shown, the player numbers sit at +3 on x, the same offset
        // the server uses.
        int player_x_offset = X_UN_OFFSET;
        // if both are drawn, move them with the offset in opposite directions drawn along the x-axis
        if ( server_un_ && player_un_ )
            player_x_offset = -1 * player_x_offset - 3;

        // Player state is drawn filled, and server state is drawn unfilled on top of it, so both
        // stay visible where they overlap.
        if ( paint_player_ ) paintGame( g, player_ws_, player_un_, player_x_offset, Y_UN_OFFSET, true, Color.MAGENTA, Color.GREEN,
                Color.RED, Color.BLUE );
        // paint server_ws_ unfilled
        if ( paint_server_ ) paintGame( g, server_ws_, server_un_, X_UN_OFFSET, Y_UN_OFFSET, false, Color.MAGENTA, Color.BLACK, Color.RED, Color.BLUE );
        // paint sense_ws_ now
        if ( paint_sense_ )
        {
            // Sense numbers and fill follow the other layers: with server shown they take the
            // player offset and are filled, with nothing else shown they are filled at the default
            // offset.
            int x = X_UN_OFFSET;
            boolean fill = false;
            if ( paint_server_ )
            {
                x = player_x_offset;
                fill = true;
            }
            if ( !paint_server_ && !paint_player_ ) fill = true;

            // The ball colour pink and the GREEN self colour set sensed objects apart from the
            // player and server layers.
            paintGame( g, sense_ws_, sense_un_, x, Y_UN_OFFSET, fill, Color.GREEN, Color.PINK, Color.CYAN, Color.GRAY );
        }

        // paint points_
        if ( points_ != null ) for ( SafeVector2D point : points_ )
            paintPoint( g, point, Color.BLACK );

    }


    /**
     * Paints the game configuration stored in the ws
     * 
     * @param g The Graphics object to paint on
     * @param ws The game configuration
     * @param un Flag whether uniform numbers for players should be drawn
     * @param un_x_offset The x offset for uniform numbers
     * @param un_y_offset The y offset for uniform numbers
     * @param fill Flag whether we paint all (<tt>true</tt>) or only filled
     *            (<tt>false</tt>)
     * @param self_color Color in which self should be painted
     * @param ball_color Color in which the ball should be painted
     * @param own_color Color in which other own players should be painted
     * @param enemy_color Color in which enemy players should be painted
     */
    private void paintGame( Graphics g, WorldState ws, boolean un, int un_x_offset, int un_y_offset,
            boolean fill, Color self_color, Color ball_color, Color own_color, Color enemy_color )
    {
        // return if ws is not there
        if ( ws == null ) return;

        // Self is looked up by abstraction_, so self may be painted even when it is not marked
        // valid, unlike the other players below.
        Player self = ws.getPlayer( abstraction_ );
        // paint self_
        if ( self != null )
        {
            // if uniform numbers should be shown, create the String, otherwise keep it empty so no number
            // will be drawn
            String un_string = getUniformNumberString( un, self.getUniformNumber() );
            // Self is always drawn with age 0, so it never fades the way aged players and the ball
            // may.
            paintPlayer( g, self, self_color, Color.BLACK, head_dir_, fill, 0, un_string );
        }

        // paint other own agents
        for ( Player player : ws.getOwnPlayers() )
        {
            // if uniform numbers should be shown, create the String, otherwise keep it empty so no number
            // will be drawn
            if ( player != null && player.valid() && player.getAbstraction() != abstraction_ )
            {
                String un_string = getUniformNumberString( un, player.getUniformNumber() );
                // The age relative to cycle_ is passed on so stale estimates can be drawn
                // differently.
                paintPlayer( g, player, own_color, Color.BLACK, head_dir_, fill, player.age( cycle_ ), un_string );
            }
        }
        // paint enemy agents
        for ( Player player : ws.getEnemyPlayers() )
        {
            // if uniform numbers should be shown, create the String, otherwise keep it empty so no number
            // will be drawn
            if ( player != null && player.valid() )
            {
                String un_string = getUniformNumberString( un, player.getUniformNumber() );
                paintPlayer( g, player, enemy_color, Color.BLACK, head_dir_, fill, player.age( cycle_ ), un_string );
            }
        }

        // paint the ball
        if ( ws.getBall() != null && ws.getBall().valid() )
            paintBall( g, ws.getBall(), ball_color, ws.getBall().age( cycle_ ) );


        // The hear line is drawn once for every world state painted, so it can appear up to three
        // times.
        if ( paint_hear_ )
        {
            Player player = ws.getPlayer( abstraction_ );
            // Entry 0 of the list must be a decimal uniform number; any other text makes parseInt
            // throw NumberFormatException out of paint.
            String target_unum_str = getDebugEntry( cycle_, HEAR_MODEL_SET, 0 );

            if ( !target_unum_str.equals( NDA ) )
            {
                // The parsed number is passed to getPlayer, the same lookup used for abstraction_
                // above.
                int target_unum = Integer.parseInt( target_unum_str );

                Player target = ws.getPlayer( target_unum );

                if ( player != null && target != null && target.valid() )
                    paintHearLine( g, player.getPosition(), target.getPosition() );
            }
            else System.out.println( "paint hear but no debug info available" );
        }
    }

    /**
     * Returns a String of the uniform number representation or an empty String if
     * uniform numbers should not be shown or unum is <tt>101</tt>, i.e. unknown.
     * @param use Whether uniform numbers should be shown
     * @param uniform_number The uniform number to represent
     * @return The uniform number as String, or an empty String
     */
    private String getUniformNumberString( boolean use, int uniform_number )
    {
        // 101 marks an unknown uniform number and gives an empty label, as does a disabled flag;
        // for example 7 gives "7", while 101 gives "".
        return use && uniform_number != 101 ? Integer.toString( uniform_number ) : "";
    }

    /**
     * This returns debug information about a given cycle.
     * 
     * @param cycle The cycle to obtain information about
     * @param what What debug information is of interest
     * @param which Which entry of that list is of interest? Usually 0 or 1.
     * @return The debug entry, or a String indicating unavailable debug information
     */
    private String getDebugEntry( int cycle, String what, int which )
    {
        // Every level of missing data, from no map to no cycle, key or entry, gives NDA instead of
        // null.
        if ( di_ == null ) return NDA;

        HashMap<String, ArrayList<String>> cycle_map = di_.get( cycle );

        if ( cycle_map != null )
        {
            ArrayList<String> list = cycle_map.get( what );

            if ( list != null )
            {
                // An index past the end of the list throws IndexOutOfBoundsException instead of
                // falling through to NDA.
                String ret = list.get( which );
                if ( ret != null ) return ret;
            }
        }
        return NDA;
    }
}
