package agents.control;

import agents.AgentsSimulation;
import agents.states.SimStateWithSimController;

import javax.swing.SwingUtilities;

import sim.display.Console;

public class SimController {

	SimStateWithSimController state;
	Console console;
	int runs=0;
	
	public SimController(SimStateWithSimController state, Console console){
		this.state=state;
		this.console=console;
	}
	
	public boolean isDone(){
		return runs>=((AgentsSimulation)state).numberOfSimulations;
	}
	
	/**
	 * Called as a run ends; the model then kills itself, the Console stops it and, while runs
	 * remain, plays the next one.
	 */
	public void endOfRun(){
		
		runs++;
		console.setShouldRepeat(state.autoSimulation && !isDone());
		// Quitting closes the Console, which waits for the model's thread, so it runs on Swing's.
		if (isDone() && ((AgentsSimulation)state).autoQuit) SwingUtilities.invokeLater(Console::doQuit);
	}

}
