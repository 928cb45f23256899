/*
 * Holds one node of a point expression: an operator with left and right subexpressions, or a
 * single region point, all filled only through setters.
 */
package valravio.system.tactics.clang;

public class PointArithmetic {
	private String operator_;
	private PointArithmetic pa_left_;
	private PointArithmetic pa_right_;
	private RegionPoint point_;
	
	public PointArithmetic() {
	}
	
	public void setOperator(String op) {
		this.operator_ = op;
	}
	
	public void setPointArithLeft(PointArithmetic pa) {
		this.pa_left_ = pa;
	}
	
	public void setPointArithRight(PointArithmetic pa) {
		this.pa_right_ = pa;
	}
	
	public void setPoint(RegionPoint point) {
		this.point_ = point;
	}
}
