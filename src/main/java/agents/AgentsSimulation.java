/*
 * Holds every model parameter, exposed as get/set pairs for the MASON inspector, and builds each
 * run in start. The agents are created in agentsSpace, and their preferences are optionally reset
 * to an equilibrium. A mean marker is scheduled at ordering 2, an updater at ordering 3 when
 * updates are synchronous, and then the Observer is created. Agents repeat at the default
 * ordering, so in each time step they move before the marker and the updater. allIdentities,
 * allUnhappiness, covarXD and gamma supply the population statistics used by Agent, MeanAgent and
 * Data.
 */
package agents;

import agents.control.SimController;
import agents.states.SimStateWithSimController;

import sim.field.continuous.Continuous2D;
import sim.portrayal.continuous.ContinuousPortrayal2D;
import sim.util.Bag;
import sim.util.Double2D;

import tools.Tools;

import umontreal.iro.lecuyer.randvar.BetaGen;
import umontreal.iro.lecuyer.rng.MRG31k3p;
import umontreal.iro.lecuyer.rng.RandomStream;

public class AgentsSimulation extends SimStateWithSimController {

	public Continuous2D agentsSpace;
	public ContinuousPortrayal2D agentsPortrayal = new ContinuousPortrayal2D();
	public Continuous2D meanSpace;
	public ContinuousPortrayal2D meanPortrayal = new ContinuousPortrayal2D();

	MeanAgent ma = null;
	UpdaterAgent ua = null;
	
	public int gridWidth=160;
	public int gridHeight=40;
	public int numAgents=200;
	public double learningRate=0.01;
	
	// ----- Agent Preferences -----------------------//

	public int preferencesDistr; // see below for options for random numbers
	
	/**
	 * The values of these constants are the indices into the dompreferencesDistr labels, so the
	 * two must stay in the same order.
	 */
	public static final int SINGLE_VALUE = 0;
	public static final int UNIFORM_DIST = 1;
	public static final int NORMAL_DIST_UNIMODAL = 2;
	public static final int NORMAL_DIST_BIMODAL = 3;
	public double singleValuePreference=0.0;
	public double uniformPreference_Min=-1.0;
	public double uniformPreference_Max=1.0;
	public double normalPreference_Mean1=0.0;
	public double normalPreference_SD1=1.0;
	public double normalPreference_Mean2=1.0;
	public double normalPreference_SD2=1.0;
	public double bimodalWeight1=0.5;
	
	public BetaGen betagen;	
	public double alpha = 1.0;
	public double beta = 1.0;
	public double initMin = -40.0;
	public double initMax = 40.0;

	public boolean synchronousUpdate = false;

	public boolean uniformStepSize=false;
	public double stepSize=1.0;
	
	public boolean equilibriumPerturb=false;
	public int numAgentsPerturbed=0;
	public double amountPerturbed=0.01;
	

	public double absDist_SingleValue=1.0;
		
	public boolean startAtSamePosition=false;
	
	public boolean savePositions =false;
	public boolean savePositions2 =false;
	
	public Bag recycledAgents = new Bag();
	
	public SimController sc = null;
						
	// -----Simulation Variables-----------------------//	
	
	public long lengthOfSimulations=1000000;
	public boolean printToConsol=true;
	public boolean printDataRows=true;
	public int simCount=0;

	public boolean doGraphics = true;
	public String dataFileName = "filename.txt";	
	public String dataFolderName = "groupIdentity";
	
	Observer ob=null;

	
    public boolean saveDataToFile=false;
	public boolean savePNGToFile=false;

	public int numberOfSimulations;

	
	public Bag agentBag;
	{
		agentBag=new Bag();
	}
	
	public boolean autoQuit=false;
	public String simulationFolder="";
	public String parametersFile="";
	public String dataFilePrefix;
	public String dataFileFileType;

	public boolean toroidal=true;

	public boolean occupySameSpace=false;
	
	public boolean printScreen=true;
	public int printSteps=10;
	
	
	public boolean getautoSim() {
		return autoSimulation;
	}

	public void setautoSim(boolean value) {
		autoSimulation = value;
	}
	
	
	// ----  Agents Parameters ---------------//


	public int getnumAgents(){
		return numAgents;
	}
	
	public void setnumAgents(int value){
		// Zero or negative counts are ignored, so the previous value remains.
		if (value>0) numAgents=value;
	}
	
	public double getlearningRate(){
		return learningRate;
	}
	
	public void setlearningRate(double value){
		 learningRate=value;
	}
	
	public boolean getuniformStepSize() {
		return uniformStepSize;
	}

	public void setuniformStepSize(boolean value) {
		uniformStepSize = value;
	}
	
	public double getstepSize() {
		return stepSize;
	}

	public void setstepSize(double value) {
		if (value>0) stepSize = value;
	}
	
	public String getINITIAL_ID(){ 
		return "Initial IDs (Beta Distr)";
	}
	
	public double getalpha(){
		return alpha;
	}
	
	public void setalpha(double value){
		if (value > 0) alpha = value;
	}

	public double getbeta(){
		return beta;
	}
	
	public void setbeta(double value){
		if (value > 0) beta = value;
	}

	public double getinitMin() {
		return initMin;
	}

	public void setinitMin(double value) {
		initMin = value;
	}
	
	public double getinitMax() {
		return initMax;
	}

	public void setinitMax(double value) {
		initMax = value;
	}
	
	
	
	// ------------------------------
	
	public String getPREFERENCES(){
		return "Agent Preferences";
	}
	
	public int getpreferencesDistr(){
		return preferencesDistr;
	}
	
	public void setpreferencesDistr(int value){
		// Any value outside 0 to 3 falls back to SINGLE_VALUE.
		switch(value){
		
			case SINGLE_VALUE: preferencesDistr=SINGLE_VALUE;
					break;
			case UNIFORM_DIST: preferencesDistr=UNIFORM_DIST;
					break;
			case NORMAL_DIST_UNIMODAL: preferencesDistr=NORMAL_DIST_UNIMODAL;
					break;
			case NORMAL_DIST_BIMODAL: preferencesDistr=NORMAL_DIST_BIMODAL;
					break;
			default: preferencesDistr=SINGLE_VALUE;
		
		}
		
	}
	
	/**
	 * MASON shows an int property with a String-array domain as a menu whose position is the
	 * stored value, for example "Normal - Bimodal" stores 3.
	 */
	public Object dompreferencesDistr() {
        return new String[] { "Single Value", "Uniform Distr","Normal - Unimodal","Normal - Bimodal"};
    }
	
	public double getsingleValuePreference(){
		return singleValuePreference;
	}
	
	public void setsingleValuePreference(double value){
		 singleValuePreference=value;
	}

	
	public double getuniformPreference_Min(){
		return uniformPreference_Min;
	}
	
	public void setuniformPreference_Min(double value){
		// The min and max setters reject values that would make min not less than max, so the
		// uniform range is never empty or reversed.
		if (value<uniformPreference_Max) uniformPreference_Min=value;
	}
	
	public double getuniformPreference_Max(){
		return uniformPreference_Max;
	}
	
	public void setuniformPreference_Max(double value){
		if (value>uniformPreference_Min) uniformPreference_Max=value;
	}

	// ---------Normal Distributions ---------------------//

	
	public double getnormalPreference_Mean1(){
		return normalPreference_Mean1;
	}
	
	public void setnormalPreference_Mean1(double value){
		normalPreference_Mean1=value;
	}
	
	public double getnormalPreference_SD1(){
		return normalPreference_SD1;
	}
	
	public void setnormalPreference_SD1(double value){
		normalPreference_SD1=value;
	}
	
	public double getnormalPreference_Mean2(){
		return normalPreference_Mean2;
	}
	
	public void setnormalPreference_Mean2(double value){
		normalPreference_Mean2=value;
	}
	
	public double getnormalPreference_SD2(){
		return normalPreference_SD2;
	}
	
	public void setnormalPreference_SD2(double value){
		normalPreference_SD2=value;
	}
	
	public double getbimodalWeight1(){
		return bimodalWeight1;
	}
	
	public void setbimodalWeight1(double value){
		if (value<0 || value>1) return;
		else bimodalWeight1=value;
	}

	
	public double getabsDist_SingleValue(){
		return absDist_SingleValue;
	}
	
	public void setabsDist_SingleValue(double value){
		absDist_SingleValue=value;
	}
	

	
	public boolean getstartAtSamePosition(){
		return startAtSamePosition;
	}
	
	public void setstartAtSamePosition(boolean value){
		startAtSamePosition=value;
	}
	
	
	
	public boolean getequilibriumPerturb(){
		return equilibriumPerturb;
	}
	
	public void setequilibriumPerturb(boolean value){
		equilibriumPerturb=value;
	}
	
	public int getnumAgentsPerturbed(){
		return numAgentsPerturbed;
	}
	
	public void setnumAgentsPerturbed(int value){
		if (value>=0) numAgentsPerturbed=value;		
	}
	
	public double getamountPerturbed(){
		return amountPerturbed;
	}
	
	public void setamountPerturbed(double value){
		amountPerturbed=value;		
	}
	
	
	public boolean getprintScreen() {
		return printScreen;
	}

	public void setprintScreen(boolean value) {
		printScreen = value;
	} 
	
	
	public boolean getsynchronousUpdate() {
		return synchronousUpdate;
	}

	public void setsynchronousUpdate(boolean value) {
		synchronousUpdate = value;
	} 
	
	public int getprintSteps(){
		return printSteps;
	}
	
	public void setprintSteps(int value){
		if (value>0) printSteps=value;
	}
	
			
	// ---------------------------------------//
		
	public void createAgents(){
		
		// The first argument is the discretization, set to the full width, so the whole field is
		// one bucket. The width and height follow.
		agentsSpace = new Continuous2D(gridWidth,gridWidth,gridHeight);
		
       	for(int i=0;i<numAgents;i++){
    		
    		Agent agent = new Agent();   
    		agent.identity=chooseIdentity();
    		agent.learningRate=learningRate;
    		agent.optimalID=choosePreference();
    		agent.optimalAbsDistance=absDist_SingleValue;
    		
    		// Identity 0 maps to the horizontal centre, for example x 80 when gridWidth is 160,
    		// and updateID uses the same offset.
    		double x=agent.identity+0.5*gridWidth;
    		// y is uniform in the middle 80 percent of the height, for example between 4 and 36
    		// when gridHeight is 40, and it stays fixed for the agent's life.
    		double y=random.nextDouble()*(0.8*gridHeight)+0.1*gridHeight;
    		agent.loc= new Double2D(x,y);
    		agentsSpace.setObjectLocation(agent,agent.loc);
    		// The returned Stoppable is kept so that the agent's repeating step can be cancelled
    		// later.
    		agent.event=schedule.scheduleRepeating(agent);
    		
    		
       	}
		
	}
	
	// sets each agent's preference to its current standardized identity, nudging the first numAgentsPerturbed agents
	public void equilibriumAgents(){
		
		double [] agentsID = allIdentities();
		
		double mean = Tools.mean(agentsID);
		double sd=Tools.stdev(agentsID);
		Bag agentObjects=agentsSpace.getAllObjects();
		
		int n=numAgentsPerturbed;
		
		for(int i=0;i<agentObjects.numObjs;i++){
			
			Agent agent=(Agent)agentObjects.get(i);
			// The preference becomes the agent's identity as a z-score, so mean + optimalID*sd
			// gives back its current identity.
			agent.optimalID=(agent.identity-mean)/sd;
			
			if (n>0){
				agent.optimalID += amountPerturbed;
				n--;
			}
	
		}
		
	}
	
	public void createMeanAgent(){
		
		meanSpace = new Continuous2D(gridWidth,gridWidth,gridHeight);
		
		ma=new MeanAgent();
		
		double x=Tools.mean(allIdentities() )+0.5*gridWidth;
   		// Drawn at 0.02 of the height, above every agent row (MASON's y grows downward).
   		ma.y=0.02*gridHeight;
   		Double2D loc= new Double2D(x,ma.y);
   		meanSpace.setObjectLocation(ma,loc);
   		// Ordering 2 makes the marker step after all agents at ordering 0 in the same time step,
   		// so it shows the mean after they have moved.
   		ma.event=schedule.scheduleRepeating(ma,2,1.0 );    		
       	
	}
	
	public void createUpdaterAgent(){
			
		ua=new UpdaterAgent();
		// The updater is only created in synchronous mode, and ordering 3 runs it after the agents
		// have staged newID and after the mean marker.
		ua.event=schedule.scheduleRepeating(ua,3,1.0);    		
		
	}
	
	
	/**
	 * Reads the first numAgents entries of the field's object bag, so the array length follows
	 * numAgents rather than the number of objects in the field.
	 */
	public double[] allIdentities(){
		
		Bag agentObjects=agentsSpace.getAllObjects();
		double [] ids = new double [numAgents];
		
		for(int i=0;i<numAgents;i++){
			
			Agent agent=(Agent)agentObjects.get(i);
			ids[i]=agent.identity;
		}
		
		return ids;
	}
	
	public double[] allUnhappiness(){
		
		Bag agentObjects=agentsSpace.getAllObjects();
		double [] unhappy = new double [numAgents];
		
		for(int i=0;i<numAgents;i++){
			
			Agent agent=(Agent)agentObjects.get(i);
			unhappy[i]=agent.unhappiness(this);
		}
		
		return unhappy;
	}

	/**
	 * With startAtSamePosition every agent starts at 0. Otherwise the value comes from a
	 * Beta(alpha, beta) draw scaled to the range from initMin to initMax, taken from its own SSJ
	 * stream rather than the simulation's seeded random.
	 */
	public double chooseIdentity() {
		
		if (startAtSamePosition) return 0.0;

		betagen = makeBetaGen();
		return betagen.nextDouble();
	}

	public BetaGen makeBetaGen() {

		RandomStream stream = new MRG31k3p();
		return new BetaGen(stream, alpha, beta, initMin, initMax);
	}
	
	
	public double choosePreference(){
		
		double val=0.0;
		
		switch(preferencesDistr){
		
			case SINGLE_VALUE: val=singleValuePreference;
							break;
			case UNIFORM_DIST: val=random.nextDouble()*(uniformPreference_Max-uniformPreference_Min)+uniformPreference_Min;
							break;
			case NORMAL_DIST_UNIMODAL: val=random.nextGaussian()*normalPreference_SD1+normalPreference_Mean1;
							break;
			// nextBoolean(bimodalWeight1) is true with probability bimodalWeight1, so a weight of
			// 0.5 draws from each normal component half the time.
			case NORMAL_DIST_BIMODAL: if (random.nextBoolean(bimodalWeight1))	val=random.nextGaussian()*normalPreference_SD1+normalPreference_Mean1;
				   					  else val=random.nextGaussian()*normalPreference_SD2+normalPreference_Mean2;
								break;
			default: val=singleValuePreference;	
		}
		
		return val;
	}

	
	public double covarXD(){
		
		Bag agentObjects = agentsSpace.getAllObjects();
		double [][]data = new double[2][agentObjects.numObjs];
		
		for(int i=0;i<agentObjects.numObjs;i++){
			
			Agent agent=(Agent) agentObjects.get(i);
			data[0][i]=agent.identity;
			data[1][i]=agent.optimalID;	
		}
		
		return Tools.covariance(data);
	}
	
	/**
	 * Computes k - 2 + (2 - 2k)·cov(x,d) + k·var(x)·var(d), taking var(d) from
	 * normalPreference_SD1 rather than from the agents. Example: k 0.01, cov 0.5, var(x) 1 and
	 * var(d) 1 give -0.99.
	 */
	public double gamma(){
		
		double k=learningRate;
		double vd=normalPreference_SD1*normalPreference_SD1;
		
		Bag agentObjects=agentsSpace.getAllObjects();
		
		double [][] data = new double[2][agentObjects.numObjs];
		
		for(int i=0;i<numAgents;i++){
			
			Agent agent=(Agent)agentObjects.get(i);
			data[0][i]=agent.identity;
			data[1][i]=agent.optimalID;
		
		}
		
		double vx=Tools.variance(data[0]);
		double cov_xd = Tools.covariance(data);
		return k-2.0+(2.0-2.0*k)*cov_xd+k*vx*vd;
	}
	
	public AgentsSimulation(long seed) {
		super(seed);
			
	}
	
	public void start(){
		
		super.start();

		simCount++;	

		checkReleaseAutomatedControl();
		sc=checkAutomatedControl();
		checkReleaseAutomatedControl();
		
		recycledAgents.clear();
		
		// Agents must exist before equilibriumAgents and createMeanAgent, since both read
		// allIdentities.
		createAgents();
		
		if (equilibriumPerturb)	equilibriumAgents();
		
		createMeanAgent();
		
		if (synchronousUpdate) createUpdaterAgent();
		
		// The previous Observer is passed in along with the file and output settings for the new
		// run.
		ob=new Observer(this, ob,dataFileName, dataFolderName, saveDataToFile,savePNGToFile, sc, precision);

	
	}
	
	
	
	public static void main(String [] args){
		
		// doLoop runs the model without a GUI using the command-line arguments, and exit then ends
		// the JVM.
		doLoop(AgentsSimulation.class, args);
		System.exit(0);
	}
	
}
