/*
 * Builds one output row per call from the simulation's current statistics, with values in the same
 * order as fileheaders. Counters are stored as doubles, and the run number is shown one-based.
 */
package agents;

import sim.engine.SimState;
import sim.util.Bag;

import tools.Tools;

public class Data {
	
	
	public String [] fileheaders={"run","sim","time","meanID","SD_ID", "min_ID","max_ID",
									"Unhappiness_mean", "Unhappiness_SD",
									"cov(x,d)","Gamma"};
	public Bag data=null;
	public int runCount=0;
	
	public int simCount=0;

	public Bag getData(SimState state){ 
	
		AgentsSimulation as=(AgentsSimulation) state;
		
		// A new Bag is built on each call, so rows returned earlier are not overwritten.
		data = new Bag();
				
		data.add(runCount+1.0);
		data.add((double)simCount);
		
		data.add((double)as.schedule.getSteps());
		
		double [] ids=as.allIdentities();
	
		data.add(Tools.mean(ids));
		data.add(Tools.stdev(ids));
		data.add(Tools.minimum(ids));
		data.add(Tools.maximum(ids));
		
		double []unhappy = as.allUnhappiness();
		
		data.add(Tools.mean(unhappy));
		data.add(Tools.stdev(unhappy));
		
		data.add(as.covarXD());
		data.add(as.gamma());
		return data;
	}
}
