package valravio.toolkit.pfield.kernels;

import valravio.toolkit.pfield.BasicPotentialField;

/**
 * Span a plane in a potential field.
 * The plane is defined by
 *
 * {@code x_*x+y_*y+z_*z+d_=0}
 */
public class PlanarHotArea implements HotArea {
	protected double x_;
	protected double y_;
	protected double z_;
	protected double d_;

	public  PlanarHotArea(double x,double y,double z,double d){
		x_=x;
		y_=y;
		z_=z;
		d_=d;
	}
	/**
	 * Visits every field cell, converts its indices back to world coordinates and adds the plane's
	 * height there.
	 */
	public void apply(BasicPotentialField field) {
		for(int field_length=0; field_length<field.getFieldLength();field_length++){
			for(int field_width=0;field_width<field.getFieldWidth();field_width++){
				double x=field.retranslateX(field_length);
				double y=field.retranslateY(field_width);
				double amount= calculateValue(x,y);
				field.add(field_length,field_width,amount);
			}
		}
	}

	/**
	 * Calculate the value of the potential field at given coordinates.
	 *
	 * @param x Coordinate
	 * @param y Coordinate
	 *
	 */
	private double calculateValue(double x, double y) {
		return -(x_*x + y_*y + d_ ) / z_;
	}

}
