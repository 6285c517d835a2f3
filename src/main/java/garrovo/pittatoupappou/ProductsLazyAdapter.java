/*
 * A list adapter for catalog product rows, drawn from the elements vector. Each row shows either a
 * name and description or just a name, in the language chosen by CatalogActivity.language, plus a
 * price and an add button, with alternating backgrounds. Tapping add while
 * CatalogActivity.CartProducts is set puts a copy of the product into the cart through
 * CatalogActivity.addToCart. Products with availability text first open a confirmation dialog
 * instead. The public currentproduct field carries the tapped product from the click into that
 * dialog's Add button.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;

public class ProductsLazyAdapter extends BaseAdapter
{
	private static final String shopName = "pittatoupappou";
	private static final String ROOT_FOLDER=Environment.getExternalStorageDirectory() + File.separator + shopName;

	public Activity activity;
	Vector<Product> elements = null;
	
	private LayoutInflater inflater = null;

    public ProductsLazyAdapter(Activity a, Vector<Product> elementsin)
	{
		activity = a;

		elements = elementsin;

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return elements.size();
	}

	public Object getItem(int position)
	{
		return elements.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Rows are inflated once and their subviews are cached in a ViewHolder tag; every field below
	 * is set again because rows are recycled.
	 */
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ViewHolder holder;
		
       if( convertView == null)
       {
			vi = inflater.inflate(R.layout.item, null);
			holder = new ViewHolder();
			holder.text = (TextView)vi.findViewById(R.id.text);
			holder.image2 = (Button)vi.findViewById(R.id.image2);
			holder.text2 = (TextView)vi.findViewById(R.id.text2);
			holder.text0 = (TextView)vi.findViewById(R.id.text0);
			holder.price = (TextView)vi.findViewById(R.id.price);	
			holder.productframe = (RelativeLayout)vi.findViewById(R.id.productframe);
			holder.itemlinear = (LinearLayout)vi.findViewById(R.id.itemlinear);
			holder.itemlinear.setBackgroundColor(Color.TRANSPARENT);
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder)vi.getTag();
				
		// Positions start at 0, so the first row uses the "odd" shape and the second row the
		// "even" one.
		if (pos % 2 == 0)
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_odd);
		else
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_even);
		
		// A description longer than two characters fills the name and description views; otherwise
		// the name goes alone into text0. In both cases the unused views are cleared so a recycled
		// row shows nothing stale.
		if (elements.get(pos).getdescription().length() > 2) //Product name, description and price
		{
			// Part 2 of each string is used for English and part 1 otherwise.
			if (CatalogActivity.language.toLowerCase().contains("english"))
			{
				holder.text.setText(CatalogActivity.getPartOfString(2, elements.get(pos).getname())); //get the second part of the name string
				holder.text2.setText(CatalogActivity.getPartOfString(2, elements.get(pos).getdescription()));//get the second part of the description string
			
				holder.text0.setText("");
			}
			else 
			{
				holder.text.setText(CatalogActivity.getPartOfString(1, elements.get(pos).getname()));
				holder.text2.setText(CatalogActivity.getPartOfString(1, elements.get(pos).getdescription()));//get the first part of the description string
			
				holder.text0.setText("");
			}
		}
		else //Product name and (possibly) price
		{
			if (CatalogActivity.language.toLowerCase().contains("english"))
			{
				holder.text0.setText(CatalogActivity.getPartOfString(2, elements.get(pos).getname())); //get the second part of the name string
			
				holder.text.setText("");
				holder.text2.setText("");
			}
			else 
			{
				holder.text0.setText(CatalogActivity.getPartOfString(1, elements.get(pos).getname()));  //get the first part of the name string
			
				holder.text.setText("");
				holder.text2.setText("");
			}
		}
		
		// a recycled row shows its price again, with the button in its place
		holder.price.setVisibility(View.VISIBLE);
		((RelativeLayout.LayoutParams)holder.image2.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
		// Availability text longer than one character swaps in the question-mark button. If the
		// price then starts with ',' or '.', the price view is hidden and the button is centred
		// vertically in its place.
		if (elements.get(pos).getavailability().length() > 1)
		{
			holder.image2.setBackgroundResource(R.drawable.add_button_questionmark);
			
			if (elements.get(pos).getprice().startsWith(",") || elements.get(pos).getprice().startsWith("."))
			{
				holder.price.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.image2.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_VERTICAL);
	        	holder.image2.setLayoutParams(params);
			}
		}
		else
			holder.image2.setBackgroundResource(R.drawable.add_button_normal);
		
		// The first '|' part of the price is written even when the price view is hidden.
		holder.price.setText(CatalogActivity.getPartOfString(1, elements.get(pos).getprice()) + "\u20ac");  //get the first part of the price string
				
		holder.image2.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Taps do nothing while CatalogActivity.CartProducts is null.
				if (CatalogActivity.CartProducts != null) 
				{
					// Copying the product means later changes reach only the copy and not the
					// adapter's elements.
					currentproduct = new Product(elements.get(pos));
					if (currentproduct.getavailability().length() > 1)
					{
						AvailabilityDialog();
					}
					else
					{
						// Products without availability text go straight to the cart, with the
						// same arguments the dialog's Add button uses.
						Product tmpproduct = new Product(elements.get(pos));
						BigDecimal bgd = BigDecimal.valueOf(0.00);
						CatalogActivity.addToCart(tmpproduct, "", "", 1, 1, bgd);
					}
				}	
			}
		});
		
		return vi;
	}

	/**
	 * Holds one row's subviews and is stored as that row's tag.
	 */
	public static class ViewHolder
	{
		public TextView text;
		public TextView text2;
		public TextView text0;
		public Button image2;
		public TextView price;
		public RelativeLayout productframe;	
		public LinearLayout itemlinear;	
	}
	
    /**
     * Text longer than maxl is cut to maxl characters followed by "...".
     */
    private String shortenText(String text,int maxl)
    {	
    	if(text.length() > maxl)
			return (text.substring(0, maxl) +"...");
    	else
			return text;
    }
    
	//Dialog for confirming before adding to cart in case of unavailable items
	public Product currentproduct;
	/**
	 * Requires currentproduct to be set first, as the add button's click does. Availability
	 * containing '|' is split by language (part 1 Greek, part 2 English); otherwise the whole text
	 * is shown, with button titles picked by language.
	 */
	public void AvailabilityDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String yesbutton;
		String nobutton;
		String title;
		String text;
		
		if (currentproduct.getavailability().contains("|")) //if availability is different for greek and english
		{
			if (CatalogActivity.language.toLowerCase().contains("english"))
			{
				yesbutton = "Add";
				nobutton = "Cancel";
				title = "Availability & price";
				text = CatalogActivity.getPartOfString(2, currentproduct.getavailability());
			}
			else
			{
				yesbutton = "Εντάξει";
				nobutton = "Άκυρο";
				title = "Διαθεσιμότητα & τιμή";
				text = CatalogActivity.getPartOfString(1, currentproduct.getavailability());
			}
		}
		else //if availability remains the same for greek and english
		{
			boolean english = CatalogActivity.language.toLowerCase().contains("english");
			yesbutton = english ? "Add" : "Προσθήκη";
			nobutton = english ? "Cancel" : "Άκυρο";
			title = english ? "Availability & price" : "Διαθεσιμότητα & τιμή";
			text = currentproduct.getavailability();
		}
			            
		builder.setTitle(title);
		builder.setMessage(text)
			       .setPositiveButton(yesbutton, new DialogInterface.OnClickListener() 
			       {
			           public void onClick(DialogInterface dialog, int id)
			           {
			        	   // Adds a fresh copy with quantity 1, so the cart never holds the
			        	   // currentproduct object itself.
			        	   Product tmpProduct = new Product(currentproduct);
							tmpProduct.setquantity(1);
							BigDecimal bgd = BigDecimal.valueOf(0.00);
							CatalogActivity.addToCart(tmpProduct, "", "", 1, 1, bgd);
			           }
			       })
			       .setNegativeButton(nobutton, new DialogInterface.OnClickListener()
			       {
			           // Cancel adds nothing; the AlertDialog closes itself when either button is
			           // pressed.
			           public void onClick(DialogInterface dialog,int id)
			           {
			           }
			       	});            		
			builder.show();	
	}
}
