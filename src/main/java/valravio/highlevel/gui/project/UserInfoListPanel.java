package valravio.highlevel.gui.project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class implements the interface {@link UserInfo}.
 * <p>
 * This {@link UserInfo} is based on a {@link JList}.
 * </p>
 */
public class UserInfoListPanel implements UserInfo {
	private static final long serialVersionUID = 2294177779018247964L;
	
	private int line_count_;
	
	private DefaultListModel model_;
	private JList user_info_;
	
	private JPanel info_panel_;
	
	/**
	 * Construct a new {@link UserInfoListPanel}.
	 */
	public UserInfoListPanel() {
		line_count_ = 1;
		
		model_ = new DefaultListModel();
		user_info_ = new JList(model_);
		user_info_.setCellRenderer(new LabelRenderer());
		
		info_panel_ = new JPanel();
		info_panel_.setLayout(new BorderLayout());

		info_panel_.add(new JScrollPane(user_info_, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
	}
	
	/**
	 * @return 		The {@link JComponent} of this user info.
	 */
	public JComponent getUserInfoComponent() {
		return info_panel_;
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.UserInfo#addInfoMessage(java.lang.String)
	 */
	public void addInfoMessage(String message) {
		addMessage(new InfoMessage(message));
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.UserInfo#addErrorMessage(java.lang.String)
	 */
	public void addErrorMessage(String message) {
		addMessage(new ErrorMessage(message));
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.UserInfo#addWarningMessage(java.lang.String)
	 */
	public void addWarningMessage(String message) {
		addMessage(new WarningMessage(message));
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.UserInfo#addUnhandledException(java.lang.Exception)
	 */
	public void addUnhandledException(Exception exc) {
		// A null message is skipped, but the class-name line is always added, so one exception
		// gives one or two entries.
		if(exc.getMessage() != null) {
			addErrorMessage(exc.getMessage());
		}
		addErrorMessage(String.format("Unhandled %s, see console for stack trace.", exc.getClass().getSimpleName()));
		exc.printStackTrace();
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.UserInfo#clear()
	 */
	public void clear() {
		model_.clear();
	}
	
	/**
	 * New messages go to index 0, so the newest is on top; blank or whitespace-only text is
	 * dropped but still uses up a line number.
	 */
	private void addMessage(InfoMessage message) {
		if(!message.isEmpty()) {
			model_.add(0, message);
		}
	}
	
	/**
	 * This class is used to generate a label
	 * for a info message in the user info.
	 */
	private class LabelRenderer extends DefaultListCellRenderer {		
		/* (non-Javadoc)
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean is_selected, boolean cell_has_focus) {
			// The superclass call sets up the selection colours first; the subclasses then
			// override them only for unselected rows.
			super.getListCellRendererComponent(list, value, index, is_selected, cell_has_focus);
			
			InfoMessage message = (InfoMessage) value;
			message.formatLabel(this, is_selected);
			
			
			return this;
		}
	}
	
	/**
	 * This class implements an info message.
	 *
	 */
	private class InfoMessage {
		private String message_;
		private int line_index_;
		
		/**
		 * Construct a {@link InfoMessage}.
		 * 
		 * @param message		the information
		 */
		public InfoMessage(String message) {
			message_ = message;
			// Numbers are shared by all message kinds and only reset when a new panel is built;
			// clear() does not reset them.
			line_index_ = line_count_ ++;
		}
		
		/**
		 * @return		<code>true</code> if there is no information
		 */
		public boolean isEmpty() {
			return message_.trim().isEmpty();
		}
		
		/**
		 * Format the label of this {@link InfoMessage}.
		 * 
		 * @param label			the label
		 * @param is_selected	<code>true</code> if it selected otherwise <code>false</code>
		 */
		public void formatLabel(JLabel label, boolean is_selected) {
			label.setText(toString());
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// The time shown is the time of painting, not of creation, so it changes whenever the
			// list repaints.
			Date now = new Date();
			SimpleDateFormat date_format = new SimpleDateFormat("HH:mm");
			
			// Line 7 painted at 14:05 reads "007 [14:05]: text"; numbers above 999 simply get
			// wider.
			return String.format("%03d [%s]: %s", line_index_, date_format.format(now), message_);
		}
	}
	
	/**
	 * This class implements an warning message.
	 * Its label gets an orange background if it is not selected.
	 */
	private class WarningMessage extends InfoMessage {
		
		/**
		 * Construct a {@link WarningMessage}.
		 */
		public WarningMessage(String message) {
			super(message);
		}
		
		/* (non-Javadoc)
		 * @see valravio.highlevel.gui.project.UserInfoListPanel.InfoMessage#formatLabel(javax.swing.JLabel, boolean)
		 */
		public void formatLabel(JLabel label, boolean is_selected) {
			super.formatLabel(label, is_selected);
			
			if(!is_selected) {
				label.setBackground(Color.ORANGE);
			}
		}
	}
	
	/**
	 * This class implements an error message.
	 * Its label gets a red background and white text if it is not selected.
	 */
	private class ErrorMessage extends InfoMessage {
		
		/**
		 * Construct a {@link ErrorMessage}.
		 */
		public ErrorMessage(String message) {
			super(message);
		}
		
		/* (non-Javadoc)
		 * @see valravio.highlevel.gui.project.UserInfoListPanel.InfoMessage#formatLabel(javax.swing.JLabel, boolean)
		 */
		public void formatLabel(JLabel label, boolean is_selected) {
			super.formatLabel(label, is_selected);
			
			if(!is_selected) {
				label.setBackground(Color.RED);
				label.setForeground(Color.WHITE);
			}
		}
	}
}
