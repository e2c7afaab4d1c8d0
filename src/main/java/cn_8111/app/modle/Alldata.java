/*
 * Plain holder of status and alert strings plus an inner Data with username, password and
 * rememberMe.
 */
package cn_8111.app.modle;

public class Alldata {
	 public Data data ;  
	 public String status ; 
	 public String alert ; 
	 public class Data 
	 { 
	  public String username ; 
	  public String password ; 
	  public String rememberMe ; 
	 } 

}
