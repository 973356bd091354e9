/*
 * A schedulable agent whose single number, identity, drifts each step toward an ideal value taken
 * from the mean and spread of every agent's identity. In asynchronous mode the new identity is
 * applied at once. In synchronous mode it is only staged in newID and synchNewLoc. The agent's x
 * position in agentsSpace mirrors its identity, shifted by half the grid width, while y never
 * changes. unhappiness measures the distance from a target that leaves out the absolute-distance
 * term.
 */
package agents;

import sim.engine.SimState;
import sim.engine.Steppable;
import sim.engine.Stoppable;
import sim.util.Bag;
import sim.util.Double2D;
import sim.util.Int2D;

import tools.Tools;

public class Agent implements Steppable{

	public int xdir;
	public int ydir;
	public Stoppable event;
	public double identity;
	public double optimalID;
	public double learningRate;
	public double optimalAbsDistance;
	Bag myNeighbors;
	public Double2D loc;
	public Double2D synchNewLoc;
	public double newID;
	public int orientation;	
	public double [][] movementProbs=null;
	public int [][]  orientationLookUp=null;
	public Int2D [][] directionLookUp=null;
	public Int2D[] randomMovement =null;
	


	
	public double getidentity(){
		return identity;
	}
	
	public double getoptimalID(){
		return optimalID;
	}
	
	public void updateID(AgentsSimulation as){
		
		double [] agentsID = as.allIdentities();
		
		double mean = Tools.mean(agentsID);
		double sd=Tools.stdev(agentsID);
		
		// Example: mean 0, sd 2, optimalID 1, optimalAbsDistance 1 gives ideal 3. From identity 0
		// with learningRate 0.01 the agent moves to 0.03. With uniform steps of 1 it moves to 1,
		// because the difference of 3 exceeds the step.
		double ideal = mean + optimalID*(sd+optimalAbsDistance);  
		double difference = ideal-identity;
		if (!as.uniformStepSize) identity+=learningRate*difference;
		
		else{
			if (Math.abs(difference)>as.stepSize){
				if (difference<0) identity-=as.stepSize;
				else identity+=as.stepSize;
			}
			else identity=ideal;
		}
		loc=new Double2D(identity+0.5*as.gridWidth, loc.y);
		as.agentsSpace.setObjectLocation(this, loc);	
	}
	
			
	/**
	 * Leaves identity and loc untouched and uses variance without the absolute-distance term, so
	 * every agent in a step sees the same population values.
	 */
	public void updateIDSynchronous(AgentsSimulation as){
		
		double [] agentsID = as.allIdentities();
		
		double mean = Tools.mean(agentsID);
		double var=Tools.variance(agentsID);
		
		double ideal = mean + optimalID*var;
	
		double difference = ideal-identity;
		if (!as.uniformStepSize) newID=identity+learningRate*difference;
		
		else{
			if (Math.abs(difference)>as.stepSize){
				if (difference<0) newID=identity-as.stepSize;
				else newID=identity+as.stepSize;
			}
			else newID=ideal;
		}
		
		synchNewLoc=new Double2D(newID+0.5*as.gridWidth, loc.y);
	
	}
	
		
	public double unhappiness(AgentsSimulation as){
		
		double [] agentsID = as.allIdentities();
		
		double mean = Tools.mean(agentsID);
		double sd=Tools.stdev(agentsID);
		
		double ideal = mean + optimalID*sd;  
		return Math.abs(ideal-identity);
	}
	
	
	
	public void step(SimState state){
			
		AgentsSimulation as=(AgentsSimulation) state;

		
		// In asynchronous mode each agent reads identities that agents stepped earlier in the same
		// step have already changed.
		if (!as.synchronousUpdate) updateID(as);
		else updateIDSynchronous(as);
		

	}


}
