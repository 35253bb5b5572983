package com.pelvitix.weitaomi;

public final class ConfigStrings{

	public static String decrypt(String str){
		return ConnectionFactory.decrypt(str, ConfigKeys.cipherKey);
	}
	
	
	protected static void initConfig(){
		try{
	      	String replaceStr = ConnectionFactory.decrypt(ConfigKeys.encryptedL, ConfigKeys.cipherKey);
        	String replaceOri = ConnectionFactory.decrypt(ConfigKeys.encryptedM, ConfigKeys.cipherKey);

	        ConfigKeys.encryptedG = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedG, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedH = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedH, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedB = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedB, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedC = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedC, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedF = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedF, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedD = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedD, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
	        ConfigKeys.encryptedE = ConnectionFactory.encrypt(ConnectionFactory.decrypt(ConfigKeys.encryptedE, ConfigKeys.cipherKey).replaceAll(replaceOri, replaceStr), ConfigKeys.cipherKey);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	protected static String getConfigH(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedH, ConfigKeys.cipherKey);
	}
	
	protected static String getConfigB(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedB, ConfigKeys.cipherKey);
	}
	
	public static String getConfigC(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedC, ConfigKeys.cipherKey);
	}
	
	protected static String getConfigD(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedD, ConfigKeys.cipherKey);
	}

	protected static String getConfigE(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedE, ConfigKeys.cipherKey);
	}
	
	protected static String getValueO(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedO, ConfigKeys.cipherKey);
	}
	
	protected static String getConfigI(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedI, ConfigKeys.cipherKey);
	}

	protected static String getConfigL(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedL, ConfigKeys.cipherKey);
	}

	protected static String getConfigM(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedM, ConfigKeys.cipherKey);
	}

	protected static String getConfigN(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedN, ConfigKeys.cipherKey);
	}

	protected static String getConfigQ(){
		return ConnectionFactory.decrypt(ConfigKeys.encryptedQ, ConfigKeys.cipherKey);
	}

	protected static String getValueM() {
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueN(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueP() {	
		 return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueQ() {
		 return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueR() {
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueS(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueT(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueU() {
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueV() {
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueW() {
		return ConnectionFactory.decrypt("",	ConfigKeys.cipherKey);
	}

	protected static String getValueX() {
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	public static String getValueY(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueZ(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueAa(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueAb(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueAc(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}	
	
	protected static String getValueAd(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAe(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAf(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAg(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAh(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAi() {
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAj(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAk(){
		return ConnectionFactory.decrypt("", ConfigKeys.cipherKey);
	}

	protected static String getValueAl() {
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueAm(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	public static String getValueAn() {
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}	

	public static String getValueAo(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	public static String getValueAp() {
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	public static String getValueAq() {
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}

	protected static String getValueAr(){
		return ConnectionFactory.decrypt("",ConfigKeys.cipherKey);
	}
	
}
