/*
 * Lists every element of the given pools, narrows the list by typed text and by element type, and
 * opens the chosen elements. jbInit builds the query field, a list backed by the ElementQuery
 * model, Open and Cancel buttons and the type filter menu, then loads every pool element and
 * applies an empty query. Key releases in the field and change events passed to stateChanged rerun
 * the query, which combines the enabled type filters with a pattern filter. Opening disposes the
 * frame and passes each selected element to the project window; subclasses can change the button
 * text and preset a query.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.PoolHandler;
import valravio.highlevel.gui.project.query.ElementQuery;
import valravio.highlevel.gui.project.query.Filter;
import valravio.highlevel.gui.project.query.PatternFilter;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class OpenElementFrame extends XMLInternalFrame implements ActionListener, KeyListener, MouseListener, ChangeListener{
	private static final String ID = "Open Element";
	private static final String BUTTON_CANCEL = "Cancel";
	private OpenProjectComponent project_window_;
	/**
	 * Read only once, in fillElementList; the list is not reloaded later.
	 */
	private List<PoolHandler> element_pools_;
	/**
	 * Both the list model and the target of the filters, so list indices refer to its current
	 * filtered contents.
	 */
	private ElementQuery query_result_;
	private ElementTypeFilterMenu filter_menu_;
	private JTextField query_input_;
	private JList list_;

	public OpenElementFrame(List<PoolHandler> element_pools, OpenProjectComponent open_element, UserInfo user_info){
		super(user_info, ID, true, true, true, false);
		project_window_ = open_element;
		element_pools_ = element_pools;
		query_result_ = new ElementQuery();
		jbInit();
		setPreferredSize(new Dimension(400, 480));
		pack();
		// Called after pack so typing goes straight into the query field.
		query_input_.requestFocusInWindow();
	}

	private void jbInit(){
		query_input_ = new JTextField();
		query_input_.addKeyListener(this);
		list_ = new JList(query_result_);
		list_.setCellRenderer(new ProjectComponentIconListRenderer());
		list_.addMouseListener(this);
		list_.addKeyListener(this);
		JScrollPane scroll_pane = new JScrollPane(list_);
		JButton button_open = new JButton(getButtonApplyText());
		button_open.addActionListener(this);
		// The query field has no action listener, so Enter typed there triggers this default Open
		// button.
		getRootPane().setDefaultButton(button_open);
		JButton button_cancel = new JButton(BUTTON_CANCEL);
		button_cancel.addActionListener(this);
		JPanel button_panel = new JPanel(new FlowLayout());
		button_panel.add(button_open);
		button_panel.add(button_cancel);

		Container cp = getContentPane();
		cp.add(query_input_, BorderLayout.NORTH);
		cp.add(scroll_pane, BorderLayout.CENTER);
		cp.add(button_panel, BorderLayout.SOUTH);

		// Must be created before fillElementList, which registers element types with it, and
		// before any query reads its enabled filters.
		filter_menu_ = new ElementTypeFilterMenu(this);
		JMenuBar menu_bar = new JMenuBar();
		menu_bar.add(filter_menu_.getMenu());
		setJMenuBar(menu_bar);

		fillElementList();
		// Runs the first query after loading, so the initial list already has the type filters
		// applied.
		setSearchQuery("");
	}

	/**
	 * Also used by actionPerformed to recognise the button, so a subclass changing the label keeps
	 * the dispatch working.
	 */
	protected String getButtonApplyText(){
		return "Open";
	}

	/**
	 * Method that is used to preset a query
	 */
	protected void setSearchQuery(String query){
		query_input_.setText(query);
		// Selecting the preset text lets the first keystroke replace it.
		query_input_.selectAll();
		query(query);
	}

	/**
	 * Fills the element list with all existing elements.
	 */
	private void fillElementList(){
		for(PoolHandler pool : element_pools_){
			// Elements of every pool are added before one sort at the end; addType receives the
			// runtime class of each element, once per element.
			query_result_.fill(pool.getPoolElements());
			for(ProjectComponent element : pool.getPoolElements()){
				filter_menu_.addType(element.getClass());
			}
		}
		query_result_.sort();
	}

	private void query(String pattern){
		List<Filter<ProjectComponent>> filters = new LinkedList<Filter<ProjectComponent>>();
		filters.addAll(filter_menu_.getEnabledFilters());
		filters.add(new PatternFilter(pattern));
		query_result_.applyFilters(filters);
	}

	@Override
	public void keyPressed(KeyEvent event){
		if(event.getKeyCode() == KeyEvent.VK_ESCAPE){
			dispose();
		} 
		if(event.getSource() == query_input_){
			if(event.getKeyCode() == KeyEvent.VK_DOWN){
				// With no selection getSelectedIndex is -1, so Down selects row 0; Up from -1
				// gives max(0, -2) = 0.
				list_.setSelectedIndex(Math.min(query_result_.getSize(), list_.getSelectedIndex() + 1));
				list_.requestFocus();
			} else if(event.getKeyCode() == KeyEvent.VK_UP){
				list_.setSelectedIndex(Math.max(0, list_.getSelectedIndex() - 1));
				list_.requestFocus();
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent event){
		if(event.getSource() == query_input_){
			updateList();
			// Every key release in the field refilters and selects the first row, so Enter or Open
			// acts on the top match.
			list_.setSelectedIndex(0);
		}
	}

	@Override
	public void keyTyped(KeyEvent event){}

	@Override
	public void actionPerformed(ActionEvent event){
		try{
			if(event.getActionCommand().equals(getButtonApplyText())){
				open(getSelectedElements());
			} else if(event.getActionCommand().equals(BUTTON_CANCEL)){
				dispose();
			}
		} catch(Exception exc){
			getUserInfo().addUnhandledException(exc);
		}
	}

	private void updateList(){
		query(query_input_.getText());
	}

	/**
	 * Opens the given list of elements.
	 */
	private void open(List<ProjectComponent> elements){
		// The selection is read by the caller before this runs, so disposing first still opens
		// every chosen element; an empty selection only closes the frame.
		dispose();
		for(ProjectComponent element : elements){
			project_window_.openFrame(element);
		}
	}

	/**
	 * Returns the elements selected in the list.
	 */
	protected List<ProjectComponent> getSelectedElements(){
		List<ProjectComponent> selected_elements = new ArrayList<ProjectComponent>();
		for(int index : list_.getSelectedIndices()){
			ProjectComponent selected_element = (ProjectComponent)query_result_.getElementAt(index);
			// Indices are mapped through the filtered model and null entries are skipped.
			if(selected_element != null){
				selected_elements.add(selected_element);
			}
		}
		return selected_elements;
	}

	@Override
	public void mouseClicked(MouseEvent event){
		try{
			if(event.getButton()==MouseEvent.BUTTON1 && event.getClickCount()==2){
				open(getSelectedElements());
			}
		} catch(Exception exc){
			getUserInfo().addUnhandledException(exc);
		}
	}

	@Override
	public void mouseEntered(MouseEvent event){}

	@Override
	public void mouseExited(MouseEvent event){}

	@Override
	public void mousePressed(MouseEvent event){}

	@Override
	public void mouseReleased(MouseEvent event){}

	@Override
	public void stateChanged(ChangeEvent event){
		// Reruns the query with the current text but, unlike keyReleased, does not reset the
		// selection.
		updateList();
	}
}
