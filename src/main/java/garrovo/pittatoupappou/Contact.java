/*
 * Holds one contact entry as five strings (value, order, type, name and shop), each starting empty
 * and reachable through plain getters and setters.
 */
package garrovo.pittatoupappou;

class Contact {

	private String value="";
	private String order="";
	private String type="";
	private String name="";
	private String shop="";

	
	public Contact()
	{
		value="";
		order="";
		type="";
		name="";
		shop="";
	}
	
	public String getvalue()
	{
		return value;
	}
	
	public void setvalue(String input)
	{
		value=input;
	}
	
	public String getorder()
	{
		return order;
	}
	
	public void setorder(String input)
	{
		order=input;
	}
	
	public String gettype()
	{
		return type;
	}
	
	public void settype(String input)
	{
		type=input;
	}
	

	public String getname()
	{
		return name;
	}
	
	public void setname(String input)
	{
		name=input;
	}
	

	public String getshop()
	{
		return shop;
	}
	
	public void setshop(String input)
	{
		shop=input;
	}
	
	
}
