/*
 * The MASON GUI for the model: a 1200×300 window shows agents as ovals and the population mean as
 * a black rectangle. setupPortrayals links the portrayals to the simulation's fields and colours
 * each agent by its preference. It runs again on every start and on every load, because agents and
 * fields are rebuilt. The static ssc links the GUI, display and console to the simulation
 * controller.
 */
package agents;

import agents.states.SimStateWithSimController;

import java.awt.Color;

import javax.swing.JFrame;

import sim.display.Console;
import sim.display.Controller;
import sim.display.Display2D;
import sim.display.GUIState;
import sim.engine.SimState;
import sim.portrayal.Portrayal;
import sim.portrayal.continuous.ContinuousPortrayal2D;
import sim.portrayal.simple.OvalPortrayal2D;
import sim.portrayal.simple.RectanglePortrayal2D;
import sim.util.Bag;

public class GraphicalUI extends GUIState {

    public Display2D display;
    public JFrame displayFrame;
    
    /**
     * ssc is set only by the no-argument constructor. init and main call methods on it, so they
     * depend on that constructor having run first.
     */
    static SimStateWithSimController ssc;
    
    ContinuousPortrayal2D agentsPortrayal = new ContinuousPortrayal2D();
    ContinuousPortrayal2D meanPortrayal = new ContinuousPortrayal2D();
        
    public Portrayal[] groupPortrayal;
    
    public final Portrayal[] ovalPortrayal = 
    		   new Portrayal[]{new OvalPortrayal2D(Color.blue), 
    						  new OvalPortrayal2D(Color.red),
    						  new OvalPortrayal2D(Color.green),
    						  new OvalPortrayal2D(Color.yellow),
    						  new OvalPortrayal2D(Color.pink),
    						  new OvalPortrayal2D(Color.cyan),
    						  new OvalPortrayal2D(Color.magenta),
    						  new OvalPortrayal2D(Color.gray),
    						  new OvalPortrayal2D(Color.black)};
    
  	public final Portrayal[] rectanglePortrayal = 
    		   new Portrayal[]{new RectanglePortrayal2D(Color.blue), 
    						  new RectanglePortrayal2D(Color.red),
    						  new RectanglePortrayal2D(Color.green),
    						  new RectanglePortrayal2D(Color.yellow),
    						  new RectanglePortrayal2D(Color.pink),
    						  new RectanglePortrayal2D(Color.cyan),
    						  new RectanglePortrayal2D(Color.magenta),
    						  new RectanglePortrayal2D(Color.orange),
    						  new RectanglePortrayal2D(Color.black)};
    
	public void setupPortrayals(){

		AgentsSimulation as=(AgentsSimulation) state;
		
		if (as.doGraphics){

			meanPortrayal.setField(as.meanSpace);
			meanPortrayal.setPortrayalForAll(new RectanglePortrayal2D(Color.black,1.5));

			
			agentsPortrayal.setField(as.agentsSpace);
			Bag b=as.agentsSpace.getAllObjects();
			

		
			// color each agent by its preference: blue for positive, red for negative
			for (int i=0;i<b.numObjs;i++){
				Agent agent=(Agent)b.objs[i];
			
				double id=agent.optimalID;
				
				float blue=0;
				float red=0;
				float green=0;
	
				// Colour scales with how strong the preference is, saturating at magnitude 2.
				// Preference 0 gives half red, half blue; 1 gives blue 0.75 and red 0.25; 2 or
				// more gives pure blue. Negative values mirror this toward red, and green is
				// always 0.
				if (id>=0){
					
					blue  = (float) (0.5*Math.min(id/2.0,1.0)+0.5); 
					red = 1.0f-blue;
				}

				else {
					
					red= (float) (0.5*Math.min(-1.0*id/2.0,1.0)+0.5);
					blue=1.0f-red;
					
				}
								
				// The portrayal is set per agent object, so it has to be redone whenever start
				// creates new agents.
				agentsPortrayal.setPortrayalForObject(agent, new OvalPortrayal2D(new Color(red,green,blue),1.2) );
			}
		
			as.agentsPortrayal=agentsPortrayal;
			as.meanPortrayal=meanPortrayal;
			display.reset();
			display.repaint();
		}



	}

	public void init(Controller c) {
       
		super.init(c);
		
        // The 4:1 size matches the default 160×40 field.
        display = new Display2D(1200,300,this); 
        
        displayFrame = display.createFrame();
        display.setClipping(false);
        c.registerFrame(displayFrame); 
        displayFrame.setVisible(true);

        display.setBackdrop(Color.yellow);

        // When doGraphics is false the portrayals are not attached, and setupPortrayals also skips
        // its work.
        if (((AgentsSimulation)state).doGraphics){
        	display.attach(agentsPortrayal, "Agents");  
        	display.attach(meanPortrayal, "MeanAgent");  

        }
       
        ssc.setDisplay(display);
      
    }
	
	

    protected GraphicalUI()  {  
    
    	super(new AgentsSimulation(System.currentTimeMillis()));
    	ssc=(SimStateWithSimController) state;
    
    }     
    

    public GraphicalUI(SimState state) { super(state); }

    public static String getName() { return "Group Formation"; } 

    public void quit() { 
    	super.quit(); 
    	if (displayFrame!=null)
    	displayFrame.dispose();
    	displayFrame = null; 
    	display = null; 
    } 
    
   
    
    public void start(){

        super.start(); 
        // super.start runs the simulation's start first, so the fields and agents exist before the
        // portrayals are bound to them.
        setupPortrayals();

    }
    
    
    public void load(SimState state){
		
    	super.load(state);
		setupPortrayals();
	
	}
    
    public Object getSimulationInspectedObject() { return state; }  
    

    public static void main(String[] args) {
    	    		
    	GraphicalUI ex = new GraphicalUI();      
    	Console c = new Console(ex);
    	ssc.setGUIState(ex);
    	c.setVisible(true);
    	ssc.setConsole(c);

    	System.out.println("Start Simulation");


    }
    
}
