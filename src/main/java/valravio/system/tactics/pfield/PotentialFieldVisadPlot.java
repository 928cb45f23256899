package valravio.system.tactics.pfield;

import java.rmi.RemoteException;

import javax.swing.JFrame;

import valravio.toolkit.pfield.PotentialField;

import visad.ConstantMap;
import visad.DataReferenceImpl;
import visad.Display;
import visad.DisplayImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.GraphicsModeControl;
import visad.Linear2DSet;
import visad.ProjectionControl;
import visad.RealTupleType;
import visad.RealType;
import visad.SI;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java3d.DisplayImplJ3D;
import visad.util.LabeledColorWidget;

/**
 * Shows a potential field as a 3D surface in a VisAD Java3D window, normalising the given field in
 * place before each draw.
 */
public class PotentialFieldVisadPlot
{
    PotentialField pfield_;

    private RealType field_x;
    private RealType field_y;
    private RealType field_value;

    private RealTupleType domain_tuple;
    private FunctionType func_domain_alt;
    private Set domain_set;

    private FlatField vals_ff_;

    private DataReferenceImpl data_ref;
    private DisplayImpl display;

    private ScalarMap field_y_map;
    private ScalarMap field_x_map;
    private ScalarMap field_value_map;
    private ScalarMap field_value_rgb_map;
    private LabeledColorWidget labelCW;

    private double flat_samples_[][];

    private int num_cols_;
    private int num_rows_;

    public PotentialFieldVisadPlot(PotentialField pfield) throws RemoteException, VisADException
    {
        pfield_ = pfield;

        // Configure types for field data
        field_y = RealType.getRealType("fieldy", SI.meter, null);
        field_x = RealType.getRealType("fieldx", SI.meter, null);
        domain_tuple = new RealTupleType(field_x, field_y);
        field_value = RealType.getRealType("field-value", SI.meter, null);
        func_domain_alt = new FunctionType(domain_tuple, field_value);

        num_cols_ = pfield.getFieldWidth();
        num_rows_ = pfield.getFieldLength();
        // Integer halves centre the grid on the origin; with 210 rows x runs from -105 to 105 over
        // 210 samples, while an odd count such as 7 gives -3 to 3.
        domain_set = new Linear2DSet(domain_tuple, -num_rows_ / 2, num_rows_ / 2, num_rows_, -num_cols_ / 2, num_cols_ / 2, num_cols_);

        // Copy value for field
        flat_samples_ = new double[1][num_cols_ * num_rows_];
        int index = 0;
        
        // Multiply values to normalize them to a maximum of 1.0
        pfield.calculateBorderValues();
        double max = pfield.getHighestValue();
        System.out.println("max potfield value= " + max);
        // Scales the caller's field itself, not a copy. A field whose maximum is 0 or negative is
        // left as it is, as its factor would be infinite or flip all signs.
        if (max > 0.0)
            pfield.multFieldWith(1 / max);
        
        // Rows vary fastest, so index = c * num_rows_ + r, matching the first domain dimension of
        // the set.
        for (int c = 0; c < num_cols_; c++)
        {
            for (int r = 0; r < num_rows_; r++)
            {
                flat_samples_[0][index] = pfield.getValue(r, c);
                index++;
            }
        }

        vals_ff_ = new FlatField(func_domain_alt, domain_set);
        // With copy set to false the field may keep this array, which update refills and passes in
        // again.
        vals_ff_.setSamples(flat_samples_, false);

        // get the Java3D VisADCanvas DisplayRenderer
        display = new DisplayImplJ3D("display1");

        // enable scaling for the DisplayRenderer
        GraphicsModeControl dispGMC = display.getGraphicsModeControl();
        dispGMC.setScaleEnable(true);

        // create mappings from ScalarTypes to DisplayRealTypes
        field_y_map = new ScalarMap(field_y, Display.YAxis);
        field_x_map = new ScalarMap(field_x, Display.XAxis);
        field_value_rgb_map = new ScalarMap(field_value, Display.RGB);
        field_value_map = new ScalarMap(field_value, Display.ZAxis);

        ConstantMap[] alpha_map = { new ConstantMap(0.5, Display.Alpha), };

        // add mappings to the DisplayRenderer
        display.addMap(field_y_map);
        display.addMap(field_x_map);
        display.addMap(field_value_rgb_map);
        display.addMap(field_value_map);

        // Define range for value mapping
        field_value_map.setRange(-1.0, 1.0);

        // adjust the Projection for the DisplayRenderer
        ProjectionControl proj_control = display.getProjectionControl();
        double[] aspect = new double[] { 1.0, 0.6111111111111112, 0.5 };
        proj_control.setAspect(aspect);

        // create the color editor widget
        labelCW = new LabeledColorWidget(field_value_rgb_map);

        // make DataReference for User Interface to manipulate
        data_ref = new DataReferenceImpl("data_ref");
        data_ref.setData(vals_ff_);

        // Setup field reference to control Z position (height) of map field
        DataReferenceImpl field_data = new DataReferenceImpl("field_data");
        field_data.setData(vals_ff_);

        // This second reference pins Z to -1 and draws a flat coloured copy of the field under the
        // surface.
        ConstantMap[] const_field_map =
        {
            new ConstantMap(-1, Display.ZAxis),
        };
        
        // add any DataReference-s to the DisplayRenderer
        display.addReference(field_data, const_field_map);

        display.addReference(data_ref);

        JFrame jframe = new JFrame("ValraVio - Potential Field 3D Viewer");

        jframe.getContentPane().add(display.getComponent());

        jframe.setSize(1024, 768);
        jframe.setVisible(true);
        jframe.setVisible(true);
    }

    private static float[][] tweakAlpha(float[][] table)
    {
        int pow = 2;
        int len = table[3].length;
        for (int i = 0; i < len; ++i)
        {
            table[3][i] = (float) Math.pow((double) i / len, pow);
        }
        return table;
    }
    
    /**
     * Renormalises and redraws the current field values; VisAD errors are only printed.
     */
    public void update() 
    {
        pfield_.calculateBorderValues();
        double max = pfield_.getHighestValue();
        // As in the constructor, a maximum of 0 or below leaves the field as it is.
        if (max > 0.0)
            pfield_.multFieldWith(1/max);
        
        int index = 0;
        for (int c = 0; c < num_cols_; c++)
        {
            for (int r = 0; r < num_rows_; r++)
            {
                flat_samples_[0][index] = pfield_.getValue(r, c);
                index++;
            }
        }
        
        try
        {
            vals_ff_.setSamples(flat_samples_, false);

            display.removeReference(data_ref);
            data_ref = new DataReferenceImpl("data_ref");
            data_ref.setData(vals_ff_);
            
            display.addReference(data_ref);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (VisADException e)
        {
            e.printStackTrace();
        }
        
        
    }
}
