/*
 * Holds one catalogue category: its name, order, image and id as strings that default to empty,
 * plus the products filed under it.
 */
package garrovo.pittatoupappou;

import java.util.Vector;

class Category {

	private String name="";
	private String order="";
	private String image="";
	private String id="";

	/**
	 * Public and created empty by the constructor, so callers can add products straight away.
	 */
	public Vector<Product> products;
	
	public Category()
	{
		name="";
		order="";
		image="";
		id="";
		products = new Vector<Product>();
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
	
	
	public String getimage()
	{
		return image;
	}
	
	public void setimage(String input)
	{
		image=input;
	}
	
	public String getid()
	{
		return id;
	}
	
	public void setid(String input)
	{
		id=input;
	}
	
	
}
