/*
 * Plain data holder for one station's name, logo URL, stream URL and flags. The list adapters read
 * it to fill and colour rows.
 */
package com.elvezo.mainradiomirchi;

public class Station {
	
	String stationName;
	String imageURL;
	String stationURL;
	/**
	 * StationsListAdapter compares this to "yes", ignoring case, to give app-section rows their
	 * own background.
	 */
	String appOrStation;
	/**
	 * Boxed Boolean that starts false; it is public, and the adapters read it directly to pick the
	 * selected colour.
	 */
	public Boolean isItemSelected = false;
	/**
	 * StationsListAdapter gives a lighter grey to rows whose category equals "yes", ignoring case.
	 */
	String category;
	String intel;
 
    /**
     * Leaves every string field null. StationsListAdapter calls equalsIgnoreCase on category and
     * appOrStation, so both must be set before that adapter binds the station.
     */
    public Station(){
 
    }
 
    /**
     * Stores only the name; the other arguments are not kept, and every other string field stays
     * null.
     */
    public Station(int id, String stationName, String iconResourceId ){
        this.isItemSelected = false;
        this.stationName = stationName;
    }
 
    public String getAppOrStation() {
		return appOrStation;
	}
	

	public String getStationName(){
        return this.stationName;
    }
 
    public void setStationName(String stationName){
        this.stationName = stationName;
    }
 
    public String getImageURL(){
        return this.imageURL;
    }
 
    public void setImageURL(String imageURL){
        this.imageURL = imageURL;
    }
    
    public String getStationURL(){
        return this.stationURL;
    }
 
    public void setStationURL(String url){
        this.stationURL = url;
    }
    
    public void setAppOrStation(String appOrStation) {
		this.appOrStation = appOrStation;
	}
    public Boolean getIsItemSelected(){
        return this.isItemSelected;
    }
 
    public void setIsItemSelected(Boolean isItemSelected){
        this.isItemSelected = isItemSelected;
    }
    public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
    public String getIntel() {
		return intel;
	}
	public void setIntel(String intel) {
		this.intel = intel;
	}
}
