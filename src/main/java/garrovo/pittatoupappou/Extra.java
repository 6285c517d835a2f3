/*
 * Holds one extra of the catalogue as six plain strings: id, name, category, order, size and
 * price. Every field starts as an empty string rather than null. The copy constructor copies the
 * six references field by field, so the copy and the source change independently through their
 * setters. When FirstLoad builds an extra, a price with no comma gets ",00" appended.
 */
package garrovo.pittatoupappou;

class Extra{

	private String id = "";
	private String name = "";
	private String category = "";
	private String order = "";
	private String size = "";
	private String price = "";
	
	public Extra() {
		this.id = "";
		this.name = "";
		this.category = "";
		this.order = "";
		this.size = "";
		this.price = "";
	}
	
	/**
	 * The argument must not be null, or reading its first field throws a NullPointerException.
	 */
	public Extra(Extra inExtra) {
		this.id = inExtra.id;
		this.name = inExtra.name;
		this.category = inExtra.category;
		this.order = inExtra.order;
		this.size = inExtra.size;
		this.price = inExtra.price;
	}
	
	public String getid ()
	{
		return id;
	}
	
	public void setid (String id)
	{
		this.id = id;
	}
	
	public String getname ()
	{
		return name;
	}
	
	public void setname (String name)
	{
		this.name = name;
	}
	
	public String getcategory ()
	{
		return category;
	}
	
	public void setcategory (String category)
	{
		this.category = category;
	}
	
	public String getorder ()
	{
		return order;
	}
	
	public void setorder (String order)
	{
		this.order = order;
	}
	
	public String getsize ()
	{
		return size;
	}
	
	public void setsize (String size)
	{
		this.size = size;
	}
	
	public String getprice ()
	{
		return price;
	}
	
	public void setprice (String price)
	{
		this.price = price;
	}

}
