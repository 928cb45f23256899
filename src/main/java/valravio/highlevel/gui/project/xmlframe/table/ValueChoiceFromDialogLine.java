/*
 * A line whose value is picked from a selection dialog. A double click on its yellow text field
 * opens a SelectElementFrame over this line's single pool handler, with the current text as the
 * search pattern, and adds the frame to the open project component. The line is both the field's
 * mouse listener and the frame's internal frame listener. When the frame closes, a selection held
 * in the shared ElementSelectionResult writes the chosen element's internal name into the field
 * and fires a data change.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.PoolHandler;
import valravio.highlevel.gui.project.query.ElementSelectionResult;
import valravio.highlevel.gui.project.xmlframe.SelectElementFrame;

public class ValueChoiceFromDialogLine extends ValuedLineElement implements MouseListener, InternalFrameListener {

	private static final Color TEXT_FIELD_BACKGROUND_COLOR = new Color (255, 255, 159);
	
	private OpenProjectComponent open_element_;
	private UserInfo user_info_;
	private PoolHandler pool_handler_;
	
	private JTextField text_field_;
	
	/**
	 * Each line has one result object. It is handed to every dialog the line opens and read back
	 * when that dialog closes.
	 */
	private ElementSelectionResult result_ = new ElementSelectionResult();
	
	
	public ValueChoiceFromDialogLine (final String tag_name, final OpenProjectComponent open_element, final UserInfo user_info, final PoolHandler pool_handler) {
		super(tag_name);
		
		this.open_element_ = open_element;
		this.user_info_ = user_info;
		this.pool_handler_ = pool_handler;
		
		this.text_field_ = new JTextField();
		this.text_field_.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		this.text_field_.setBackground(TEXT_FIELD_BACKGROUND_COLOR);
		this.text_field_.addMouseListener(this);
	}	
	
	
	@Override
	public ValueChoiceFromDialogLine copy() {
		// The copy is rebuilt from the tag and the same context objects. Unlike SimpleLine's copy,
		// it does not carry over the current text.
		return new ValueChoiceFromDialogLine(this.getTagName(), this.open_element_, this.user_info_, this.pool_handler_);
	}
	
	
	@Override
	public String getValue() {
		return this.text_field_.getText();
	}

	
	@Override
	public void setValue(final String value) {
		// No document listener is attached to this field, so setText here is not passed to an
		// ElementModifiedHandler.
		this.text_field_.setText(value);
	}
	
	
	@Override
	public Component getThirdCell() {
		return this.text_field_;
	}
	
	
	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2) {
			this.openSelectElementFrame();
		}
	}
	
	
	@Override
	public void mouseEntered(MouseEvent event) {}

	
	@Override
	public void mouseExited(MouseEvent event) {}

	
	@Override
	public void mousePressed(MouseEvent event) {}

	
	@Override
	public void mouseReleased(MouseEvent event) {}

	
	@Override
	public void internalFrameClosed(InternalFrameEvent event) {
		// If the frame closes without a selection, the value is left unchanged.
		if (this.result_.isResultSet()) {
			this.setValue(this.result_.getElement().getInternalName());
			this.fireDataChanged();
		}
	}
	
	
	@Override
	public void internalFrameActivated(InternalFrameEvent event) {}

	
	@Override
	public void internalFrameClosing(InternalFrameEvent event) {}

	
	@Override
	public void internalFrameDeactivated(InternalFrameEvent event) {}

	
	@Override
	public void internalFrameDeiconified(InternalFrameEvent event) {}

	
	@Override
	public void internalFrameIconified(InternalFrameEvent event) {}

	
	@Override
	public void internalFrameOpened(InternalFrameEvent event) {}
	
	
	private void openSelectElementFrame () {
		List<PoolHandler> pools = new LinkedList<PoolHandler> ();
		pools.add(this.pool_handler_);
		this.result_.setSearchPattern(this.getValue());
		
		SelectElementFrame frame = new SelectElementFrame (pools, this.result_, this.open_element_, this.user_info_);
		// The listener is registered before the frame is added, so the close callback reaches this
		// line.
		frame.addInternalFrameListener(this);
		this.open_element_.addInternalFrame(frame);
	}
	

}
