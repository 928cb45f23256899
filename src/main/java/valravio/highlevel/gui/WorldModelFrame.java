package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valravio.system.ValraVioInitialisationException;
import valravio.system.worldmodel.WorldState;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Frame that charts how far one player's world states are from the server states, by error type,
 * with an optional threshold.
 */
public class WorldModelFrame extends ServerFrame implements ChangeListener
{

	/**
	 * generated serial version id
	 */
	private static final long serialVersionUID = 9138773407368035699L;

	/**
	 * player and server world states
	 */
	private HashMap<Integer, WorldState> world_states_;

	/**
	 * error calculations
	 */
	private WorldModelError error_handler_;

	/**
	 * assemled text
	 */
	private String text_;

	/**
	 * width, height, various parts of frame
	 */
	private static int WIDTH = 600;
	/**
	 * These sizes are static but not final, so a change to one affects every frame.
	 */
	private static int HEIGHT = 450;
	private static int PANE_HEIGHT = 50;
	private static int CHART_HEIGHT = 270;
	private static int BORDER = 10;

	//
	// components
	//
	private JComboBox combo_box_;

	private JCheckBox threshold_check_box_;

	private JTextField threshold_textfield_;

	private JLabel chart_label_;

	private JLabel mean_error_text_label_;

	private JLabel mean_error_value_label_;

	private JLabel deviation_text_label_;

	private JLabel deviation_value_label_;

	private JLabel current_error_text_label_;

	private JLabel current_error_value_label_;

	private int uniform_number_;

	/**
	 * Constructor of WorldModelFrame
	 * @throws ValraVioInitialisationException 
	 */
	public WorldModelFrame( HashMap<Integer, Object> worldstates,
			String team_name, int uniform_number, int cycle, String title )
			throws ValraVioInitialisationException
	{
		// The frame is sized to the number of world states; the map values must be WorldState or
		// the cast below throws ClassCastException.
		super( worldstates.size(), title, team_name, cycle );

		uniform_number_ = uniform_number;

		// set data
		world_states_ = new HashMap<Integer, WorldState>( worldstates.size() );

		for ( Integer key : worldstates.keySet() )
			world_states_.put( key, (WorldState) worldstates.get( key ) );

		// A failure while building the UI is printed and swallowed, so later calls may find
		// combo_box_ null.
		try
		{
			jbInit();
			this.setVisible( true );
			this.pack();
		} catch ( Exception e )
		{
			e.printStackTrace();
		}

		// Error figures need server states, so until a server file is loaded only the title and
		// cycle are updated.
		if ( server_states_ != null ) serverFileLoaded();
		else cycleChanged( cycle );
	}

	/**
	 * Adds components to pane
	 */
	private void jbInit()
	{
		text_ = "WMError " + getTeamName() + "#" + uniform_number_;
		setTitle( text_ );

		// The left and right border insets are added so the chart width stays at WIDTH plus
		// padding.
		int border_insets = getBorder().getBorderInsets( this ).left;
		border_insets += getBorder().getBorderInsets( this ).right;
		this.setPreferredSize( new Dimension( WIDTH + border_insets + 2 * BORDER,
				HEIGHT ) );

		// main pane
		JPanel main_panel = new JPanel();
		main_panel.setPreferredSize( new Dimension( WIDTH, PANE_HEIGHT ) );

		// top pane
		JPanel top_panel = new JPanel();
		top_panel.setPreferredSize( new Dimension( WIDTH, PANE_HEIGHT ) );

		this.setVisible( true );

		createFileMenu();

		// create combo box
		combo_box_ = new JComboBox();
		combo_box_.setPreferredSize( new Dimension( 150, 20 ) );
		combo_box_.addActionListener( new ComboBoxActionListener() );
		top_panel.add( combo_box_ );
		// Stays disabled until serverFileLoaded creates error_handler_; cycleChanged and
		// stateChanged check this flag so they never reach a null handler.
		combo_box_.setEnabled( false );

		// mean error labels
		mean_error_text_label_ = new JLabel( "Mean error" );
		mean_error_text_label_.setVisible( false );
		mean_error_text_label_.setPreferredSize( new Dimension( 80, 20 ) );
		top_panel.add( mean_error_text_label_ );
		mean_error_value_label_ = new JLabel();
		mean_error_value_label_.setVisible( false );
		mean_error_value_label_.setPreferredSize( new Dimension( 60, 20 ) );
		top_panel.add( mean_error_value_label_ );

		// deviation labels
		deviation_text_label_ = new JLabel( "Deviation" );
		deviation_text_label_.setVisible( false );
		deviation_text_label_.setPreferredSize( new Dimension( 80, 20 ) );
		top_panel.add( deviation_text_label_ );
		deviation_value_label_ = new JLabel();
		deviation_value_label_.setVisible( false );
		deviation_value_label_.setPreferredSize( new Dimension( 60, 20 ) );
		top_panel.add( deviation_value_label_ );

		// thresold check box
		threshold_check_box_ = new JCheckBox( "Threshold" );
		threshold_check_box_.addChangeListener( this );
		threshold_check_box_.setVisible( false );

		// threshold text field
		threshold_textfield_ = new JTextField();
		threshold_textfield_.setVisible( false );
		threshold_textfield_.setEditable( true );
		threshold_textfield_.addKeyListener( new TextFieldHandler() );
		threshold_textfield_.setPreferredSize( new Dimension( 60, 20 ) );

		top_panel.add( threshold_check_box_ );
		// Thresholds start enabled, and this runs before the combo box is turned on, so the
		// listener call does nothing yet.
		threshold_check_box_.setSelected( true );
		top_panel.add( threshold_textfield_ );

		// current error labels
		current_error_text_label_ = new JLabel( "Current error" );
		current_error_text_label_.setPreferredSize( new Dimension( 80, 20 ) );
		main_panel.add( current_error_text_label_ );
		current_error_value_label_ = new JLabel();
		current_error_value_label_.setText( "" );
		current_error_value_label_.setPreferredSize( new Dimension( 80, 20 ) );
		main_panel.add( current_error_value_label_ );

		// chart pane
		JPanel graph_panel = new JPanel();
		graph_panel.setPreferredSize( new Dimension( WIDTH, CHART_HEIGHT ) );

		// chart label
		chart_label_ = new JLabel();
		chart_label_.setPreferredSize( new Dimension( WIDTH, CHART_HEIGHT ) );
		graph_panel.add( chart_label_ );



		// label_panel
		JPanel label_panel = new JPanel( new GridLayout( 2, 1 ) );
		label_panel.add( main_panel );
		label_panel.add( top_panel );


		// layout
		this.getContentPane().add( label_panel, BorderLayout.NORTH );
		this.getContentPane().add( graph_panel, BorderLayout.CENTER );
	}

	/**
	 * Reacts on new cycle
	 */
	@Override
	protected void cycleChanged( int cycle )
	{
		setTitle( text_ + " cycle: " + cycle );
		setCycle( cycle );

		if ( combo_box_.isEnabled() )
		{
			current_error_text_label_.setVisible( true );
			String type = (String) combo_box_.getSelectedItem();
			boolean use_threshold = threshold_check_box_.isSelected();
			// A NaN result means no error for this cycle and leaves the value label empty.
			double error = error_handler_.getError( type, cycle, use_threshold );

			if ( !Double.isNaN( error ) )
			{
				// Rounded to three decimals for display, for example 0.12345 shows as 0.123.
				error = round( error, 3 );
				current_error_value_label_.setText( Double.toString( error ) );

			}
			else current_error_value_label_.setText( "" );
		}

	}

	/**
	 * This creates the chart
	 * @param dataset The data to be shown in the chart
	 */
	private void createChart( XYSeriesCollection dataset )
	{
		// create chart and put into buffered image
		JFreeChart chart = ChartFactory.createXYLineChart( "ValraVio", "Cycles",
				"Error", dataset, PlotOrientation.VERTICAL, true, false, false );

		// The chart is drawn once to a fixed size image, so it does not rescale when the window is
		// resized.
		BufferedImage image = chart.createBufferedImage( WIDTH, CHART_HEIGHT );
		chart_label_.setIcon( new ImageIcon( image ) );
	}

	/**
	 * Private class to implements action events of a combo box
	 */
	private class ComboBoxActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			// Only selection changes redraw the chart, and each one resets the threshold field to
			// the stored value for the new type.
			if ( e.getActionCommand().equals( "comboBoxChanged" ) )
			{
				JComboBox combo = (JComboBox) e.getSource();
				String type = (String) combo.getSelectedItem();
				comboBoxChanged( type, true );
			}
		}
	}

	/**
	 * This turns a list of doubles into a series
	 * @param name Name of the series
	 * @param error_list List to be converted into data points
	 * @return The series for the dataset
	 */
	private static XYSeries createSeries( String name,
			ArrayList<Double> error_list )
	{
		XYSeries series = new XYSeries( name );

		int counter = 0;

		for ( Double error : error_list )
		{
			// The x value is the position in the list, starting at 0, not a cycle number taken
			// from the data.
			series.add( counter++, error );
		}

		return series;
	}

	/**
	 * React on selection of menu combo box item
	 * <p>
	 * This draws the error plot of the selected error type. It also writes
	 * mean error and deviation for the currently selected combo box item.
	 * Furthermore, it shows the threshold of the selected type in the text
	 * field if requested.
	 * @param type Currently selected error type
	 * @param update_threshold_textfield Whether threshold text field should be
	 * updated.
	 */
	private void comboBoxChanged( String type, boolean update_threshold_textfield )
	{
		// Just to be sure, turn wait cursor on
		Cursor wait_cursor = new Cursor( Cursor.WAIT_CURSOR );
		// The previous cursor is kept so it can be put back once the slow chart rebuild is
		// finished.
		Cursor last_cursor = getCursor();
		this.setCursor( wait_cursor );

		// dataset to turn into chart
		XYSeriesCollection dataset = new XYSeriesCollection();

		// threshold status
		boolean use_thresholds = threshold_check_box_.isSelected();

		// change threshold text field
		if ( update_threshold_textfield )
			threshold_textfield_.setText( error_handler_.getThreshold( type ).toString() );

		// Calculate error and write error result into dataset for chart
		WorldModelError.WMErrorResult error = error_handler_.getError( type, use_thresholds );
		double mean_error = error.getMeanError();
		double deviation = error.getDeviation();

		// check mean error
		if ( Double.isNaN( mean_error ) ) mean_error_value_label_.setText( "" );
		else
		{
			mean_error = round( mean_error, 3 );
			mean_error_text_label_.setVisible( true );
			mean_error_value_label_.setText( Double.toString( mean_error ) );
			mean_error_value_label_.setVisible( true );
		}

		if ( Double.isNaN( deviation ) ) deviation_value_label_.setText( "" );
		else
		{
			deviation = round( deviation, 3 );
			deviation_text_label_.setVisible( true );
			deviation_value_label_.setText( Double.toString( deviation ) );
			deviation_value_label_.setVisible( true );
		}

		// get error from current combo box selection
		dataset.addSeries( createSeries( type, error.getErrors() ) );

		// create the chart
		createChart( dataset );

		// The current error label is refreshed so it matches the newly selected type and threshold
		// mode.
		cycleChanged( getCycle() );

		// just to be sure, re-set the cursor to what it was
		this.setCursor( last_cursor );
	}

	@Override
	protected void serverFileLoaded() throws ValraVioInitialisationException
	{
		// The handler is rebuilt for each loaded server file, replacing any earlier error results.
		error_handler_ = new WorldModelError( world_states_, server_states_,
				uniform_number_ );

		combo_box_.setModel( new DefaultComboBoxModel( error_handler_.getErrorTypes() ) );
		// Selecting index 0 fires the combo listener before the combo is enabled, so the chart is
		// drawn there, while the threshold field is filled below.
		combo_box_.setSelectedIndex( 0 );
		combo_box_.setEnabled( true );
		current_error_value_label_.setText( "" );

		// update threshold text field with first threshold
		String type = (String) combo_box_.getSelectedItem();
		threshold_textfield_.setText( error_handler_.getThreshold( type ).toString() );
		threshold_check_box_.setVisible( true );
		threshold_textfield_.setVisible( true );

		cycleChanged( getCycle() );
	}

	@Override
	protected void agentChanged( int agent )
	{
		// do nothing
	}

	/**
	 * Reacts on changes of the threshold check box by redrawing the
	 * currently selected error type.
	 */
	public void stateChanged( ChangeEvent e )
	{
		// The field text is left unchanged here so a threshold the user is typing is not
		// overwritten.
		if ( combo_box_.isEnabled() ) comboBoxChanged(
				(String) combo_box_.getSelectedItem(), false );
	}

	/**
	 * Text Field for the threshold is implemented by this class
	 *
	 */
	public class TextFieldHandler implements KeyListener
	{

		/**
		 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
		 */
		public void keyTyped( KeyEvent e )
		{

		}

		/**
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed( KeyEvent e )
		{

		}

		/**
		 * this method is called as soon as a key is released
		 * and calls a threshold change event
		 */
		public void keyReleased( KeyEvent e )
		{
			String text = ( (JTextField) e.getSource() ).getText();
			String type = (String) combo_box_.getSelectedItem();

			try
			{
				// An unparsable entry puts back the stored threshold text; a valid one is stored
				// and the chart is redrawn on every key release.
				double threshold = Double.parseDouble( text );
				error_handler_.setThreshold( type, threshold );
				comboBoxChanged( type, false );
			} catch ( NumberFormatException exception )
			{
				comboBoxChanged( type, true );
			}
		}
	}

}
