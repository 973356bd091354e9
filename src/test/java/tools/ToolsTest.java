package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sim.util.Double2D;

public class ToolsTest {

	@Test
	public void statistics(){
		double[] v={1,3,2,6};
		assertEquals(3,Tools.mean(v),0);
		// Sample variance: squares 4+0+1+9 over n-1.
		assertEquals(14/3.0,Tools.variance(v),1e-12);
		assertEquals(Math.sqrt(14/3.0),Tools.stdev(v),1e-12);
		assertEquals(0.5,Tools.covariance(new double[][]{{1,2},{2,4}}),1e-12);
		assertEquals(1,Tools.minimum(v),0);
		assertEquals(6,Tools.maximum(v),0);
		assertEquals(3,v[1],0);
		int[] w={4,-2,7};
		assertEquals(-2,Tools.minimum(w));
		assertEquals(7,Tools.maximum(w));
		assertEquals(9,Tools.sum(w));
	}

	@Test
	public void roundSendsHalvesUp(){
		assertEquals(1.24,Tools.round(1.2351,2),1e-12);
		assertEquals(-1.2,Tools.round(-1.25,1),1e-12);
		assertEquals(3.0,Tools.round(2.5,0),0);
	}

	@Test
	public void geometry(){
		assertEquals(5,Tools.distance(0,0,3,4),1e-12);
		assertEquals(5,Tools.distance(0,0,new Double2D(3,4)),1e-12);
		assertEquals(5,Tools.distance(new Double2D(1,1),new Double2D(4,5)),1e-12);
		assertEquals(new Double2D(2,3),Tools.midpoint(new Double2D(0,0),new Double2D(4,6)));
		assertEquals(-2*Math.PI/3,Tools.convertAngle(4*Math.PI/3),1e-12);
		assertEquals(2*Math.PI/3,Tools.convertAngle(-4*Math.PI/3),1e-12);
		assertEquals(1,Tools.convertAngle(1),0);
	}

	@Test
	public void extremeIndexPicksAmongTies(){
		assertEquals(2,Tools.maxIndex(new int[]{1,5,9,3}));
		assertEquals(1,Tools.maxIndex(new double[]{1,9.5,2}));
		assertEquals(3,Tools.minIndex(new int[]{4,5,9,-3}));
		for(int i=0;i<50;i++){
			int max=Tools.maxIndex(new int[]{9,1,9});
			int maxD=Tools.maxIndex(new double[]{2,7,7});
			int min=Tools.minIndex(new int[]{0,5,0});
			assertTrue(max==0 || max==2);
			assertTrue(maxD==1 || maxD==2);
			assertTrue(min==0 || min==2);
		}
	}

}
