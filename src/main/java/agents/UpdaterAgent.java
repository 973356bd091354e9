package agents;

import sim.engine.SimState;
import sim.engine.Steppable;
import sim.engine.Stoppable;
import sim.util.Bag;

public class UpdaterAgent implements Steppable{

	public Stoppable event;
	
	/**
	 * Synchronous update: applies the newID and synchNewLoc that every agent computed from the
	 * same snapshot.
	 */
	public void step(SimState state){
		
		AgentsSimulation as=(AgentsSimulation) state;
		Bag agentObjects=as.agentsSpace.getAllObjects();
		
		for(int i=0;i<agentObjects.numObjs;i++){
			
			Agent agent=(Agent)agentObjects.get(i);
			agent.identity=agent.newID;
			agent.loc=agent.synchNewLoc;
			as.agentsSpace.setObjectLocation(agent,agent.loc);
		}
		
	}

}
