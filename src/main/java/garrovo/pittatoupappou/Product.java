/*
 * A data holder for one catalog product: its text fields as stored in the catalog, a search
 * counter, a quantity, and the cost of the chosen extras. Several of the strings are split by
 * other classes. The price, for instance, may carry one part per size separated by '|', and the
 * extras and components lists carry ids written as " id," for OptionsLazyAdapter to match. The
 * copy constructor gives callers a separate Product to change before adding it to the cart, so the
 * catalog entry is left untouched.
 */
package garrovo.pittatoupappou;

import java.math.BigDecimal;

class Product
{
	private String name;
	private String order; //order code #1
	/**
	 * May hold several prices separated by '|', one per size, written with comma decimals such as
	 * "3,50".
	 */
	private String price;
	private String category;
	private String description;
	/**
	 * A length above 1 makes ProductsLazyAdapter ask for confirmation before adding; the text may
	 * hold two language parts separated by '|'.
	 */
	private String availability;
	/**
	 * Holds an id that OptionsLazyAdapter compares with Size.getid() to find the default size.
	 */
	private String size;
	/**
	 * Component ids, each written with a leading space and a trailing comma, such as " 3, 7,".
	 */
	private String components;
	/**
	 * Extra ids in the same " id," form as components.
	 */
	private String extras;
	private String currentExtras; //List of current extras seperated by commas
	private String currentWithout; //List of current without components seperated by commas
	
	private int intsize;
	private int searchCount;
	private int quantity;
	
	private BigDecimal extrascost;
	
	public Product()
	{
		name = "";
		order = "";
		price = "";
		category = "";
		description = "";
		searchCount = 0;
		quantity = 0;
		availability = "";
		components = "";
		size = "";
		extras = "";
		intsize = 0;
		currentExtras = "";
		currentWithout = "";
		// BigDecimal.valueOf(0.00) goes through Double.toString, so the starting cost is 0.0 with
		// scale 1.
		extrascost = BigDecimal.valueOf(0.00);
	}
	
	public Product(Product product)
	{
		name = product.name;
		order = product.order;
		price = product.price;
		category = product.category;
		description = product.description;
		searchCount = product.searchCount;
		quantity = product.quantity;
		availability = product.availability;
		components = product.components;
		extras = product.extras;
		// getsize() just returns the field, so this copies the same value as the other lines.
		size = product.getsize();
		intsize = product.intsize;
		currentExtras = product.currentExtras;
		currentWithout = product.currentWithout;
		// The BigDecimal is shared, but it is immutable, and setExtrasCost on either object only
		// replaces that object's own reference.
		extrascost = product.extrascost;
	}
	
	public String getname(){return name;}
	public void setname(String value){name = value;}
	public String getorder(){return order;}
	public void setorder(String value){order = value;}
	public String getprice(){return price;}
	public void setprice(String value){price = value;}
	public String getcategory(){return category;}
	public void setcategory(String value){category = value;}
	public String getdescription(){return description;}
	public void setdescription(String value){description = value;}
	public int getsearchCount(){return searchCount;}
	public void setsearchCount(int value){searchCount = value;}
	public int getquantity(){return quantity;}
	public void setquantity(int value){quantity = value;}
	public String getavailability(){return availability;}
	public void setavailability(String value){availability = value;}
	public String getsize(){return size;}
	public void setsize(String value){size = value;}
	public int getintsize(){return intsize;}
	public void setintsize(int value){intsize = value;}
	public String getcomponents(){return components;}
	public void setcomponents(String value){components = value;}
	public String getextras(){return extras;}
	public void setextras(String value){extras = value;}
	public String getCurrentExtras(){return currentExtras;}
	public void setCurrentExtras(String value){currentExtras = value;}
	public String getCurrentWithout(){return currentWithout;}
	public void setCurrentWithout(String value){currentWithout = value;}
	public BigDecimal getExtrasCost(){return extrascost;}
	public void setExtrasCost(BigDecimal value){extrascost = value;}
}
