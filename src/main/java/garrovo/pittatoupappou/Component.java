/*
 * Holds a component's id, name and order as strings, each defaulting to empty, with plain getters
 * and setters.
 */
package garrovo.pittatoupappou;

class Component {

	private String id="";
	private String name="";
	private String order="";

	
	public Component()
	{
		id="";
		name="";
		order="";
	}
	
	// Copy constructor
	public Component( Component old)
	{
		// Strings are immutable, so the copy shares no changeable state with the original.
		id = old.id;
		name = old.name;
		order = old.order;
	}
	
	public String getid()
	{
		return id;
	}
	
	public void setid(String input)
	{
		id=input;
	}
	
	
	public String getname()
	{
		return name;
	}
	
	public void setname(String input)
	{
		name=input;
	}
	
	public String getorder()
	{
		return order;
	}
	
	public void setorder(String input)
	{
		order=input;
	}
	
}
