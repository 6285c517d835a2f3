package garrovo.pittatoupappou;

//shop objects
//name 	
//id
//order

//objects used in the shop settings information
class Shop
{
	private String id;
	private String name;
	private String order;
	
	//constructor
	public Shop()
	{
		// Fields start as empty strings, so getters return "" until a setter is called.
		id="";
		name="";
		order="";
	}
	public String getid()
	{
		return id;
	}
	public void setid(String input)
	{
		id = input;		
	}
	public String getname()
	{
		return name;
	}
	public void setname(String input)
	{
		name = input;		
	}
	public String getorder()
	{
		return order;
	}
	public void setorder(String input)
	{
		order = input;
	}	
}
