/*
 * Preference keys, defaults and bounds shared by the UI for the anomaly limit, anomaly
 * factorization and update on startup.
 */
package fr.brisalor.autocontrole.ui.helpers;

public class UIConstant {
	public static final String PREF_NORM_TO_USE = "PREF_NORM_TO_USE";
	public static final String PREF_MAX_ANOMALIE = "PREF_MAX_ANOMALIE";	
	/**
	 * The stored key is the string ANOMALIE_GROUPING_IS_ACTIVATED, not the constant's name, so
	 * lookups must go through this constant.
	 */
	public static final String ANOMALIE_FACTORIZATION_THRESHOLD = "ANOMALIE_GROUPING_IS_ACTIVATED";
	
	/**
	 * Equals MIN_THRESHOLD, so the default sits at the bottom of the allowed range.
	 */
	public static final Integer DEFAULT_ANOMALIE_FACTORIZATION_THRESHOLD = -1;
	
	public static final String VALIDATION_FOLDER_KEY = "VALIDATION_FOLDER";
	public static final String ACTIVE_UPDATE_ON_STARTUP_KEY = "ACTIVE_UPDATE_ON_STARTUP";
	
	public static final Boolean DEFAULT_ACTIVE_UPDATE_ON_STARTUP = false;
	
	public static final int MAX_NB_ANO = 4000;	
	public static final int DEFAULT_NB_ANO = 200;
	
	
	public static final int MIN_THRESHOLD = -1;
	public static final int MAX_THRESHOLD = 200;
}
