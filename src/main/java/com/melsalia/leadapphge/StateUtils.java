/*
 * Converts between state keys and state names using two string-array resources read as parallel
 * arrays, where index i of StateKey pairs with index i of StateName. Every lookup is a linear scan
 * that stops at the first match.
 */
package com.melsalia.leadapphge;

import android.content.res.Resources;

public class StateUtils
{
	  private String[] stateKey;
	  
	  private String[] stateName;
	  
	  public StateUtils(Resources res)
	  {
	    this.stateKey = res.getStringArray(R.array.StateKey);
	    this.stateName = res.getStringArray(R.array.StateName);
	  }
	  
	  public String getStateNameByKey(String key)
	  {
	    // Exact, case-sensitive match; an unknown key gives an empty string, and getStateKeyByName
	    // works the same way.
	    int search = -1;
	    for (int it = 0; it < this.stateKey.length; it++) {
	      if (this.stateKey[it].equals(key))
	      {
	        search = it;
	        break;
	      }
	    }
	    if (search == -1) {
	      return "";
	    }
	    return this.stateName[search];
	  }
	  
	  public String getStateKeyByName(String name)
	  {
	    int search = -1;
	    for (int it = 0; it < this.stateName.length; it++) {
	      if (this.stateName[it].equals(name))
	      {
	        search = it;
	        break;
	      }
	    }
	    if (search == -1) {
	      return "";
	    }
	    return this.stateKey[search];
	  }
	  
	  /**
	   * Ignores case and surrounding spaces; no match returns 0, the same as a match on the first
	   * name, and a null name throws.
	   */
	  public int getStateIndex(String name)
	  {
	    int search = -1;
	    for (int it = 0; it < this.stateName.length; it++) {
	    	if (this.stateName[it].trim().toUpperCase().equals(name.trim().toUpperCase()))
	      {
	        search = it;
	        break;
	      }
	    }
	    if (search == -1) {
	      return 0;
	    }
	    return search;
	  }
}
