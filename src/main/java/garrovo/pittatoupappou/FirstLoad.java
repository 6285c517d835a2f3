/*
 * Runs the first catalogue load on a background thread. It asks the activity to create folders,
 * copy assets, unzip archives and read "cbdata.xml", in that order. It then sorts each parsed
 * element into one of eleven static Vectors on CatalogActivity by its table type, and adds each
 * product to the categories whose id matches. Last, it calls sortByOrder and sends empty message 0
 * to FirstLoadhandler. Any exception from any step skips the rest and sends MESSAGE_XML_ERROR to
 * activityHandler instead. The lists are static, so other code in CatalogActivity shares what this
 * thread writes.
 */
package garrovo.pittatoupappou;

import java.util.Vector;

public class FirstLoad extends Thread {
	/**
	 * Set once by the constructor; run uses it without a null check, so a null activity ends in
	 * the catch block on the first call.
	 */
	private CatalogActivity parentActivity = null;
	
	public FirstLoad (CatalogActivity inParentActivity) {
		this.parentActivity = inParentActivity;
	} // constructor 
	
	public void run() {
		// One try block covers every step, so a failure in createDirs, CopyAssets, UnzipFiles or
		// readXml stops the steps after it.
		try
		{
			parentActivity.createDirs();
			// copy the bundled assets...
			parentActivity.CopyAssets();
			// unzip the bundled archives...
			parentActivity.UnzipFiles();
			// read the xml data file, then fill "Styles", "Languages", "Settings", "Addresses", "Contacts", etc...
			// (a catalogue that can't be read stops the load: the activity is told below)
			CatalogActivity.XmlElements = parentActivity.readXml("cbdata.xml");
			// a new start of the activity (the screen turned) fills the lists afresh; the order stays
			CatalogActivity.Styles = new Vector<Style>();
			CatalogActivity.Languages = new Vector<Language>();
			CatalogActivity.Settings = new Vector<Setting>();
			CatalogActivity.Addresses = new Vector<Address>();
			CatalogActivity.Contacts = new Vector<Contact>();
			CatalogActivity.Shops = new Vector<Shop>();
			CatalogActivity.Sizes = new Vector<Size>();
			CatalogActivity.Categories = new Vector<Category>();
			CatalogActivity.Components = new Vector<Component>();
			CatalogActivity.Extras = new Vector<Extra>();
			CatalogActivity.Products = new Vector<Product>();
			// Each element lands in at most one list. The tests use contains, not equality, and
			// the chain stops at the first match, so "contacts" fits the "contact" branch and
			// "shops" fits the "shop" branch. An element whose type holds none of the keys is
			// dropped. If a type holds two keys, the earlier branch wins, so reordering the
			// branches can move elements.
			for (int i = 0; i<CatalogActivity.XmlElements.size(); i++)
			{	
				if (CatalogActivity.XmlElements.get(i).gettabletype().contains("style"))
				{
					Style newStyle = new Style();
					newStyle.setname(CatalogActivity.XmlElements.get(i).getname());
					newStyle.setvalue(CatalogActivity.XmlElements.get(i).getvalue());
					CatalogActivity.Styles.add(newStyle);					
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("languages"))
				{
					Language newLanguage = new Language();
					newLanguage.setcode(CatalogActivity.XmlElements.get(i).getcode());
					newLanguage.setorder(CatalogActivity.XmlElements.get(i).getorder());
					CatalogActivity.Languages.add(newLanguage);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("settings"))
				{
					Setting newSetting = new Setting();
					newSetting.setminimum_order(CatalogActivity.XmlElements.get(i).getminimum_order());
					newSetting.setschedule(CatalogActivity.XmlElements.get(i).getschedule());
					newSetting.setshop_name(CatalogActivity.XmlElements.get(i).getshop_name());
					newSetting.setversion(CatalogActivity.XmlElements.get(i).getversion());
					CatalogActivity.Settings.add(newSetting);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("addresses"))
				{
					Address newAddress = new Address();
					newAddress.setarea(CatalogActivity.XmlElements.get(i).getarea());
					newAddress.setcity(CatalogActivity.XmlElements.get(i).getcity());
					newAddress.setlatitude(CatalogActivity.XmlElements.get(i).getlatitude());
					newAddress.setlongitude(CatalogActivity.XmlElements.get(i).getlongitude());
					newAddress.setorder(CatalogActivity.XmlElements.get(i).getorder());
					newAddress.setpost_code(CatalogActivity.XmlElements.get(i).getpost_code());
					newAddress.setstreet(CatalogActivity.XmlElements.get(i).getstreet());
					newAddress.setshop(CatalogActivity.XmlElements.get(i).getshop());
					CatalogActivity.Addresses.add(newAddress);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("contact"))
				{
					Contact newContact = new Contact();
					newContact.setorder(CatalogActivity.XmlElements.get(i).getorder());
					newContact.settype(CatalogActivity.XmlElements.get(i).gettype());
					newContact.setvalue(CatalogActivity.XmlElements.get(i).getvalue());
					newContact.setname(CatalogActivity.XmlElements.get(i).getname());
					newContact.setshop(CatalogActivity.XmlElements.get(i).getshop());
					CatalogActivity.Contacts.add(newContact);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("shop"))
				{
					Shop newShop = new Shop();
					newShop.setid(CatalogActivity.XmlElements.get(i).getid());
					newShop.setname(CatalogActivity.XmlElements.get(i).getname());
					newShop.setorder(CatalogActivity.XmlElements.get(i).getorder());
					CatalogActivity.Shops.add(newShop);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("sizes"))
				{
					Size newSize = new Size();
					newSize.setname(CatalogActivity.XmlElements.get(i).getname());
					newSize.setorder(CatalogActivity.XmlElements.get(i).getorder());
					newSize.setid(CatalogActivity.XmlElements.get(i).getid());
					CatalogActivity.Sizes.add(newSize);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("categories"))
				{
					Category newCategory = new Category();

					newCategory.setid(CatalogActivity.XmlElements.get(i).getid());			
					newCategory.setimage(CatalogActivity.XmlElements.get(i).getimage());
					newCategory.setname(CatalogActivity.XmlElements.get(i).getname());					
					newCategory.setorder(CatalogActivity.XmlElements.get(i).getorder());
					CatalogActivity.Categories.add(newCategory);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("components"))
				{
					Component newComponent = new Component();
					newComponent.setname(CatalogActivity.XmlElements.get(i).getname());
					newComponent.setorder(CatalogActivity.XmlElements.get(i).getorder());
					newComponent.setid(CatalogActivity.XmlElements.get(i).getid());
					CatalogActivity.Components.add(newComponent);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("extras"))
				{
					Extra newExtra = new Extra();
					newExtra.setid(CatalogActivity.XmlElements.get(i).getid());
					newExtra.setname(CatalogActivity.XmlElements.get(i).getname());
					newExtra.setcategory(CatalogActivity.XmlElements.get(i).getcategory());
					newExtra.setorder(CatalogActivity.XmlElements.get(i).getorder());
					newExtra.setsize(CatalogActivity.XmlElements.get(i).getsize());
					// A price without a comma is taken as whole units, so "5" becomes "5,00",
					// while "5,50" is kept as is. If getprice returned null, contains would throw
					// and the load would end with the XML error message.
					if (CatalogActivity.XmlElements.get(i).getprice().contains(","))
					{
						newExtra.setprice(CatalogActivity.XmlElements.get(i).getprice());
					}
					else
					{
						newExtra.setprice(CatalogActivity.XmlElements.get(i).getprice()+",00");
					}
					CatalogActivity.Extras.add(newExtra);
				}
				else if (CatalogActivity.XmlElements.get(i).gettabletype().contains("products"))
				{
					Product newProduct = new Product();
					newProduct.setcategory(CatalogActivity.XmlElements.get(i).getcategory());
					newProduct.setname(CatalogActivity.XmlElements.get(i).getname());
					newProduct.setorder(CatalogActivity.XmlElements.get(i).getorder());
					// Products follow the same price rule as extras, so "12" is stored as "12,00".
					if (CatalogActivity.XmlElements.get(i).getprice().contains(","))
					{
						newProduct.setprice(CatalogActivity.XmlElements.get(i).getprice());
					}
					else
					{
						newProduct.setprice(CatalogActivity.XmlElements.get(i).getprice()+",00");
					}
					newProduct.setdescription(CatalogActivity.XmlElements.get(i).getdescription());
					newProduct.setavailability(CatalogActivity.XmlElements.get(i).getavailability());
					newProduct.setsize(CatalogActivity.XmlElements.get(i).getsize());
					newProduct.setextras(CatalogActivity.XmlElements.get(i).getextras());
					newProduct.setcomponents(CatalogActivity.XmlElements.get(i).getcomponents());
					CatalogActivity.Products.add(newProduct);
				}
			}
			// Put each product to its corresponding category...
			for (int i = 0; i<CatalogActivity.Products.size(); i++)
			{
				for (int j = 0; j<CatalogActivity.Categories.size(); j++)
				{
					// Matching ignores case, so a product with category "c1" goes into the
					// category with id "C1". A product that fits no id stays only in Products. One
					// that fits several ids is added to each of them.
					if (CatalogActivity.Products.get(i).getcategory().equalsIgnoreCase(CatalogActivity.Categories.get(j).getid()))
					{
						CatalogActivity.Categories.get(j).products.add(CatalogActivity.Products.get(i));
					}
				}
			}		

			// sortByOrder is called only after every list and every category link is filled. The
			// success message follows it, so whoever handles message 0 sees the lists after that
			// call.
			parentActivity.sortByOrder();			
			parentActivity.FirstLoadhandler.sendEmptyMessage(0);
		}
		catch(Exception e)
		{
			// the activity stops waiting for the catalogue
			parentActivity.activityHandler.sendEmptyMessage(CatalogActivity.MESSAGE_XML_ERROR);
		}	
	} // run...
}
