/*
 * Checks the statistics helpers in Tools and their rounding on small hand-worked inputs.
 */
package tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
	}

	@Test
	public void roundSendsHalvesUp(){
		assertEquals(1.24,Tools.round(1.2351,2),1e-12);
		// -1.25 becoming -1.2 shows that halves round up toward positive infinity, not away from
		// zero.
		assertEquals(-1.2,Tools.round(-1.25,1),1e-12);
		assertEquals(3.0,Tools.round(2.5,0),0);
	}

}
