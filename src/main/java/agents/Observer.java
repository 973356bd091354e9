/*
 * Records one tab-separated row of model statistics every printSteps steps and ends the run after
 * lengthOfSimulations steps. The constructor writes the header to the console, and into the data
 * file when that file is new, then schedules itself each step after the agents. step takes the
 * values from Data.getData, rounds them to precision, then prints and appends them. At the last
 * step it saves a PNG of the display when asked, tells the SimController and kills the model.
 */
package agents;

import agents.control.SimController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import sim.display.Display2D;
import sim.engine.SimState;
import sim.engine.Steppable;
import sim.engine.Stoppable;
import sim.util.Bag;

import tools.Tools;

public class Observer implements Steppable{

	public Stoppable event;
	public Data data=new Data();
	File folder;
	File dataFile=null;
	boolean savePNGToFile;
	SimController sc;
	int precision;
	
	public Observer(AgentsSimulation as, Observer previous, String dataFileName, String dataFolderName,
			boolean saveDataToFile, boolean savePNGToFile, SimController sc, int precision){
		
		// Runs are counted from 0, and each new Observer's count is one past the previous one's.
		if (previous!=null) data.runCount=previous.data.runCount+1;
		data.simCount=as.simCount;
		folder=new File(dataFolderName);
		this.savePNGToFile=savePNGToFile;
		this.sc=sc;
		this.precision=precision;
		
		String header=String.join("\t", data.fileheaders);
		if (as.printToConsol && as.printScreen) System.out.println(header);
		
		if (saveDataToFile){
			dataFile=new File(folder,dataFileName);
			// Rows are appended, so the header is written only into a new file.
			if (!dataFile.exists()) write(header);
		}
		
		// Ordering 4 steps after the agents (0), the mean agent (2) and the updater agent (3).
		event=as.schedule.scheduleRepeating(this,4,1.0);
	}
	
	/**
	 * Makes the folder on every call and opens the file in append mode, so rows from earlier runs
	 * stay; a failed write stops the step with an unchecked exception.
	 */
	void write(String line){
		
		folder.mkdirs();
		try (FileWriter out=new FileWriter(dataFile,true)){
			out.write(line+System.lineSeparator());
		}
		catch (IOException e){
			throw new RuntimeException(e);
		}
	}
	
	public void step(SimState state){
		
		AgentsSimulation as=(AgentsSimulation) state;
		long steps=as.schedule.getSteps();
		
		if (steps%as.printSteps==0){
			
			Bag row=data.getData(as);
			StringBuilder line=new StringBuilder();
			for(int i=0;i<row.numObjs;i++){
				if (i>0) line.append("\t");
				line.append(Tools.round((Double)row.get(i),precision));
			}
			
			if (as.printToConsol && as.printDataRows && as.printScreen) System.out.println(line);
			if (dataFile!=null) write(line.toString());
		}
		
		// The run ends after lengthOfSimulations steps.
		if (steps+1>=as.lengthOfSimulations){
			
			if (savePNGToFile && as.display!=null){
				folder.mkdirs();
				try {
					// With runCount 0, the first run's image is run1.png.
					as.display.takeSnapshot(new File(folder,"run"+(data.runCount+1)+".png"),Display2D.TYPE_PNG);
				}
				catch (IOException e){
					throw new RuntimeException(e);
				}
			}
			if (sc!=null) sc.endOfRun();
			as.kill();
		}
	}

}
