/*
 * Holds the application information as four strings (version, shop name, schedule and minimum
 * order), each read and written through its own getter and setter.
 */
package garrovo.pittatoupappou;

//setting objects
//version
//shop_name;
//schedule;
//minimum_order;

//objects used in the application information
class Setting
{
	private String version;
	private String shop_name;
	private String schedule;
	private String minimum_order;
	
	//constructor
	public Setting()
	{
		// Each field starts empty rather than null, so the getters return a usable string before
		// any setter runs.
		version="";
		shop_name="";
		schedule="";
		minimum_order="";
	}
	
	public String getversion()
	{
		return version;
	}
	public void setversion(String input)
	{
		version = input;		
	}
	public String getshop_name()
	{
		return shop_name;		
	}
	public void setshop_name(String input)
	{
		shop_name = input;		
	}
	public String getschedule()
	{
		return schedule;
	}
	public void setschedule(String input)
	{
		schedule = input;
	}
	public String getminimum_order()
	{
		return minimum_order;
	}
	public void setminimum_order(String input)
	{
		minimum_order = input;
	}		
}
