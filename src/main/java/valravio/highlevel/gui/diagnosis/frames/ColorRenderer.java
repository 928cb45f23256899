package valravio.highlevel.gui.diagnosis.frames;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Represents a ColorRenderer used for drawing extra colors in the cells of a JTabel depending of their value.
 */
public class ColorRenderer extends DefaultTableCellRenderer
{
    /* Members. */
    private static final long serialVersionUID = 6965732240311943297L;

    /**
     * Row count and cell values are read from this table rather than from the one passed to the
     * render call.
     */
    private JTable table_;

    private boolean last_row_;

    /**
     * Construct a new ColorRenderer.
     * @param table the JTabel this ColorRenderer is to be draw in.
     */
    public ColorRenderer(JTable table, boolean last_row)
    {
        table_ = table;
        last_row_ = last_row;
    }

    /* Methods. */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component c = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);

        // set background default colour:
        c.setBackground(Color.WHITE);
        if(last_row_){
            // Marks the first cell of the last row when last_row is set.
            if (column == 0 && row == table_.getRowCount() - 1)
            {
                c.setBackground(Color.YELLOW);
            }
        }

        // set background specif colour:
        if(column == 1)
        {
            // Assumes column 1 holds String values; any other type throws ClassCastException.
            String content = (String)table_.getValueAt(row, column);

            if(content != null)
            {
                // Green for "true", red for "false", other text keeps the white or yellow set
                // above.
                if(content.equals("true"))
                {
                    c.setBackground(new Color(144,238,144));
                }
                else if(content.equals("false"))
                {
                    c.setBackground(new Color(238,144,144));
                }
            }
            else
            {
                // An empty value shows gray.
                c.setBackground(Color.LIGHT_GRAY);
            }
        }
        return c;
    }
}
