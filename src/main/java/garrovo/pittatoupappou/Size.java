/*
 * Holds one size entry as three strings (id, name and order), each starting empty. The copy
 * constructor takes all three from another Size, and since Strings are immutable they can be
 * shared.
 */
package garrovo.pittatoupappou;

class Size {
	private String id = "";
	private String name = "";
	private String order = "";
	
	public Size() {
		id = "";
		name = "";
		order = "";		
	}
	
	public Size(Size origin) {
		id = origin.id;
		name = origin.name;
		order = origin.order;		
	}
	
	public String getid() {
		return id;
	}
	public void setid(String input) {
		id = input;
	}
	
	public String getname() {
		return name;
	}
	public void setname(String input) {
		name = input;
	}
	
	public String getorder() {
		return order;
	}
	public void setorder(String input) {
		order = input;
	}	
}
