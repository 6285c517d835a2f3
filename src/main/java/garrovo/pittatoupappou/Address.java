/*
 * Holds one shop address as eight string fields with plain getters and setters. AboutActivity
 * matches entries to the current shop by the shop key, shows street, city, post code and area, and
 * takes latitude and longitude for the map link. Every field starts as an empty string, so a
 * getter returns null only if a setter was given null.
 */
package garrovo.pittatoupappou;

class Address {
	  private String order = "";
	  private String street = "";
	  private String city = "";
	  private String post_code = "";
	  private String area = "";
	  private String latitude = "";
	  private String longitude = "";
	  private String shop = "";

	  public Address() {
		    order = "";
		    street = "";
			city = "";	
			post_code = "";		
			area = "";		
			latitude = "";			
			longitude = "";							
			shop = "";	
	  }
	  
	  public String getorder() {
		    return order;
		  }

	  public void setorder(String input) {
		    order = input;
		  }
	  
	  public String getstreet() {
		    return street;
		  }

	  public void setstreet(String input) {
		    street = input;
		  }
	  
	  public String getcity() {
		    return city;
		  }

	  public void setcity(String input) {
		    city = input;
		  }
	  
	  public String getpost_code() {
		    return post_code;
		  }

	  public void setpost_code(String input) {
		    post_code = input;
		  }
	  
	  public String getarea() {
		    return area;
		  }

	  public void setarea(String input) {
		    area = input;
		  }
	  
	  public String getlatitude() {
		    return latitude;
		  }

	  public void setlatitude(String input) {
		    latitude = input;
		  }
	  
	  public String getlongitude() {
		    return longitude;
		  }

	  public void setlongitude(String input) {
		    longitude = input;
		  }
	  
	  public String getshop() {
		    return shop;
		  }

	  public void setshop(String input) {
		    shop = input;
		  }
}
