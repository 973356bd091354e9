package agents.states;

import agents.control.SimController;

import sim.display.Console;
import sim.display.Display2D;
import sim.display.GUIState;
import sim.engine.SimState;

public class SimStateWithSimController extends SimState {

	public boolean autoSimulation=false;
	// Number of decimals of the reported values.
	public int precision=4;
	
	public Display2D display=null;
	public GUIState guiState=null;
	public Console console=null;
	
	SimController controller=null;
	
	public SimStateWithSimController(long seed) {
		super(seed);
	}
	
	/**
	 * The controller runs the simulations one after another through the Console; without a
	 * Console (no window) there is nothing to drive.
	 */
	public SimController checkAutomatedControl(){
		
		if (autoSimulation && console!=null && controller==null) controller=new SimController(this, console);
		// Cleared at each start, so that a press of Stop stops the runs; the controller sets it at
		// a run's end.
		if (controller!=null) console.setShouldRepeat(false);
		return controller;
	}
	
	public void checkReleaseAutomatedControl(){
		
		if (controller!=null && (!autoSimulation || controller.isDone())) controller=null;
	}
	
	public void setDisplay(Display2D value){
		display=value;
	}
	
	public void setGUIState(GUIState value){
		guiState=value;
	}
	
	public void setConsole(Console value){
		console=value;
	}

}
