/*
 * Holds one parsed catalog row as a flat set of string fields, each with one getter and one
 * setter. Every kind of row shares this single class, and fields a row does not use simply stay
 * empty. The tabletype field tells rows apart; the update checks, for instance, find the row whose
 * tabletype contains "settings" and read its version. No field is checked or converted here.
 */
package garrovo.pittatoupappou;

/**
 * Every field starts as an empty string, so getters return non-null values unless a setter was
 * passed null. gettabletype().contains(...) in XmlCheckThreadOld relies on this.
 */
class XmlElement {
	/**
	 * XmlCheckThreadOld matches this field by substring, not equality, so any tabletype containing
	 * "settings" counts as the settings row.
	 */
	private String tabletype = "";
	private String name = "";
	private String value = "";
	private String code = "";
	private String order = "";
	
	/**
	 * The update checks read this with Float.parseFloat. An empty or non-numeric version throws
	 * there, and those threads report it as MESSAGE_XML_ERROR.
	 */
	private String version = "";
	private String shop_name = "";
	private String schedule = "";
	private String minimum_order = "";
	private String street = "";
	private String city = "";
	private String post_code = "";
	private String area = "";
	private String latitude = "";
	private String longitude = "";
	
	private String type = "";
	private String image = "";
	private String id = "";
	private String price = "";
	private String category = "";
	private String description = "";
	private String availability = "";
	private String shop = "";
	private String size = "";
	private String components = "";
	private String extras = "";
	
	public XmlElement() {
		tabletype = "";
		name = "";
		value = "";
		code = "";
		order = "";
		
		version = "";
		shop_name = "";
		schedule = "";
		minimum_order = "";
		street = "";
		city = "";
		post_code = "";
		area = "";
		latitude = "";
		longitude = "";
		
		type = "";
		image = "";
		id = "";
		price = "";
		category = "";
		description = "";
		availability = "";
		shop = "";
		size = "";
		components = "";
		extras = "";
	}
	
	public String gettabletype() {
		return tabletype;
	}
	public void settabletype(String input) {
		tabletype = input;
	}
	
	public String getname() {
		return name;
	}
	public void setname(String input) {
		name = input;
	}
	
	public String getvalue() {
		return value;
	}
	public void setvalue(String input) {
		value = input;
	}
	
	public String getcode() {
		return code;
	}
	public void setcode(String input) {
		code = input;
	}
	
	public String getorder() {
		return order;
	}
	public void setorder(String input) {
		order = input;
	}
	
	public String getversion() {
		return version;
	}
	public void setversion(String input) {
		version = input;
	}	
	
	public String getshop_name() {
		return shop_name;
	}
	public void setshop_name(String input) {
		shop_name = input;
	}		
	
	public String getschedule() {
		return schedule;
	}
	public void setschedule(String input) {
		schedule = input;
	}
	
	public String getminimum_order() {
		return minimum_order;
	}
	public void setminimum_order(String input) {
		minimum_order = input;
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
	
	public String gettype() {
		return type;
	}
	public void settype(String input) {
		type = input;
	}
	
	public String getimage() {
		return image;
	}
	public void setimage(String input) {
		image = input;
	}
	
	public String getid() {
		return id;
	}
	public void setid(String input) {
		id = input;
	}
	
	public String getprice() {
		return price;
	}
	public void setprice(String input) {
		price = input;
	}
	
	public String getcategory() {
		return category;
	}
	public void setcategory(String input) {
		category = input;
	}
	
	public String getdescription() {
		return description;
	}
	public void setdescription(String input) {
		description = input;
	}
	
	public String getavailability() {
		return availability;
	}
	public void setavailability(String input) {
		availability = input;
	}
	
	public String getshop() {
		return shop;
	}
	public void setshop(String input) {
		shop = input;
	}
	
	public String getsize() {
		return size;
	}
	public void setsize(String input) {
		size = input;
	}
	
	public String getcomponents() {
		return components;
	}
	public void setcomponents(String input) {
		components = input;
	}
	
	public String getextras() {
		return extras;
	}
	public void setextras(String input) {
		extras = input;
	}	
	
	/**
	 * Joins only six fields, with ':' first and one space between each, so empty fields leave runs
	 * of spaces. For example, tabletype settings, name a and the rest empty gives ":settings a"
	 * followed by four spaces. A field set to null prints as "null" through string concatenation.
	 * Fields such as version and price are left out.
	 */
	public String toString() {
		return ":"+tabletype + " " + name + " " + value + " "+ code + " " + order + " " + id;
	}	
}
