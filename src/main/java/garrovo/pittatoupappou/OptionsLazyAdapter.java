/*
 * A list adapter that fills an options dialog with one of four lists, chosen by the Mode string:
 * quantities 1 to 10, the product's sizes, its extras, or the components it can be made without.
 * The constructor keeps only the sizes, extras and components that the product references.
 * getCount, getItem and getView then switch on Mode to size and fill the rows. A check image marks
 * the current choice: quantity and size rows compare against the 1-based currentquantity and
 * currentsize, while extras and without rows look the name up in the product's current selection
 * strings through CatalogActivity.hasOption. Quantity rows also show a total price built by
 * TotalPrice.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Vector;

public class OptionsLazyAdapter extends BaseAdapter
{
	private static final String shopName = "pittatoupappou";
	private static final String ROOT_FOLDER=Environment.getExternalStorageDirectory() + File.separator + shopName;

	private Activity activity;
	Product product = null;
	
	Size size = null;
	Vector<Size> sizes = null;
	Vector<Extra> extras = null;
	Vector<Component> components = null;
	
	String Mode = "";
	
	/**
	 * These are the labels for quantity mode; getCount returns 10 to match them, and position p
	 * stands for quantity p+1.
	 */
	String[] quantities = 
		{
	          "1","2","3","4","5","6","7","8","9","10"
	   };
	
	int currentsize; /*Current size position set when showing the options dialog*/
	int currentquantity;/*Current quantity set when showing the options dialog*/
	
	private LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    
	public OptionsLazyAdapter(Activity a, Product productIn, Vector<Size> sizesIn, Vector<Extra> extrasIn, Vector<Component> componentsIn, String ModeIn, int currsize, int currquantity)
	{
		activity = a;
		product = productIn;
		sizes = sizesIn;
		extras = new Vector<Extra>();
		components = new Vector<Component>();
		
		// Copies the shop size whose id equals the product's size id; if several match, the last
		// one wins, and if none match, size stays null, so size mode needs a match.
		for(int i = 0; sizesIn!= null && i < sizesIn.size(); i++)
			if(productIn.getsize().equals(sizesIn.get(i).getid()))
			{
				size = new Size(sizesIn.get(i)); //Set the default size equal to the one set in the file
			}
				
		// An extra is kept only when its id appears in the product's extras string with a space
		// before it and a comma after it, so " 3, 7," keeps ids 3 and 7 but " 3, 7" keeps only 3.
		for(int i = 0; extrasIn!= null && i < extrasIn.size(); i++)
			if(productIn.getextras().contains(" " + extrasIn.get(i).getid() + ","))
			{
				Extra tmp = new Extra(extrasIn.get(i));
				extras.add(tmp);
			}
		// Uses the same " id," matching as for extras, this time against the product's components
		// string.
		for(int i = 0; componentsIn!= null && i < componentsIn.size(); i++)
			if(productIn.getcomponents().contains(" " + componentsIn.get(i).getid() + ","))
			{
				Component tmp = new Component(componentsIn.get(i));
				components.add(tmp);
			}
		
		Mode = ModeIn;
		currentsize = currsize;
		currentquantity = currquantity;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	
	public int getCount()
	{
		// Mode is compared ignoring case; any mode not handled here gives -1.
		if (Mode.equalsIgnoreCase("quantity"))
			return 10; // items "1".."10"
		else if (Mode.equalsIgnoreCase("size"))
		{
			int counter = 0;
			// The size name holds one label per size separated by '|', so "S|M|L" has two bars and
			// gives three rows.
			for (int i = 0; i < size.getname().length(); i++)
			{
				if (size.getname().charAt(i) == '|')
					counter ++;
			}
			return counter + 1;
		}
		else if (Mode.equalsIgnoreCase("extras"))
			return extras.size();
		else if (Mode.equalsIgnoreCase("without"))
			return components.size();
		else
			return -1;
	}

	public Object getItem(int position)
	{
		// In size mode the item is the 1-based position as text, so position 0 gives "1"; an
		// unknown mode returns the boxed integer -1.
		if (Mode.equalsIgnoreCase("quantity"))
			return quantities[position];
		else if (Mode.equalsIgnoreCase("size"))
			return "" + (position + 1);
		else if (Mode.equalsIgnoreCase("extras"))
			return extras.get(position);
		else if (Mode.equalsIgnoreCase("without"))
			return components.get(position);
		else
			return -1;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent )
	{
		View vi = convertView;
		ViewHolder holder;
       // Each row is inflated once and its subviews are cached in a ViewHolder tag; recycled rows
       // have their text and image set again below.
       if( convertView == null)
       {
			vi = inflater.inflate(R.layout.optionsitem, null);
			holder = new ViewHolder();
			holder.text1 = (TextView)vi.findViewById(R.id.optionstext1);
			holder.text2 = (TextView)vi.findViewById(R.id.optionstext2);
			holder.image = (ImageView)vi.findViewById(R.id.optionsimage);	
			holder.productframe = (RelativeLayout)vi.findViewById(R.id.productframe);
			holder.itemlinear = (LinearLayout)vi.findViewById(R.id.itemlinear);
			holder.itemlinear.setBackgroundColor(Color.TRANSPARENT);
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder)vi.getTag();
		
		//Now set the appropriate objects
		String myString = null;
		String myString2 = null;
		
		if (Mode.equalsIgnoreCase("quantity"))//Qauntity is selected
		{
			myString = "     " + quantities[position];
			try {
			String tmp = "";//Just to make the lint stop complaining 
			// A price containing '|' holds one price per size, and the part at currentsize is
			// used; commas become dots so that Float.parseFloat reads "3,50" as 3.5.
			if (!product.getprice().contains("|"))
				tmp = product.getprice().replaceAll(",", "\\.");
			else
				tmp = CatalogActivity.getPartOfString(currentsize, product.getprice()).replaceAll(",", "\\.");
			// Row position p is priced for quantity p+1: a price of 3.5 at position 1 gives
			// "7.00", which becomes "7,00€" after the euro sign is added and the dot is turned
			// back into a comma.
			myString2 = TotalPrice(Float.parseFloat(tmp), position + 1);
			
			myString2 += "\u20ac";
			myString2 = myString2.replaceAll("\\.", ",");
			}
			catch (NumberFormatException e)
			{
				
			}
			
			// If the price fails to parse, myString2 stays null.
			if (position == currentquantity - 1)
				holder.image.setImageResource(R.drawable.checked);
			else 
				holder.image.setImageResource(R.drawable.transp);
		}
		else if (Mode.equalsIgnoreCase("size"))
		{
			// A size name of "-" gives a blank row and leaves the image as it was.
			if (!size.getname().equals("-"))
			{
				myString = CatalogActivity.getPartOfString(position + 1, size.getname());
				
				if (position == currentsize - 1)
					holder.image.setImageResource(R.drawable.checked);
				else 
					holder.image.setImageResource(R.drawable.transp);
			}
			else
				myString = "";
			myString2 = "";
		}
		else if (Mode.equalsIgnoreCase("extras"))
		{
			myString = extras.get(position).getname();
			myString2 = extras.get(position).getprice() + "\u20ac";
			
			if (CatalogActivity.hasOption(product.getCurrentExtras(), extras.get(position).getname()))
				holder.image.setImageResource(R.drawable.checked);
			else
				holder.image.setImageResource(R.drawable.unchecked);
		}
		else if (Mode.equalsIgnoreCase("without"))
		{
			myString = components.get(position).getname();
			myString2 = "";
			if (CatalogActivity.hasOption(product.getCurrentWithout(), components.get(position).getname()))
				holder.image.setImageResource(R.drawable.checked);
			else
				holder.image.setImageResource(R.drawable.unchecked);
		}
		
		holder.text1.setText(myString);
		holder.text2.setText(myString2);
		// The measured height is 0 until the row has been laid out, so only a real measurement is
		// stored in CatalogActivity.heightBase.
		if (holder.itemlinear.getMeasuredHeight() != 0)
			CatalogActivity.heightBase = holder.itemlinear.getMeasuredHeight();
		return vi;
	}

	/**
	 * Holds one row's subviews and is stored as that row's tag.
	 */
	public static class ViewHolder
	{
		public TextView text1;
		public ImageView image;
		public RelativeLayout productframe;
		public TextView text2;
		public LinearLayout itemlinear;	
	}
	
	/**
	 * Builds the total from text forms of the same values, then adds 0.0000065 to lift results
	 * that fall just below a cent before the cut to two decimals. For example, 3.5 × 2 gives a
	 * float string such as "7.0000067", which is cut to "7.00".
	 */
	public String TotalPrice(float onepiece, int quantity)
	{
		float total = Float.parseFloat(onepiece + "00000000") * Float.parseFloat(quantity + ".0000000000") + 0.0000065f;
		String retval  = "";
		
		try
		{
			// When the price times 100 is a multiple of the price times 10 (350 and 35 for a price
			// of 3.5), "0" is appended before trimming. A price below 0.10 makes the divisor 0,
			// and the catch then returns the total plus "0" untrimmed.
			if ((int)(onepiece*100) % (int)(onepiece*10) == 0)
				retval = total + "0";
			else
				retval = total + "";
			retval = retval.substring(0, retval.indexOf(".") + 3);
		}
		catch (Exception e)
		{
			retval = total + "0";
		}
		return retval;
	}
	
    /**
     * Text longer than maxl is cut to maxl characters followed by "...", so "Souvlaki" with 4
     * gives "Souv...".
     */
    private String shortenText(String text,int maxl){
    	
    	if(text.length() > maxl) return text.substring(0, maxl) +"...";
    	else return text;
    }
}
