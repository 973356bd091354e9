/*
 * Each step, moves one marker in meanSpace to the mean of all agent identities plus half the grid
 * width, keeping its height y.
 */
package agents;

import sim.engine.SimState;
import sim.engine.Steppable;
import sim.engine.Stoppable;
import sim.util.Double2D;

import tools.Tools;

public class MeanAgent implements Steppable{

	public int xdir;
	public int ydir;
	public double y;
	public Stoppable event;
	
	public void step(SimState state){
			
		AgentsSimulation as=(AgentsSimulation) state;
		
		double newx=Tools.mean(as.allIdentities() )+0.5*as.gridWidth;
		Double2D loc =new Double2D(newx, y);
		
		as.meanSpace.setObjectLocation(this, loc);
		
	}

}
