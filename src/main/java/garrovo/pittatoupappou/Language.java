/*
 * Holds one language entry from the catalogue as two strings, a code and an order, both starting
 * empty.
 */
package garrovo.pittatoupappou;

class Language{

	private String code = "";
	private String order = "";
	
	public Language() {
		this.code = "";
		this.order = "";
	}
	
	public String getcode ()
	{
		return code;
	}
	
	public void setcode (String code)
	{
		this.code = code;
	}
	
	public String getorder ()
	{
		return order;
	}
	
	public void setorder (String order)
	{
		this.order = order;
	}

}
