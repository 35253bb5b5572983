package com.pelvitix.weitaomi;

public final class ConfigKeys {
	/**
	 * 加密密钥
	 */
	protected static String cipherKey = "PLACEHOLDER_KEY";
	protected static String encryptedB = "Le6OPrJQmpemiPzquctA0fQXFUZSoQk7-9pBG1yP4ZY=";
	protected static String encryptedC = "Le6OPrJQmpc8Ptvq2njVhG2sdrVbLsKZRuMRXlPrxiY=";
	protected static String encryptedD = "Le6OPrJQmpemiPzquctA0fQXFUZSoQk7-9pBG1yP4ZY=";
	protected static String encryptedE = "Le6OPrJQmpemiPzquctA0fQXFUZSoQk7-9pBG1yP4ZY=";
	protected static String encryptedF = "Le6OPrJQmpc8Ptvq2njVhK_kTTlvatnK";
	protected static String encryptedG = "ZnXeQCi-msCsYITEkcIcdg==";
	protected static String encryptedH = "AyXXQez6MzSHduqYbNRkLA==";
	protected static String encryptedI = "hpU879uTMerbIMgIL-OCCOxFrSfLFIcdU8q53CKYoypxcIFSEXH6RvUCaVwyVdv8";
	protected static String encryptedJ = "Apw9Q8Hs3Zc8yu1-o34puQ==";
	protected static String encryptedK = "YYYAUGN35xI=";
	protected static String encryptedL = "SboNi8fa-nA=";
	protected static String encryptedM = "jtQd9G4IFAk=";
	protected static String encryptedN = "03pjrNH11kE=";
	protected static String encryptedO = "y339egfrw9s=";
	protected static String encryptedP = "I10fE69ISO4wPQxGmzZKmQ==";
	protected static String encryptedQ = "de52D4qEgK0=";
	protected static String encryptedR = "hpU879uTMer-FGB4AM6DZRQzbfUUXpA8ooGHxMwQukQ=";
}
