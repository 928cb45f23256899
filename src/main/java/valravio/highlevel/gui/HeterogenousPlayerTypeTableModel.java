/*
 * Presents heterogeneous player types as a read-only Swing table. Each row is a player type, and
 * each column is a parameterless method whose name starts with "get", declared directly on
 * HeterogenousPlayerType and found by reflection once in the constructor. Cells are filled by
 * invoking that column's method on the row's type.
 */
package valravio.highlevel.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import valravio.system.tactics.HeterogenousPlayerType;

public class HeterogenousPlayerTypeTableModel extends AbstractTableModel
{
  private static final long serialVersionUID = -6740407202283892571L;

  private Map<Integer, HeterogenousPlayerType> player_types_;
  private List<Method> player_type_value_getters_;

  public HeterogenousPlayerTypeTableModel(Map<Integer, HeterogenousPlayerType> player_types)
  {
    player_types_ = player_types;
    player_type_value_getters_ = getHeterogenousPlayerTypeGetters();
  }

  @Override
  public Class<?> getColumnClass(int column_index)
  {
    return player_type_value_getters_.get(column_index).getClass();
  }
  

  @Override
  public int getColumnCount()
  {
    return player_type_value_getters_.size();
  }
  

  @Override
  public String getColumnName(int column_index)
  {
    Method method = player_type_value_getters_.get(column_index);
    // Drops the three-letter "get" prefix, so a method named getX gives the column heading X.
    return method.getName().substring(3, method.getName().length());
  }
  

  @Override
  public int getRowCount()
  {
    return player_types_.size();
  }
  

  @Override
  public Object getValueAt(int row_index, int column_index)
  {
    // The row index serves as the map key, so rows show only if the types are keyed 0 to size-1.
    HeterogenousPlayerType player_type = player_types_.get(row_index);
    Method getter_method = player_type_value_getters_.get(column_index);
    Object obj = null;
    try
    {
      // Reflection failures are only printed and the cell shows null.
      obj = getter_method.invoke(player_type);
    }
    catch (IllegalAccessException exc)
    {
      exc.printStackTrace();
    }
    catch (InvocationTargetException exc)
    {
      exc.printStackTrace();
    }

    return obj;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int column_index)
  {
    return false;
  }

  private List<Method> getHeterogenousPlayerTypeGetters()
  {
    List<Method> getters = new ArrayList<Method>();
    // getDeclaredMethods returns methods in no set order and excludes inherited ones, so column
    // order is not fixed between runs.
    for (Method method : HeterogenousPlayerType.class.getDeclaredMethods())
    {
      if (method.getName().startsWith("get") && method.getParameterTypes().length == 0)
      {
        getters.add(method);
      }
    }
    return getters;
  }
}
