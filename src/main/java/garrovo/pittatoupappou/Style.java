/*
 * Keeps a name and a value string, both empty until set, with one getter and one setter each.
 */
package garrovo.pittatoupappou;

class Style {
	private String name = "";
	private String value = "";
	
	public Style() {
		name = "";
		value = "";		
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
}
