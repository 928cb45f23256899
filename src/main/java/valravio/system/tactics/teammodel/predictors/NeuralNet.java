/*
 * Builds a feed-forward network with one optional hidden layer from a flat list of string
 * arguments, then evaluates it on column vectors. The constructor parses, in a fixed order, the
 * two gate function names, the three layer sizes, a min/max range for each input and output, and
 * row-major weights. calculate rescales the input into [-1,1], multiplies by the input weights,
 * applies the hidden gate, appends a constant bias, multiplies by the hidden weights, applies the
 * output gate and scales back. The matrices are kept and reused, so intern_state_ is overwritten
 * by each evaluation.
 */
package valravio.system.tactics.teammodel.predictors;

import cern.colt.function.DoubleFunction;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.SeqBlas;
import cern.jet.math.Functions;

public class NeuralNet
{
	/**
	 * Rows are hidden units, or outputs when there is no hidden layer; columns are the inputs plus
	 * a final bias column. With a hidden layer the extra last row is never filled, so it stays
	 * zero.
	 */
	private DenseDoubleMatrix2D input_weights_;
	private DenseDoubleMatrix2D hidden_weights_;
	/**
	 * Scratch column for the hidden activations; calculate overwrites its last row with the bias
	 * value 1.
	 */
	private DenseDoubleMatrix2D intern_state_;
	
	private DoubleFunction hidden_gate_function_;
	private DoubleFunction output_gate_function_;
	
	private int input_;
	private int hidden_;
	private int output_;
	
	private MinMaxMapping input_min_max_mapping_;
	private MinMaxMapping output_min_max_mapping_;


	private static final int DEFINITION_LENGTH = 5;
	
	private static final String LOGSIG = "logsig";
	private static final String TANSIG = "tansig";
	private static final String PURELIN = "purelin";
	
	// Implementation of the Sigmoid Function. This function has
	// output values in the interval [0,1].
    public static final DoubleFunction logsig = new DoubleFunction()
    {
        public final double apply(double x)
        {
            // e.g. x=0 gives 1/(1+1)=0.5.
            return 1./(1.+Math.exp(-x));
        }
    };

    // Implementation of the Symetric Sigmoid Function. This function has
	// output values in the interval [-1,1].
    public static final DoubleFunction tansig = new DoubleFunction()
    {
        public final double apply(double x)
        {
            // Equals tanh(x); e.g. x=0 gives 2/2-1=0.
            return 2./(1.+Math.exp(-2.*x))-1.;
        }
    };

	
	public NeuralNet(String... args)
	{
		if (args.length < DEFINITION_LENGTH)
		{
			System.err.println("too less arguments");
			System.err.println("Usage: hidden_gate_function output_gate_function");
			System.err.println("input_layer_dimension hidden_layer_dimension output_dimension");
			System.err.println("input1_min input1_max ... output1_min output1_max ... weights");
			System.err.println("Weights usage: input_weights_plus_bias_for_first_hidden_layer ... input _weights_plus_bias_for_first_output_layer ...");
			new Throwable().printStackTrace();
			return;
		}
		
		String hidden_gate_function = args[0];
		String output_gate_function = args[1];

		hidden_gate_function_ = getFunction(hidden_gate_function);
		output_gate_function_ = getFunction(output_gate_function);

		input_ = Integer.parseInt(args[2]);
		hidden_ = Integer.parseInt(args[3]);
		output_ = Integer.parseInt(args[4]);
		
		int min_max_values = input_*2+output_*2;
		// Each hidden unit has one weight per input plus a bias, and each output has one weight
		// per hidden unit plus a bias. For example, 2 inputs, 3 hidden units and 1 output give
		// 2*2+1*2=6 min/max values and 3*3+4*1=13 weights, so exactly 5+6+13=24 arguments.
		int num_weigths = (input_+1)*hidden_+(hidden_+1)*output_;
		
		// An exact count is required; on a mismatch the usage is printed and the constructor
		// returns with no matrices built.
		if (args.length != num_weigths+min_max_values+DEFINITION_LENGTH)
		{
			System.err.println("too less arguments");
			System.err.println("Usage: hidden_gate_function output_gate_function");
			System.err.println("input_layer_dimension hidden_layer_dimension output_dimension");
			System.err.println("input1_min input1_max ... output1_min output1_max ... weights");
			System.err.println("Weights usage: input_weights_plus_bias_for_first_hidden_layer ... input _weights_plus_bias_for_first_output_layer ...");
			return;
		}
		
		if (hidden_ > 0)
		{
			// create matrices
			input_weights_ = new DenseDoubleMatrix2D(hidden_+1,input_+1);
			hidden_weights_ = new DenseDoubleMatrix2D(output_,hidden_+1);
			intern_state_ = new DenseDoubleMatrix2D(hidden_+1,1);
		}
		else
		{
			// create matrices
			input_weights_ = new DenseDoubleMatrix2D(output_,input_+1);
			intern_state_ = new DenseDoubleMatrix2D(output_,1);			
		}

		// read parameters
		int current_index = DEFINITION_LENGTH;
		
		double[] input_xmin = new double[input_];
		double[] input_xmax = new double[input_];
		double[] output_xmin = new double[output_];
		double[] output_xmax = new double[output_];

		// Min and max are interleaved for each dimension, with all inputs first and then all
		// outputs.
		for (int i = 0; i < input_; ++i)
		{
			input_xmin[i] = Double.parseDouble(args[current_index]);
			current_index++;
			input_xmax[i] = Double.parseDouble(args[current_index]);
			current_index++;
		}
		for (int i = 0; i < output_; ++i)
		{
			output_xmin[i] = Double.parseDouble(args[current_index]);
			current_index++;
			output_xmax[i] = Double.parseDouble(args[current_index]);
			current_index++;
		}

		// create min_max mapping
		int ymin = -1;
		int ymax = 1;
		
		input_min_max_mapping_ = new MinMaxMapping(input_xmin,input_xmax,ymin,ymax);
		output_min_max_mapping_ = new MinMaxMapping(output_xmin,output_xmax,ymin,ymax);
		
		
		/* read weights and biases */
		if (hidden_ > 0)
		{
			// Weights are read row by row: for each unit, its input weights come first and its
			// bias is the last value. That last value lines up with the bias row that calculate
			// sets in the input.
			for (int i = 0; i < hidden_; ++i)
				for (int j = 0; j < input_+1; ++j)
				{
					input_weights_.set(i,j,Double.parseDouble(args[current_index]));
					current_index++;
				}
			for (int i = 0; i < output_; ++i)
				for (int j = 0; j < hidden_+1; ++j)
				{
					hidden_weights_.set(i,j,Double.parseDouble(args[current_index]));
					current_index++;
				}
		}
		else
		{
			for (int i = 0; i < output_; ++i)
				for (int j = 0; j < input_+1; ++j)
				{
					input_weights_.set(i,j,Double.parseDouble(args[current_index]));
					current_index++;
				}
		}
	}
	
	/**
	 * The indices are swapped because the matrix stores hidden units as rows.
	 */
	public double getInputWeight(int input_index, int hidden_index)
	{
		return input_weights_.get(hidden_index,input_index);
	}

	public double getHiddenWeight(int hidden_index, int output_index)
	{
		return hidden_weights_.get(output_index,hidden_index);
	}

	public double getInputXMin(int index) { return input_min_max_mapping_.getXMin(index); }
	public double getInputXMax(int index) { return input_min_max_mapping_.getXMax(index); }
	/**
	 * The index is ignored because the mapping has a single target range, set to -1..1 in the
	 * constructor.
	 */
	public double getInputYMin(int index) { return input_min_max_mapping_.getYMin(); }
	public double getInputYMax(int index) { return input_min_max_mapping_.getYMax(); }
	
	public double getOutputXMin(int index) { return output_min_max_mapping_.getXMin(index); }
	public double getOutputXMax(int index) { return output_min_max_mapping_.getXMax(index); }
	public double getOutputYMin() { return output_min_max_mapping_.getYMin(); }
	public double getOutputYMax() { return output_min_max_mapping_.getYMax(); }


	private DoubleFunction getFunction(String name)
	{
		if (name.equals(LOGSIG))
			return logsig;
		else if (name.equals(PURELIN))
			return Functions.identity;
		else if (name.equals(TANSIG))
			return tansig;
		else
		{
			System.err.println("unknown gate function");
			System.err.println("possible values are sigmoid or linear");
			// Any other name yields null, and the constructor stores it without a check.
			return null;
		}
	}

	public int getInputDimension() { return input_; }
	public int getHiddenDimension() { return hidden_; }
	public int getOutputDimension() { return output_; }
	
	/**
	 * The input needs input_+1 rows and one column, because its last row is overwritten with the
	 * bias. It is rescaled in place, so the caller's values change; the output needs output_ rows.
	 */
	public void calculate(DenseDoubleMatrix2D input, DenseDoubleMatrix2D output)
	{
		// constant bias input
		input.set(input_,0,1.0);
		
		input_min_max_mapping_.apply(input);

		// With alpha 1 and beta 0, zMult replaces intern_state_ with input_weights_ times input
		// instead of adding to it.
		input_weights_.zMult(input,intern_state_,1.0,0.0,false,false);

		// The gate is applied to every row, including the last one. The bias therefore has to be
		// set after this step, or the gate would alter it.
		SeqBlas.seqBlas.assign(intern_state_,hidden_gate_function_);
		
		// constant bias for the hidden layer
		intern_state_.set(hidden_,0,1.0);
		
		hidden_weights_.zMult(intern_state_,output,1.0,0.0,false,false);

		SeqBlas.seqBlas.assign(output,output_gate_function_);

		// Maps the network outputs from [-1,1] back into each output's own min/max range.
		output_min_max_mapping_.reverse(output);
	}
}
