/*
 * Shows, for one player and a chosen cycle, what the player was listening to, what it heard, what
 * it knew about the ball and what it said. The constructor copies the player's world states into a
 * map keyed by cycle and keeps the caller's per-cycle debug map. It then builds four stacked
 * panels and fills them for the starting cycle. Each later cycleChanged call looks up the player's
 * world state and, if one is loaded, the server's world state for that cycle. It refills every
 * field from those states or from debug entries read through getDebugEntry, which falls back to
 * the NDA text.
 */
package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import valravio.highlevel.gui.diagnosis.StorageManager;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.execution.DummyHighLevelGateway;
import valravio.system.tactics.communication.SayModel;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;

public class HearFrame extends ServerFrame
{
  private static final long serialVersionUID = 1463104043919481350L;
  private int uniform_number_ ;
  private String     text_ ;

  /**
   * Player's own world states keyed by cycle; cycleChanged reads it with the cycle number, so a
   * cycle with no entry gives a null state.
   */
  private HashMap<Integer, WorldState> world_states_ = new HashMap<Integer, WorldState>() ;
  /**
   * Per cycle, a map from a debug key such as "hear_model_set" or "received_msg" to its list of
   * entries; the constructor replaces this empty map with the caller's map, so both refer to the
   * same object.
   */
  private HashMap<Integer, HashMap<String, ArrayList<String>>> di_  
                                  = new HashMap<Integer, HashMap<String, ArrayList<String>>>() ;
  
  // types of DebugFrames 
  private static final String FRAME_TYPE = "Hear" ;

  private static final String       HEAR_MODEL_SET  = "hear_model_set" ;
  private static final String       RECEIVED_MSG    = "received_msg" ;
  /**
   * Sentinel that getDebugEntry returns when no entry exists; callers test for it with equals, so
   * the sentinel text is also what appears in fields that have no data.
   */
  private static final String       NDA            = " no debug info available " ;
  private static final String       PLAYERS_MESSAGE_SET = "players_message_set_players" ;

  /**
   * These counts size the arrays and bound the layout loops, so each must equal the number of
   * captions or fields that initFields fills.
   */
  private static final int TOP_CAPTIONS     = 3 ;
  private static final int TOP_TEXT_FIELDS  = 3 ;
  /**
   * The caption arrays are static and shared by every HearFrame; the text fields and areas belong
   * to each frame.
   */
  private static String[] top_captions_       = new String[TOP_CAPTIONS];
  private JTextField[] top_text_fields_  = new JTextField[TOP_TEXT_FIELDS];

 // CAPTIONS && TEXT_FIELDS : ReCeiVed
  private static final int RCV_CAPTIONS       = 3 ;
  private static final int RCV_TEXT_FIELDS    = 3 ;
  private static final int RCV_TEXT_AREAS     = 2 ;
  private static String[]    rcv_captions_   = new String[RCV_CAPTIONS];
  private JTextField[]  rcv_text_fields_ = new JTextField[RCV_TEXT_FIELDS];
  private JTextArea[]  rcv_text_areas_ = new JTextArea[RCV_TEXT_AREAS];
  private static final String CONTENT = "Content";
  private static final String RCG = "RCG";

 // CAPTIONS && TEXT_FIELDS : message SeNT
  private static final int SENT_CAPTIONS    = 2 ;
  private static final int SENT_TEXT_FIELDS = 2 ;
  private static String[]   sent_captions_  = new String[SENT_CAPTIONS];
  private JTextField[] sent_text_fields_ = new JTextField[SENT_TEXT_FIELDS];

 // CAPTIONS && TEXT_FIELDS : ball
  private static final int BALL_CAPTIONS    = 3 ;
  private static final int BALL_TEXT_FIELDS = 3 ;
  private static String[]   ball_captions_  = new String[BALL_CAPTIONS];
  private JTextField[] ball_text_fields_ = new JTextField[BALL_TEXT_FIELDS];
  
  /**
   * Constructor
   * 
   * @param worldstates
   *          : world states of the player, keyed by cycle
   * @param di
   *          : debug info, keyed by cycle
   * @param team_name
   * @param uniform_number
   * @param cycle
   *          : the cycle to show first
   * @param title
   * @param sm
   * @param filename
   */
  public HearFrame
      ( HashMap<Integer,Object> worldstates,
        HashMap<Integer, HashMap<String, ArrayList<String>>> di, 
        String team_name, int uniform_number, int cycle,
        String title, StorageManager sm, String filename)
  {
    super (worldstates.size(), title, team_name, cycle) ;

    // 1. store worldmodels and their related debug info
    di_ = di ;
    uniform_number_ = uniform_number ;
    // Each value is cast to WorldState, so a value of any other type throws ClassCastException
    // here and the frame is never built.
    for ( Integer key : worldstates.keySet() )
    {
      world_states_.put(key, (WorldState)worldstates.get(key));
    }
    
    // 2.initialize frame
    try
    {
      // jbInit must run before cycleChanged, because cycleChanged writes into the text fields that
      // jbInit creates through initFields; an exception here is only printed.
      jbInit() ;
      pack() ;
      setVisible(true) ;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    
    HighLevelGateway gw = new DummyHighLevelGateway() ;
    LowlevelDebug lowlevel_debug = new LowlevelDebug() ;
    lowlevel_debug.setHighLevelGateway(gw) ;
    
    // now update view and variables with information from the given cycle
    cycleChanged(cycle) ;
    
    // Prints the share of stored cycles that have a received-message entry, as computed by
    // hearPerCycles.
    System.out.println("HEAR/CYCLES = " + hearPerCycles()) ;
  }

  private void jbInit()
  {
    text_ = "Hear " + getTeamName() + "#" + uniform_number_ ;
    setTitle(text_) ;
    
    // One column of four rows, added in the order top, received, ball and sent.
    JPanel main_panel = new JPanel(new GridLayout(4, 1));

    // Must come first: the loops below add components straight from the arrays that initFields
    // fills.
    initFields() ;
    
    // top
    GridBagLayout top_layout = new GridBagLayout();
    JPanel top_panel = new JPanel(top_layout);
    top_panel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
    // With x false and fixed_place 0, the captions go down column 0 (rows 0, 1, 2) and the loop
    // puts the matching text fields in column 1 on the same rows.
    addLabelElements(top_captions_, false, 0, 0, top_panel, top_layout) ;
    for ( int i = 0; i < TOP_TEXT_FIELDS ; i++ )
    {
      GridBagConstraints gbc = makeGBC(1, i, 1, 1);
      addElementWest(top_text_fields_[i], top_panel, gbc, top_layout);
    }
    main_panel.add(top_panel);
    
    // rcv
    GridBagLayout rcv_layout = new GridBagLayout();
    JPanel rcv_panel = new JPanel(rcv_layout);
    rcv_panel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
    addLabelElements(rcv_captions_, false, 0, 0, rcv_panel, rcv_layout) ;
    for ( int i = 0; i < RCV_TEXT_FIELDS ; i++ )
    {
      GridBagConstraints gbc = makeGBC(1, i, 1, 1);
      addElementWest(rcv_text_fields_[i], rcv_panel, gbc, rcv_layout);
    }
    // The rows below the three caption rows hold two headings in row 3 and two text areas that
    // start at row 4 and span two rows each.
    JLabel content = new JLabel(CONTENT) ;
    addElementWest(content, rcv_panel, makeGBC(0, 3, 1, 1), rcv_layout);
    JLabel rcg = new JLabel(RCG) ;
    addElementWest(rcg, rcv_panel, makeGBC(1, 3, 1, 1), rcv_layout);
    rcv_text_areas_[0] = new JTextArea("XXX\nXXX") ;
    rcv_text_areas_[0].setLineWrap(true) ;
    addElementWest(rcv_text_areas_[0], rcv_panel, makeGBC(0, 4, 1, 2), rcv_layout) ;
    rcv_text_areas_[1] = new JTextArea("YYY\nYYY") ;
    rcv_text_areas_[1].setLineWrap(true) ;
    addElementWest(rcv_text_areas_[1], rcv_panel, makeGBC(1, 4, 1, 2), rcv_layout) ;
    main_panel.add(rcv_panel);
    
    // ball
    GridBagLayout ball_layout = new GridBagLayout();
    JPanel ball_panel = new JPanel(ball_layout);
    ball_panel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
    addLabelElements(ball_captions_, false, 0, 0, ball_panel, ball_layout) ;
    for ( int i = 0; i < BALL_TEXT_FIELDS ; i++ )
    {
      GridBagConstraints gbc = makeGBC(1, i, 1, 1);
      addElementWest(ball_text_fields_[i], ball_panel, gbc, ball_layout);
    }
    main_panel.add(ball_panel);

    // sent
    GridBagLayout sent_layout = new GridBagLayout();
    JPanel sent_panel = new JPanel(sent_layout);
    sent_panel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
    addLabelElements(sent_captions_, false, 0, 0, sent_panel, sent_layout) ;
    for ( int i = 0; i < SENT_TEXT_FIELDS ; i++ )
    {
      GridBagConstraints gbc = makeGBC(1, i, 1, 1);
      addElementWest(sent_text_fields_[i], sent_panel, gbc, sent_layout);
    }
    main_panel.add(sent_panel);
    
    getContentPane().add(main_panel,BorderLayout.CENTER) ;
  }

  /**
   * Fills the shared captions and creates this frame's text fields; the placeholder texts stay
   * visible until cycleChanged overwrites them.
   */
  private void initFields()
  {
    // TOP CAPTIONS
    top_captions_[0] = "Attention to Player" ;
    top_captions_[1] = "Distance to Player" ;
    top_captions_[2] = "Server Distance" ;
    
    // TOP TEXT FIELDS
    for ( int i = 0 ; i < TOP_TEXT_FIELDS ; i++ )
    {
      JTextField text_field = new JTextField("X");
      text_field.setEditable(false);
      top_text_fields_[i] = text_field ;
    }

    // RCV CAPTIONS
    rcv_captions_[0] = "Attention was set to" ;
    rcv_captions_[1] = "Received Message from" ;
    rcv_captions_[2] = "Message Type" ;
    
    // RCV TEXT FIELDS
    for ( int i = 0 ; i < RCV_TEXT_FIELDS ; i++ )
    {
      JTextField text_field = new JTextField("X");
      text_field.setEditable(false);
      rcv_text_fields_[i] = text_field ;
    }
    
    // SENT CAPTIONS
    sent_captions_[0] = "Message SENT:" ;
    sent_captions_[1] = "Message PLAIN:" ;
    
    // SENT TEXT FIELDS
    for ( int i = 0 ; i < SENT_TEXT_FIELDS ; i++ )
    {
      JTextField text_field = new JTextField("Z");
      text_field.setEditable(false);
      sent_text_fields_[i] = text_field ;
    }

    // BALL CAPTIONS
    ball_captions_[0] = "Ball AGE:" ;
    ball_captions_[1] = "TNM Find Ball:" ;
    ball_captions_[2] = "BM Rest:" ;
    
    // BALL TEXT FIELDS
    for ( int i = 0 ; i < BALL_TEXT_FIELDS ; i++ )
    {
      JTextField text_field = new JTextField("U");
      text_field.setEditable(false);
      ball_text_fields_[i] = text_field ;
    }
  }
  
  /******************************************
   *** 
   *** HELPER METHODS TO MAKE THE GUI PRETTY
   ***
   ******************************************/
  
  private void addElementWest(JComponent element, JComponent parent,
                              GridBagConstraints gbc, GridBagLayout layout)
  {
    // BOTH fill and weightx 1 let every cell stretch with the panel's width, with extra space
    // going to every column alike.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1 ;
    layout.setConstraints(element, gbc);
    parent.add(element);
  }

  /**
   * If x is true the captions run along row fixed_place from column start_counter; if false they
   * run down column fixed_place from row start_counter. For example, false, 0, 0 with three
   * captions gives cells (0,0), (0,1) and (0,2).
   */
  private void addLabelElements(String[] captions, boolean x,
                                           int start_counter, int fixed_place,
                                           JComponent parent, GridBagLayout layout)
  {
    GridBagConstraints gbc = null ;
    
    for (int i = 0; i < captions.length ; i++)
    {
      JLabel label = new JLabel(captions[i]);
      if ( x )
        gbc = makeGBC(start_counter + i, fixed_place, 1, 1);
      else
        gbc = makeGBC(fixed_place, start_counter + i, 1, 1);
      addElementWest(label, parent, gbc, layout);
    }
  }
  
  private GridBagConstraints makeGBC(int x, int y, int width, int height)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.insets = new Insets(1, 1, 1, 1);
    return gbc;
  }

  @Override
  protected void cycleChanged(int cycle)
  {
    // Either state may stay null: the player map may lack the cycle, and the server map from the
    // superclass may not be loaded.
    WorldState player_ws = null ;
    WorldState server_ws = null ;
    
    if ( world_states_ != null )
    {
      player_ws = world_states_.get(cycle);
    }

    if ( server_states_ != null )
    {
      server_ws = server_states_.get(cycle);
    }
    
    
    
    System.out.println("---------- " + cycle + " Server states are null " + 
                       (server_states_ == null) + " server_ws " + (server_ws ==null)) ;
    
    
    // The hear_model_set entry holds the uniform number the player was set to listen to, as text.
    String attention_to = getDebugEntry(cycle, HEAR_MODEL_SET, 0) ;
    String responsibility = "?" ;
    int unum_to_listen = 0 ;
    
    // Cycle 0 and a missing entry leave unum_to_listen at 0; otherwise the entry must parse as an
    // integer, or parseInt throws NumberFormatException out of this method.
    if ( cycle != 0 && !attention_to.equals(NDA) )
    {
      unum_to_listen = Integer.parseInt(attention_to) ;
      
      responsibility = SayModel.getResponsibilityString(unum_to_listen) ;
    }
    
    // For example, an entry of "7" shows "7 (…)" with the responsibility text, and a missing entry
    // shows the NDA text followed by "(?)".
    top_text_fields_[0].setText(attention_to + " (" + responsibility + ")") ;
   
    // A value of 0 in unum_to_listen means no player to listen to, so both distance fields keep
    // whatever they showed before.
    if ( cycle != 0 && unum_to_listen != 0 )
    {
    
 // top text field, distance
      try
      {
        // Any Throwable in this block, including a null player_ws, is caught below. That handler
        // writes the NDA text into the received and sent fields, not into the distance fields.
        Player player_to_listen = player_ws.getPlayer(unum_to_listen) ;
        Player self = player_ws.getPlayer(uniform_number_) ;
        double dist = self.getPosition().distance(player_to_listen.getPosition()) ;
        top_text_fields_[1].setText(Double.toString(Calculation.round(dist, 2))) ;
      
        if ( server_ws != null )
        {
          Player server_player = server_ws.getPlayer(unum_to_listen) ;
          // Measures from the player's own believed position to the server's position of the
          // listened-to player, to compare with the believed distance shown just above.
          dist = self.getPosition().distance(server_player.getPosition()) ;
          top_text_fields_[2].setText(Double.toString(Calculation.round(dist, 2))) ;
        }
        else
        {
          top_text_fields_[2].setText("server file not loaded!") ;
        }
      }
      catch ( Throwable t )
      {
        rcv_text_fields_[0].setText(NDA) ;
        sent_text_fields_[0].setText(NDA) ;
        sent_text_fields_[1].setText(NDA) ;
      
        System.out.println("oo") ;
      }
    }
     
    /*
     * 
     * receive text fields
     * 
     */
      
      String di_message_str = getDebugEntry(cycle, RECEIVED_MSG, 0) ;
      
      // 0 : message as string
      // 1 : sender
      // 2 : ball direction
      if (!di_message_str.equals(NDA))
      {
        // The entry must hold at least three '#'-separated parts (message, sender, ball
        // direction), or indexing throws ArrayIndexOutOfBoundsException out of this method.
        String[] di_message_info = di_message_str.split("#") ;
        String message = di_message_info[0] ;
        String sender = di_message_info[1] ;
        
        String dir = di_message_info[2];
        String pretty = "nix" ;
        
        System.out.println(message) ;
      
        String t0 = NDA ;
        if ( player_ws != null )
        {
          // The attention field takes the focus number stored in the player's own world state, not
          // the debug entry.
          t0 = Integer.toString(player_ws.getPlayer(uniform_number_).getFocusNumber()) ;
        }
        rcv_text_fields_[0].setText(t0) ;
        rcv_text_fields_[1].setText(sender);
        rcv_text_areas_[0].setText(pretty) ;   
      }
      else
      {
        // Without a received message, the attention field shows the hear_model_set entry with its
        // responsibility text. parseInt runs here even for cycle 0.
        String t0 = getDebugEntry(cycle, HEAR_MODEL_SET, 0);
        if ( !t0.equals(NDA) )
          t0 += " (" + SayModel.getResponsibilityString(Integer.parseInt(t0)) + ")" ;

        rcv_text_fields_[0].setText(t0) ;
        rcv_text_fields_[1].setText(NDA) ;
        rcv_text_fields_[2].setText(NDA) ;
      }

    /*
     * 
     * ball text fields
     * 
     */
      if ( player_ws != null )
      {
        // Ball age is taken at the displayed cycle from the player's stored ball.
        ball_text_fields_[0].setText(Integer.toString(player_ws.getBall().age(cycle))) ;
      }
      else
        ball_text_fields_[0].setText("-") ;
      
      // The four-argument getDebugEntry shows "-" instead of the NDA text when the key is missing.
      ball_text_fields_[1].setText(getDebugEntry(cycle, "tnm-find-ball", 0, "-")) ;
      
      ball_text_fields_[2].setText(getDebugEntry(cycle, "reset-ball", 0, "-")) ;
  
    /*
     * 
     * message sent text fields
     * 
     */
    
      String sent_message    = getDebugEntry(cycle, PLAYERS_MESSAGE_SET, 0) ;
      // A missing say or players_message_set entry shows the NDA text in the sent fields.
      String plain_message   = getDebugEntry(cycle, "say", 0) ;
    
      sent_text_fields_[0].setText(sent_message) ;
      sent_text_fields_[1].setText(plain_message) ;
  }
  
  @Override
  protected void serverFileLoaded()
  {
  }
  
  @Override
  protected void agentChanged(int agent)
  {
}
  
  /**
   * Returns the debug entry, or the given alternative text if none is available.
   * 
   * @param cycle
   * @param what
   * @param which
   * @param nda
   * @return
   */
  private String getDebugEntry(int cycle, String what, int which, String nda)
  {
    // Example: when the entry is missing the lookup returns NDA, and the nda argument (such as
    // "-") is returned instead; any other value passes through unchanged.
    String is = getDebugEntry(cycle, what, which) ;
    
    if ( is.equals(NDA) )
      return nda ;
    
    return is ;
  }
  
  /**
   * Returns the debug entry, or NDA if none is available.
   * 
   * @param cycle
   * @param what
   * @param which
   * @return
   */
  private String getDebugEntry(int cycle, String what, int which)
  {
    // The cycle is autoboxed as a map key. A missing cycle or key, or a null element, gives NDA,
    // while a list shorter than which + 1 throws IndexOutOfBoundsException.
    HashMap<String, ArrayList<String>> cycle_map = di_.get(cycle) ;
    
    if ( cycle_map != null )
    {
      ArrayList<String> list = cycle_map.get(what) ;
      
      if ( list != null )
      {
        String ret = list.get(which) ;
        
        if ( ret != null )
          return ret ;
      }
    }
    
    return NDA ;
  }

  /**
   * Share of cycles in which a message was received.
   * 
   * @return
   */
  protected double hearPerCycles()
  {
    // Walks cycles 0 to size-1, so it assumes the keys are exactly those numbers. Example: 10
    // cycles with 3 received-message entries gives 0.3, and an empty map gives 0/0, which is NaN.
    double cycles = di_.size() ;
    double num_hear = 0 ;
    
    for ( int i = 0 ; i < cycles ; i++ )
      if ( !getDebugEntry(i, RECEIVED_MSG, 0).equals(NDA) )
        ++num_hear ;

    return num_hear/cycles ;
  }
}
