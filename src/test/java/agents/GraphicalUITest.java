/*
 * Drives the model's Swing window. One played run checks the portrayals, the movement of the
 * agents and the Model tab's checks, and an automated series checks that runs follow one another
 * and leave snapshots. Both tests play through the Console and wait for it to stop.
 */
package agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.display.Console;
import sim.portrayal.simple.OvalPortrayal2D;
import sim.portrayal.simple.RectanglePortrayal2D;
import sim.util.Properties;

import tools.Tools;

// Needs a display: run under xvfb-run where there is none.
public class GraphicalUITest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	/**
	 * GraphicalUI.main opens the window, and the model is then reached through the static ssc.
	 */
	static AgentsSimulation startWindow(){
		GraphicalUI.main(new String[0]);
		AgentsSimulation as=(AgentsSimulation) GraphicalUI.ssc;
		as.printToConsol=false;
		return as;
	}

	/**
	 * Play is pressed on Swing's thread; the loop then polls every 50 ms until the run count and
	 * the stopped state both match, failing after 60 seconds.
	 */
	static void playUntilStopped(AgentsSimulation as, int simCount) throws Exception {
		SwingUtilities.invokeAndWait(as.console::pressPlay);
		long deadline=System.currentTimeMillis()+60000;
		while (!(as.simCount==simCount && as.console.getPlayState()==Console.PS_STOPPED)){
			assertTrue("the runs did not end",System.currentTimeMillis()<deadline);
			Thread.sleep(50);
		}
	}

	@Test
	public void windowShowsAgentsInPreferenceColoursAndMovesThem() throws Exception {
		AgentsSimulation as=startWindow();
		as.preferencesDistr=AgentsSimulation.UNIFORM_DIST;
		as.lengthOfSimulations=30;
		playUntilStopped(as,1);
		GraphicalUI gui=(GraphicalUI) as.guiState;
		assertEquals(gui.display,as.display);

		double[] ids=as.allIdentities();
		assertTrue("agents did not move",Tools.maximum(ids)-Tools.minimum(ids)<70);
		double meanY=as.meanSpace.getObjectLocation(as.ma).y;
		for (Agent agent : AgentsSimulationTest.agents(as)){
			Color c=(Color)((OvalPortrayal2D)gui.agentsPortrayal.getPortrayalForObject(agent)).paint;
			// Non-negative preferences are drawn with at least as much blue as red, negative ones
			// with more red than blue.
			assertTrue(agent.optimalID>=0 ? c.getBlue()>=c.getRed() : c.getRed()>c.getBlue());
			assertTrue(as.agentsSpace.getObjectLocation(agent).y>meanY);
		}
		assertEquals(Color.black,((RectanglePortrayal2D)gui.meanPortrayal.getPortrayalForObject(as.ma)).paint);

		// The Model tab's properties refuse bad values.
		Properties p=Properties.getProperties(gui.getSimulationInspectedObject());
		for(int i=0;i<p.numProperties();i++){
			// Setting numAgents to 0 must be refused, leaving 200.
			if (p.getName(i).equals("numAgents")) p.setValue(i,"0");
			if (p.getName(i).equals("preferencesDistr")) assertEquals(4,((String[])p.getDomain(i)).length);
		}
		assertEquals(200,as.numAgents);
	}

	@Test
	public void automatedRunsPlayOneAfterAnotherAndSaveSnapshots() throws Exception {
		AgentsSimulation as=startWindow();
		as.autoSimulation=true;
		as.numberOfSimulations=3;
		as.lengthOfSimulations=50;
		as.savePNGToFile=true;
		as.dataFolderName=tmp.getRoot().getPath();
		playUntilStopped(as,3);
		// The checks are repeated after a pause, so a run started late would change them.
		Thread.sleep(500);
		assertEquals(3,as.simCount);
		assertEquals(Console.PS_STOPPED,as.console.getPlayState());
		// Snapshots are named from runCount plus one, so three runs leave run1.png to run3.png.
		for(int run=1;run<=3;run++) assertNotNull(ImageIO.read(new File(tmp.getRoot(),"run"+run+".png")));
	}

}
