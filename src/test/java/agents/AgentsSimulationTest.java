/*
 * Tests AgentsSimulation by running it: the windowless program's printed rows, the end of a run
 * and the appended data file, asynchronous and synchronous identity updates, the preference
 * distributions and the start options. Each test builds a model with seed 1 through quiet, starts
 * it and steps its schedule directly, then reads the agents back from agentsSpace.
 */
package agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.util.Bag;

import tools.Tools;

public class AgentsSimulationTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	static AgentsSimulation quiet(){
		AgentsSimulation as=new AgentsSimulation(1);
		as.printToConsol=false;
		return as;
	}

	static Agent[] agents(AgentsSimulation as){
		Bag b=as.agentsSpace.getAllObjects();
		Agent[] agents=new Agent[b.numObjs];
		for(int i=0;i<b.numObjs;i++) agents[i]=(Agent)b.get(i);
		return agents;
	}

	/**
	 * Keeps only lines that start with a digit, which drops the header and any other text, and
	 * splits them on tabs.
	 */
	static List<String[]> rows(String text){
		List<String[]> rows=new ArrayList<String[]>();
		for (String line : text.split("\\R")) if (line.matches("^[0-9].*")) rows.add(line.split("\t"));
		return rows;
	}

	@Test
	public void windowlessProgramPrintsHeaderAndRowsEveryPrintSteps() throws Exception {
		// doLoop ends with System.exit, so the program runs in a JVM of its own.
		Process p=new ProcessBuilder(System.getProperty("java.home")+"/bin/java","-cp",System.getProperty("java.class.path"),
				"agents.AgentsSimulation","-for","30").redirectErrorStream(true).start();
		String text=new String(p.getInputStream().readAllBytes());
		// Exit code 0 is expected, and the program's whole output serves as the failure message.
		assertEquals(text,0,p.waitFor());
		assertTrue(text.contains(String.join("\t",new Data().fileheaders)));
		List<String[]> rows=rows(text);
		// 30 steps give rows at steps 0, 10 and 20, read from the third column.
		assertEquals(3,rows.size());
		for(int i=0;i<3;i++){
			assertEquals(11,rows.get(i).length);
			assertEquals(10.0*i,Double.parseDouble(rows.get(i)[2]),0);
		}
	}

	@Test
	public void runEndsAfterLengthOfSimulationsAndDataFileCarriesOn() throws Exception {
		AgentsSimulation as=quiet();
		File folder=new File(tmp.getRoot(),"out/data");
		as.dataFolderName=folder.getPath();
		as.saveDataToFile=true;
		as.lengthOfSimulations=25;
		// Two runs on one model share the data file: one header plus three rows per run make 7
		// lines, and the sixth row is the second run's step 20.
		for(int run=1;run<=2;run++){
			as.start();
			while (as.schedule.getSteps()<100 && as.schedule.step(as));
			as.finish();
			assertEquals(25,as.schedule.getSteps());
		}
		List<String> lines=Files.readAllLines(new File(folder,as.dataFileName).toPath());
		assertEquals(String.join("\t",new Data().fileheaders),lines.get(0));
		assertEquals(7,lines.size());
		List<String[]> rows=rows(String.join("\n",lines));
		assertEquals("2.0",rows.get(5)[0]);
		assertEquals("2.0",rows.get(5)[1]);
		assertEquals("20.0",rows.get(5)[2]);
	}

	/**
	 * Expected identity after one move: a learningRate share of the gap, or in uniform mode at
	 * most stepSize toward the target; with identity 0 and target 3, stepSize 1 gives 1 and
	 * stepSize 1000 gives 3.
	 */
	static double moved(AgentsSimulation as, double identity, double target){
		double difference=target-identity;
		if (!as.uniformStepSize) return identity+as.learningRate*difference;
		if (Math.abs(difference)>as.stepSize) return identity+Math.signum(difference)*as.stepSize;
		return target;
	}

	// The schedule shuffles the agents, so each moved agent is matched in turn against the
	// identities as they stand after the ones before it.
	@Test
	public void asynchronousUpdateMovesTowardTheCurrentTarget(){
		// Step size 0 tests the proportional mode, 1 a capped move and 1000 a move that reaches
		// the target.
		for (double stepSize : new double[]{0,1,1000}){
			AgentsSimulation as=quiet();
			as.numAgents=6;
			as.preferencesDistr=AgentsSimulation.UNIFORM_DIST;
			as.uniformStepSize=stepSize>0;
			as.stepSize=stepSize;
			as.start();
			Agent[] agents=agents(as);
			double[] ids=as.allIdentities();
			as.schedule.step(as);
			boolean[] done=new boolean[ids.length];
			for(int k=0;k<ids.length;k++){
				double mean=Tools.mean(ids);
				double sd=Tools.stdev(ids);
				int found=-1;
				for(int i=0;i<ids.length;i++){
					double target=mean+agents[i].optimalID*(sd+as.absDist_SingleValue);
					if (!done[i] && Math.abs(moved(as,ids[i],target)-agents[i].identity)<1e-9) found=i;
				}
				assertTrue("no agent moved from the current identities",found>=0);
				done[found]=true;
				ids[found]=agents[found].identity;
				// Locations are the identity shifted by half the grid width.
				assertEquals(ids[found]+0.5*as.gridWidth,as.agentsSpace.getObjectLocation(agents[found]).x,1e-9);
			}
			assertEquals(Tools.mean(ids)+0.5*as.gridWidth,as.meanSpace.getObjectLocation(as.ma).x,1e-9);
		}
	}

	@Test
	public void synchronousUpdateMovesEveryAgentFromOneSnapshot(){
		AgentsSimulation as=quiet();
		as.synchronousUpdate=true;
		as.preferencesDistr=AgentsSimulation.UNIFORM_DIST;
		as.start();
		Agent[] agents=agents(as);
		double[] before=as.allIdentities();
		double mean=Tools.mean(before);
		double var=Tools.variance(before);
		as.schedule.step(as);
		for(int i=0;i<agents.length;i++){
			// Synchronous moves use the variance of the snapshot, where asynchronous ones use the
			// standard deviation plus absDist_SingleValue.
			double expected=before[i]+as.learningRate*(mean+agents[i].optimalID*var-before[i]);
			assertEquals(expected,agents[i].identity,1e-9);
			assertEquals(expected+0.5*as.gridWidth,as.agentsSpace.getObjectLocation(agents[i]).x,1e-9);
		}
	}

	@Test
	public void preferencesFollowTheChosenDistribution(){
		AgentsSimulation as=quiet();
		as.singleValuePreference=0.3;
		as.normalPreference_Mean1=-5;
		as.normalPreference_SD1=0.01;
		as.normalPreference_Mean2=5;
		as.normalPreference_SD2=0.01;
		for(int distr=0;distr<4;distr++){
			as.preferencesDistr=distr;
			as.start();
			int low=0;
			for (Agent agent : agents(as)){
				double d=agent.optimalID;
				if (distr==AgentsSimulation.SINGLE_VALUE) assertEquals(0.3,d,0);
				if (distr==AgentsSimulation.UNIFORM_DIST) assertTrue(d>=-1 && d<1);
				if (distr==AgentsSimulation.NORMAL_DIST_UNIMODAL) assertEquals(-5,d,0.1);
				if (distr==AgentsSimulation.NORMAL_DIST_BIMODAL) assertEquals(5,Math.abs(d),0.1);
				if (d<0) low++;
			}
			// The bimodal draw should put roughly half the agents on the negative mode.
			if (distr==AgentsSimulation.NORMAL_DIST_BIMODAL) assertTrue(low>50 && low<150);
		}
	}

	@Test
	public void startPositionAndEquilibriumPerturbation(){
		AgentsSimulation as=quiet();
		as.startAtSamePosition=true;
		as.start();
		for (double id : as.allIdentities()) assertEquals(0,id,0);

		as=quiet();
		as.equilibriumPerturb=true;
		as.numAgentsPerturbed=3;
		as.amountPerturbed=0.5;
		as.start();
		double[] ids=as.allIdentities();
		Agent[] agents=agents(as);
		for(int i=0;i<agents.length;i++){
			// Each preference is the z-score of the agent's starting identity, raised by
			// amountPerturbed for the first numAgentsPerturbed agents in bag order.
			double z=(ids[i]-Tools.mean(ids))/Tools.stdev(ids);
			assertEquals(z+(i<3 ? 0.5 : 0),agents[i].optimalID,1e-9);
		}
	}

}
