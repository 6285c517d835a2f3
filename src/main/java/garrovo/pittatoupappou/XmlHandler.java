/*
 * Builds a list of records from an XML table dump read by a SAX parser. startElement sets a flag
 * when a named field opens inside a table_data section, characters appends text to the cache
 * string for that flag, and endElement clears the flags. When a row closes, endElement copies
 * every cache into a new XmlElement and adds it to the list. All parse state lives in the public
 * flag and cache fields, so one instance handles one document at a time, and getElements is read
 * after parsing ends.
 */
package garrovo.pittatoupappou;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XmlHandler extends DefaultHandler {
	
	/**
	 * Text buffers for the row being read, one per known field name. Each is reset to "" when a
	 * row opens inside table_data, except tabletypeCache, which holds the name attribute of the
	 * enclosing table_data.
	 */
	public String tabletypeCache , nameCache , valueCache , codeCache , orderCache , versionCache ,
				  shop_nameCache , scheduleCache , minimum_orderCache , streetCache , cityCache , 
				  post_codeCache , areaCache , latitudeCache , longitudeCache , typeCache , imageCache ,
				  idCache , priceCache , categoryCache , descriptionCache , availabilityCache ,
				  shopCache , sizeCache , componentsCache , extrasCache;

	/**
	 * Position flags for the section tags. Only in_table_data is read; it gates field and row
	 * handling so that rows under table_structure are ignored.
	 */
	public boolean in_table_structure = false;
	public boolean in_table_data = false;
	public boolean in_field = false;
	public boolean in_options = false;
	public boolean in_row = false;

	/**
	 * Field flags: at most one is set at a time, by the name attribute of the open field element,
	 * and all are cleared when any field closes.
	 */
	public boolean in_shop = false;
	public boolean in_name = false;
	public boolean in_value = false;
	public boolean in_code = false;
	public boolean in_order = false;
	public boolean in_version = false;
	public  boolean in_shop_name = false;
	public boolean in_schedule = false;
	public boolean in_minimum_order = false;
	public boolean in_street = false;
	public boolean in_city = false;
	public boolean in_post_code = false;
	public boolean in_area = false;
	public boolean in_latitude = false;
	public boolean in_longitude = false;
	public boolean in_type = false;
	public boolean in_image = false;
	public boolean in_id = false;
	public boolean in_price = false;
	public boolean in_category = false;
	public boolean in_description = false;
	public boolean in_availability = false;
	public boolean in_size = false;
	public boolean in_components = false;
	public boolean in_extras = false;
   
    /**
     * Record for the current row, created at row start and filled at row end. It only reaches the
     * list if the row passes the price check.
     */
    private XmlElement element;
    public Vector<XmlElement> elements = new Vector<XmlElement>();
    
    public XmlHandler() {
    }
    
    /**
     * Returns the live vector, not a copy, so it should be read after parsing ends.
     */
    public Vector <XmlElement> getElements() {	
	return elements;
	}
    
    
    /**
     * The seven tag names the handler accepts. Tags.valueOf throws IllegalArgumentException for
     * any other local name, so input with other elements, or a parser that reports an empty local
     * name, stops the parse. mysqldump and database are listed only so that valueOf accepts them;
     * no case handles them.
     */
    private enum Tags
    {
	 	mysqldump,
	 	database,
	 	table_structure,
	 	table_data,
	 	field,
	 	options,
	 	row

	};

	 @Override
	 public void startDocument() throws SAXException
	 {
	 }

	 @Override
	 public void endDocument() throws SAXException
	 {
	 }

	 @Override
	 public void startElement (String Uri, String localName,
	 	String qName, Attributes atts)
	 {
	 		 // A break inside the if-else chain below leaves the whole switch, so at most one
	 		 // field flag is set per field element.
	 		 switch(Tags.valueOf(localName))
				{
					case table_structure:
					{
						in_table_structure = true;
						break;
					}
					case table_data:
					{
						in_table_data = true;
						// The table name is kept for every row of this section and stamped onto
						// each record as its table type.
						tabletypeCache = atts.getValue("name");
						break;
					}
					case field:
					{
						if(in_table_data)
						{
							// A field inside table_data needs a name attribute; without one
							// getValue returns null and equalsIgnoreCase throws. Names match
							// case-insensitively, and unknown names set no flag, so their text is
							// dropped.
							String attributeName = atts.getValue("name");
							if (attributeName.equalsIgnoreCase("name"))
							{
								in_name = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("value"))
							{
								in_value = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("code"))
							{
								in_code = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("order"))
							{
								in_order = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("version"))
							{
								in_version = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("shop_name"))
							{
								in_shop_name = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("schedule"))
							{
								in_schedule = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("minimum_order"))
							{
								in_minimum_order = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("street"))
							{
								in_street = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("city"))
							{
								in_city = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("post_code"))
							{
								in_post_code = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("area"))
							{
								in_area = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("latitude"))
							{
								in_latitude = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("longitude"))
							{
								in_longitude = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("type"))
							{
								in_type = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("image"))
							{
								in_image = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("id"))
							{
								in_id = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("price"))
							{
								in_price = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("category"))
							{
								in_category = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("description"))
							{
								in_description = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("availability"))
							{
								in_availability = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("shop"))
							{
								in_shop = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("size"))
							{
								in_size = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("components"))
							{
								in_components = true;
								break;
							}
							else if (attributeName.equalsIgnoreCase("extras"))
							{
								in_extras = true;
								break;
							}
						}
						break;
					}	
					case row:
					{
						if(in_table_data)
						{
							// Each row gets a fresh element and empty caches, so text never
							// carries over from the previous row. A field missing from a row
							// leaves its value as "".
							element = new XmlElement ();
							nameCache = "";
							valueCache = "";
							codeCache = "";
							orderCache = "";
							versionCache = "";
							shop_nameCache = "";
							scheduleCache = "";
							minimum_orderCache = "";
							streetCache = "";
							cityCache = "";
							post_codeCache = "";
							areaCache = "";
							latitudeCache = "";
							longitudeCache = "";
							typeCache = "";
							imageCache = "";
							idCache = "";
							priceCache = "";
							categoryCache = "";
							descriptionCache = "";
							availabilityCache = "";
							shopCache = "";
							sizeCache = "";
							componentsCache = "";
							extrasCache = "";
						}
						break;
					}
					

				}
	}

	 @Override
	 public void endElement(String Uri, String localName, String qName)
	 	throws SAXException
	 {
	 	switch(Tags.valueOf(localName))
					{
						case table_structure:
						{
							in_table_structure = false;
							// The table name is cleared when table_structure closes, not when
							// table_data closes.
							tabletypeCache = "";
							break; 
						}
						case table_data:
						{
							in_table_data = false;
							break;
						}
						case field:
						{
							// Clearing every flag, rather than the one that was set, keeps the
							// flags consistent even if a field name was unknown.
							if(in_table_data)
							{
								in_name = false;
								in_value = false;
								in_code = false;
								in_order = false;
								in_version = false;
								in_shop_name = false;
								in_schedule = false;
								in_minimum_order = false;
								in_street = false;
								in_city = false;
								in_post_code = false;
								in_area = false;
								in_latitude = false;
								in_longitude = false;
								in_type = false;
								in_image = false;
								in_id = false;
								in_price = false;
								in_category = false;
								in_description = false;
								in_availability = false;
								in_shop = false;
								in_size = false;
								in_components = false;
								in_extras = false;
							}
							break;
						}					
						case row:
						{
							if(in_table_data)
							{
								// Every cache is copied into the record in one place, after all
								// fields of the row are read.
								element.settabletype(tabletypeCache);
								element.setname(nameCache);
								element.setvalue(valueCache);
								element.setcode(codeCache);
								element.setorder(orderCache);
								element.setversion(versionCache);
								element.setshop_name(shop_nameCache);
								element.setschedule(scheduleCache);
								element.setminimum_order(minimum_orderCache);
								element.setstreet(streetCache);
								element.setcity(cityCache);
								element.setpost_code(post_codeCache);
								element.setarea(areaCache);
								element.setlatitude(latitudeCache);
								element.setlongitude(longitudeCache);
								element.settype(typeCache);
								element.setimage(imageCache);
								element.setid(idCache);
								// The decimal point becomes a comma, so "12.50" is stored as
								// "12,50".
								priceCache = priceCache.replace(".", ",");
								element.setprice(priceCache);
								element.setcategory(categoryCache);
								element.setdescription(descriptionCache);
								element.setavailability(availabilityCache);
								element.setshop(shopCache);
								element.setsize(sizeCache);
								// Components and extras are wrapped as a leading space, the text,
								// then a trailing comma, so "a,b" becomes " a,b,". An empty cache
								// gives " ,".
								element.setcomponents(" " + componentsCache + ",");
								element.setextras(" " + extrasCache + ",");

								// Rows whose price reads "0,00" after the swap, for example "0.00"
								// in the input, are skipped. "0" or "0.0" still pass, because the
								// check is an exact string match.
								if(!element.getprice().equalsIgnoreCase("0,00"))
									elements.add(element);								
							}
							break;
						}
						
					}
	}

	 @Override
	 public void characters(char[] _ch, int _start, int _length)
	 {
	 	// SAX may split one text node across several calls, so each chunk is appended rather than
	 	// assigned. Whitespace between elements arrives when no flag is set and falls through
	 	// every branch unused.
	 	String theString = new String (_ch, _start, _length);
		// The else-if order decides which cache wins only if two flags are set at once. Because
		// each field sets a single flag, exactly one branch runs for field text.
		if (in_name)
		{
			nameCache = nameCache + theString;
		
		}
	 	else if  (in_value)	
	 	{
			valueCache = valueCache + theString;
		
		}
		else if  (in_code)	
		{
			codeCache = codeCache + theString;

		}
		else if  (in_order)	
		{
			orderCache = orderCache + theString;
		
		}
		else if  (in_version)	
		{
			versionCache = versionCache + theString;
		
		}
		else if  (in_shop_name)	
		{
			shop_nameCache = shop_nameCache + theString;

		}
		else if  (in_schedule)	
		{
			scheduleCache = scheduleCache + theString;

		}
		else if  (in_minimum_order)	
		{
			minimum_orderCache = minimum_orderCache + theString;

		}
		else if  (in_street)	
		{
			streetCache = streetCache + theString;

		}
		else if  (in_city)	
		{
			cityCache = cityCache + theString;

		}
		else if  (in_post_code)	
		{
			post_codeCache = post_codeCache + theString;

		}
		else if  (in_area)	
		{
			areaCache = areaCache + theString;

		}
		else if  (in_latitude)	
		{
			latitudeCache = latitudeCache + theString;

		}
		else if  (in_longitude)	
		{
			longitudeCache = longitudeCache + theString;

		}
		else if  (in_type)	
		{
			typeCache = typeCache + theString;

		}
		else if  (in_image)	
		{
			imageCache = imageCache + theString;

		}
		else if  (in_id)	
		{
			idCache = idCache + theString;

		}
		else if  (in_price)	
		{
			priceCache = priceCache + theString;

		}
		else if  (in_category)	
		{
			categoryCache = categoryCache + theString;

		}
		else if  (in_description)	
		{
			descriptionCache = descriptionCache + theString;

		}
		else if  (in_availability)	
		{
			availabilityCache = availabilityCache + theString;

		}
		else if  (in_shop)	
		{
			shopCache = shopCache + theString;

		}
		else if  (in_size)	
		{
			sizeCache = sizeCache + theString;

		}
		else if  (in_components)	
		{
			componentsCache = componentsCache + theString;

		}
		else if  (in_extras)	
		{
			extrasCache = extrasCache + theString;

		}
	 }
}
