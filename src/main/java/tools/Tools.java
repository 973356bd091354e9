package tools;

import java.util.Arrays;

import sim.util.Double2D;

/*
 * This class provides generally useful tools
 */

public class Tools {

	/***********************************
	 *   DISTANCE AND TRIGONOMETRY     *
	 ***********************************/
	// calculate the distance between two locations
	public static double distance(double x1, double y1, double x2, double y2) {
		double x = Math.pow(x1 - x2, 2);
		double y = Math.pow(y1 - y2, 2);
		return Math.sqrt(x + y);
	}
	
	public static double distance(double x1, double y1, Double2D loc2) {
		double x = Math.pow(x1 - loc2.x, 2);
		double y = Math.pow(y1 - loc2.y, 2);
		return Math.sqrt(x + y);
	}
	
	// calculate the distance between two locations
	public static double distance(Double2D loc1, Double2D loc2) {
		double x = Math.pow(loc1.x - loc2.x, 2);
		double y = Math.pow(loc1.y - loc2.y, 2);
		return Math.sqrt(x + y);
	}
	
	// calculate the location halfway between two locations
	public static Double2D midpoint(Double2D loc1, Double2D loc2) {
		double x = .5*(loc1.x + loc2.x);
		double y = .5*(loc1.y + loc2.y);
		return new Double2D(x,y);
	}
	
	// rounds to the nearest ith decimal digit
	public static double round(double w, int i) {
		double p = w * Math.pow(10, i);
		// Halves round toward positive infinity: round(-1.25, 1) scales to -12.5, floors to
		// -12.0 and returns -1.2.
		p = Math.floor(p + .5);
		p = p / Math.pow(10, i);
		return p;
	}

	// convert angle to a value between pi and -pi (instead of 2*pi to 0)
	public static double convertAngle(double ang) {
		// Shifts by 2π at most once, so the input must lie within (-3π, 3π) to land in [-π, π];
		// e.g. 4π/3 becomes -2π/3.
		if (ang > Math.PI) {
			ang = ang - 2 * Math.PI;
		}

		if (ang < -Math.PI) {
			ang = ang + 2 * Math.PI;
		}

		return ang;
	}
	
	public static double maximum(double[] vector) {
		// Sorts a clone so the caller's array keeps its order. An empty array throws
		// ArrayIndexOutOfBoundsException, and any NaN sorts last, so the result is then NaN.
		double[] p = vector.clone();
		Arrays.sort(p);
		return p[p.length-1];	
	}
	
	public static int maximum(int[] vector) {
		int[] p = vector.clone();
		Arrays.sort(p);
		return p[p.length-1];	
	}
	
	public static int minimum(int[] vector) {
		int[] p = vector.clone();
		Arrays.sort(p);
		return p[0];	
	}
	
	public static double minimum(double[] vector) {
		double[] p = vector.clone();
		Arrays.sort(p);
		return p[0];	
	}
	
	public static int maxIndex(int[] vector) {
		int maxVal = maximum(vector);
		int max = 0;
		int count = 0;
		
		for (int i = 0; i < vector.length; i++) {
			if (vector[i] == maxVal) {
				max = i;
				count++;
			}
		}
		
		if (count == 1) {
			return max;
		}
		// several entries share the maximum: pick one of them at random
		else {
			int[] maxes = new int[count];
			int index = 0;
			for (int i = 0; i < vector.length; i++) {
				if (vector[i] == maxVal) {
					maxes[index] = i;
					index++;
				}
			}
			// Ties are broken with Math.random rather than a passed-in generator, so the pick is
			// not reproducible from any simulation seed.
			int ind = (int)Math.floor(Math.random() * count);
			return maxes[ind];
		}
	}

	
	public static int maxIndex(double[] vector) {
		double maxVal = maximum(vector);
		int max = 0;
		int count = 0;
		
		for (int i = 0; i < vector.length; i++) {
			if (vector[i] == maxVal) {
				max = i;
				count++;
			}
		}
		
		if (count == 1) {
			return max;
		}
		// several entries share the maximum: pick one of them at random
		else {
			int[] maxes = new int[count];
			int index = 0;
			for (int i = 0; i < vector.length; i++) {
				if (vector[i] == maxVal) {
					maxes[index] = i;
					index++;
				}
			}
			int ind = (int)Math.floor(Math.random() * count);
			return maxes[ind];
		}
	}
	
	public static int minIndex(int[] vector) {
		int minVal = minimum(vector);
		int min = 0;
		int count = 0;
		
		for (int i = 0; i < vector.length; i++) {
			if (vector[i] == minVal) {
				min = i;
				count++;
			}
		}
		
		if (count == 1) {
			return min;
		}
		// several entries share the minimum: pick one of them at random
		else {
			int[] mins = new int[count];
			int index = 0;
			for (int i = 0; i < vector.length; i++) {
				if (vector[i] == minVal) {
					mins[index] = i;
					index++;
				}
			}
			int ind = (int)Math.floor(Math.random() * count);
			return mins[ind];
		}
	}
	
	public static double mean(double[] vector) {
		double total = 0;
		// An empty array gives 0/0, so the result is NaN.
		double n = vector.length;
		
		for (int i = 0; i < n; i++) {
			total = total + vector[i];
		}
		
		return (total/n);
	}
		
	public static int sum(int[] vector) {
		int sum = 0;
		for (int i = 0; i < vector.length; i++) {
			// int addition wraps silently on overflow.
			sum += vector[i];
		}
		return sum;
	}
	
	public static double stdev(double[] vector) {
		double avg = mean(vector);
		double sumSq = 0;
		for (int i = 0; i < vector.length; i++) {
			sumSq += Math.pow((vector[i] - avg),2);
		}
		// Uses the sample divisor n-1; e.g. {1,3} has mean 2 and sumSq 2, so variance is 2 and
		// stdev is about 1.414. A single element gives 0/0, which is NaN.
		return Math.sqrt((1.0/ (vector.length-1)) * sumSq);
	}
	
	public static double variance(double[] vector) {
		double avg = mean(vector);
		double sumSq = 0;
		for (int i = 0; i < vector.length; i++) {
			sumSq += Math.pow((vector[i] - avg),2);
		}
		// Same n-1 divisor as stdev.
		return (1.0 / (vector.length-1)) * sumSq;
	}
	
	// data should be an array of two equal-length arrays
	public static double covariance(double[][] data) {
		double mean1 = mean(data[0]);
		double mean2 = mean(data[1]);
		
		int length = data[0].length;
		double sum = 0;
		
		for (int i = 0; i < length; i++) {
			sum += data[0][i] * data[1][i];
		}
		
		// Divides by length, not length-1, unlike variance; e.g. {1,2},{2,4} gives E[xy]=5 and
		// means 1.5 and 3, so the result is 0.5.
		double xy = sum/length;
		
		return xy - (mean1 * mean2);	
	}

	

}
