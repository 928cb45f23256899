package valravio.highlevel.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import valravio.system.server.ServerParameters;

/**
 * Table model for server parameters. Two columns shows key (value).
 * 
 */
public class ServerParametersTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 9060615189271822878L;
	
	private ServerParameters server_parameters_;
	
	private List <Method> server_parameters_value_getters_;

	public ServerParametersTableModel(ServerParameters server_parameters) {
		this.server_parameters_ = server_parameters;
		this.server_parameters_value_getters_ = this.getServerParametersGetters();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// This returns the class of the Method object, not the class of the parameter value.
		return this.server_parameters_value_getters_.get(columnIndex).getClass();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnIndex == 0 ? "Key" : "Value";
	}

	@Override
	public int getRowCount() {
		return this.server_parameters_value_getters_.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			Method method = this.server_parameters_value_getters_.get(rowIndex);
			// Strips the "get" prefix, so getFoo is shown as Foo.
			return method.getName().substring(3, method.getName().length());
		}
		else {
			Method method = this.server_parameters_value_getters_.get(rowIndex);
			Object value = null;
			try {
				// Each value is fetched by reflection each time a cell is painted; if invocation
				// fails, the cell stays null.
				value = method.invoke(this.server_parameters_);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return value;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Use reflection of class {@link ServerParameters} to build up a list of all
	 * getter methods (get*() without parameters).
	 * 
	 * @return list of getter methods of {@link ServerParameters}
	 */
	private List <Method> getServerParametersGetters() {
		// collect getters starting with 'get' and without any parameter
		List <Method> getters = new ArrayList <Method>();
		
		// getDeclaredMethods has no guaranteed order, so row order can differ between runs;
		// inherited and private getters are handled by the same filter only as declared here.
		for(Method method: ServerParameters.class.getDeclaredMethods())
			if(method.getName().startsWith("get") && method.getParameterTypes().length == 0)
				getters.add(method);
		
		return getters;
	}
}
