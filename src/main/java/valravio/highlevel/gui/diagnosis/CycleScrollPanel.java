package valravio.highlevel.gui.diagnosis;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventListener;
import valravio.highlevel.gui.diagnosis.events.impl.MonitorPlayModeChangedEvent;

/**
 * Panel that holds various GUI components to display the current kickoff cycle and to navigate between different cycles.
 * Provides a scrollbar to easily switch cycles a text fields to seek to a certain position and for displaying the current cycle.
 */
public class CycleScrollPanel extends JPanel implements DiagnosisEventListener {

	private static final long serialVersionUID = -8386682233228381339L;

	/** Extent of the scroll bar */
	public static int SCROLLBAR_EXTENT = 0;
	
	/** Default height of the panel holding all displayed elements */
	public static int HEIGHT = 32;

	/** Width of the panel */
	public int width_;
	
	/** The scrollbar used to navigate through cycles */
	private JScrollBar cycle_scroll_bar_;
	
	/** Text field that displays the current cycle and that can be used to seek to a cycle */
	private JTextField cycle_text_field_ = new JTextField("0");
	
	/** Used to re-position the scrollbar thus moving the monitor view to the next cycle if in play mode */
	private PlayThread play_thread_;
	
	public CycleScrollPanel(int width) {
		width_ = width;
		
		jbInit();
		subscribeToEvents();
	}
	
	/**
	 * Subscribe to diagnosis events
	 */
	private void subscribeToEvents() {
		DiagnosisEventHandler.getInstance().subscribe(this, MonitorPlayModeChangedEvent.class);
	}

	/**
	 * Gets the current cycle
	 * @return The current cycle
	 */
	public int getCycle() {		
		return cycle_scroll_bar_.getValue();
	}
	
	/**
	 * Sets the current cycle
	 * @param cycle The cycle to be set
	 */
	public void setCycle(int cycle) {
		// Figure out if cycle exists and change the current cycle
		if(cycle_scroll_bar_.getMaximum() >= cycle)
			cycle_scroll_bar_.setValue(cycle);
	}
	
	/**
	 * Increases the maximum number of kickoff cycles. The value is only set if larger
	 * than the current maximum and thus can not decrease the maximum if all contexts are aligned.
	 * @param cycles The maximum cycles to be set
	 */
	public void increaseCycles(int cycles) {
		// Only grows the range, so contexts reporting fewer cycles cannot shrink the timeline.
		if(cycle_scroll_bar_.getMaximum() < cycles)
			cycle_scroll_bar_.setMaximum(cycles);
	}
	
	/**
	 * Sets the number of cycles
	 * @param cycles
	 */
	public void setMaxCycles(int cycles) {
		cycle_scroll_bar_.setMaximum(cycles);
	}
	
	private void jbInit() {	
		// The maximum of 100+extent-1 makes the values 0..99 selectable when the extent is 0.
		cycle_scroll_bar_ = new JScrollBar(JScrollBar.HORIZONTAL, 0, SCROLLBAR_EXTENT, 0, 100 + SCROLLBAR_EXTENT - 1);
		
	    cycle_text_field_.addKeyListener(new TextFieldHandler());
	    cycle_scroll_bar_.addAdjustmentListener(new ScrollBarHandler());
	    
	    // Increment per mouse click
	    cycle_scroll_bar_.setUnitIncrement(1);
	    cycle_scroll_bar_.setBlockIncrement(10);
	    
	    // Visualise all elements in the panel
	    cycle_scroll_bar_.setPreferredSize(new Dimension(width_, HEIGHT - 10));
	    cycle_text_field_.setPreferredSize(new Dimension(50, HEIGHT - 10));
	    setPreferredSize(new Dimension(width_ + 100, HEIGHT));
	    
	    add(cycle_scroll_bar_);
	    add(cycle_text_field_);
	}
	
	/**
	 * Adds an adjustment listener to server the control of the timeline, e.g. in order to adjust other time dependent components.
	 * @param listener The adjustment listener
	 */
	public void registerAdjustmentListener(AdjustmentListener listener) {
		cycle_scroll_bar_.addAdjustmentListener(listener);
	}
	
	/**
	 * Changes the width of the panel
	 * @param width The width to be set
	 */
	public void setWidth(int width) {
		width_ = width;
	    cycle_scroll_bar_.setPreferredSize(new Dimension(width_, HEIGHT - 10));
	    setPreferredSize(new Dimension(width_ + 100, HEIGHT));
	}
	
	/**
	 * Handles key events on the cycle text field and sets the scroll bar accordingly.
	 */
    public class TextFieldHandler implements KeyListener
    {
		@Override
		public void keyTyped(KeyEvent e) {
		}
		@Override
		public void keyPressed(KeyEvent e) {
		}
		@Override
		public void keyReleased(KeyEvent e) {
			String text = ((JTextField)e.getSource()).getText();
			try {
				int cycle = Integer.parseInt(text);
				// Accepts only 1..maximum-1, so typing 0 or the maximum itself leaves the
				// scrollbar unchanged, as do non-numbers.
				if(cycle > 0 && cycle < cycle_scroll_bar_.getMaximum())
					cycle_scroll_bar_.setValue(cycle);				
			} catch(NumberFormatException nfe) {
			}			
		}
    }  
    
	/**
	 * Handles adjustment events on the cycle scroll bar and sets the text field accordingly.
	 */    
    public class ScrollBarHandler implements AdjustmentListener
    {
		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			int cycle = ((JScrollBar)e.getSource()).getValue();
			// Keeps the text field in sync for every change, including ones made by the play
			// thread and by typing.
			cycle_text_field_.setText(Integer.toString(cycle));			
		}
    }        

	/**
	 * A play thread
	 * 
	 * The thread increases the current cycle by one each 100 ms until it is explicitly stopped from the outside.
	 */
	private class PlayThread extends Thread {
		
		private boolean running_ = true;
		
		public PlayThread() {
		}

		/**
		 * Disables the thread. The thread will terminate after completing the current cycle.
		 */
		public synchronized void disable() {
			running_ = false;
		}
		
		/**
		 * Tests if the thread is currently running.
		 * 
		 * @return The thread is currently running
		 */
		public synchronized boolean isRunning() {
			return running_;
		}
		
		@Override
		public void run() {
			// running_ is read here without synchronisation, while disable() is synchronized, so
			// the loop can stop one step later than requested.
			while(running_) {
				// Sleep
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		
				// Perform cycle
				setCycle(getCycle() + 1);
				
				// Yield
				Thread.yield();
			}
		}				
	}

	@Override
	public void onDiagnosisEvent(DiagnosisEvent event) {
		synchronized(this) {
			if(event instanceof MonitorPlayModeChangedEvent) {
				MonitorPlayModeChangedEvent mpc = (MonitorPlayModeChangedEvent)event;
				if(mpc.getCycle() != -1)
					setCycle(mpc.getCycle());
								
				// Start the new play thread
				if(play_thread_ == null || !play_thread_.isRunning()) {
					play_thread_ = new PlayThread();
					if(mpc.getPlayModeUpdate() == MonitorPlayModeChangedEvent.PlayModeUpdate.START)
						play_thread_.start();
				}
				
				// STOP disables whichever thread exists. If a fresh, unstarted thread was just
				// created, it is disabled before it ever runs.
				if(mpc.getPlayModeUpdate() == MonitorPlayModeChangedEvent.PlayModeUpdate.STOP)
					play_thread_.disable();
			}
		}
	}
}
