/*
 * Fills the cart screen's list with one row per Product in the vector it is given. Each row shows
 * the quantity, a total price, and either the bare name or the name with size, extras and removals
 * spelled out in English or Greek. getView inflates or reuses a row and reads the product at that
 * position, plus static state in CatalogActivity such as language, Sizes and the price helpers. It
 * also wires the row's button to remove items. A removal goes through CatalogActivity's cart
 * methods, refreshes the static CartActivity.adapter, and has the owning CartActivity recompute
 * its total and show its first layout once the cart is empty.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Vector;

public class CartLazyAdapter extends BaseAdapter {
	
	private  static final String shopName   = "pittatoupappou";
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;
    private Activity activity;
    Vector<Product> elements =null;
    private LayoutInflater inflater=null;
/**
 * Owning screen, needed by the button listeners to refresh the total and swap layouts when the
 * cart empties.
 */
public  CartActivity ca;

    
    /**
     * The activity must be a CartActivity, or the cast throws ClassCastException. The vector is
     * held by reference, so changes made to it elsewhere show up after notifyDataSetChanged.
     */
    public CartLazyAdapter(Activity a, Vector<Product> Elem) {
    	
    	ca=(CartActivity)a;
        activity = a;
        elements = Elem;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
    }
    
    
 
    public int getCount() {
     
    	return elements.size(); 
    }
 
    public Object getItem(int position) {
        return elements.get(position);
    }
 
    /**
     * Row ids are simply positions, so they move when items are removed.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups; it is
     * stored as the row's tag.
     */
    public static class ViewHolder{
        

		 public TextView text,text0; 
		   public Button image2;
		   public TextView text2;
		   public TextView price;
		   public TextView quantitytext;  
		   public RelativeLayout productframe;
		   public LinearLayout itemlinear;


    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final int pos = position;
        View vi=convertView;
        ViewHolder holder;
        // Only a freshly inflated row builds a holder and gets the transparent background; a
        // reused row keeps both from its first setup.
        if(convertView==null){
            vi = inflater.inflate(R.layout.cartitem, null);
            holder = new ViewHolder();
            holder.text=(TextView)vi.findViewById(R.id.text);
            holder.quantitytext= (TextView)vi.findViewById(R.id.quantitytext);
            holder.image2=(Button)vi.findViewById(R.id.image2);
            holder.text2=(TextView)vi.findViewById(R.id.text2);
            holder.text0=(TextView)vi.findViewById(R.id.text0);
            holder.price=(TextView)vi.findViewById(R.id.price);
            holder.productframe=(RelativeLayout)vi.findViewById(R.id.productframe);
            holder.itemlinear=(LinearLayout)vi.findViewById(R.id.itemlinear);
            holder.itemlinear.setBackgroundColor(Color.TRANSPARENT);
           
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
          
		// Backgrounds alternate by position: 0, 2 and 4 get the _odd shape and 1, 3 and 5 the
		// _even one. This is set on every call because recycled rows may arrive with the other
		// shape.
		if(position % 2 == 0)
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_odd);
		else
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_even);

        
        
 

       
		// a recycled row puts the button back in its place
		((RelativeLayout.LayoutParams)holder.image2.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
		// A price string that starts with "," or "." hides the price and centres the button
		// vertically. For example "2.50" stays visible, while ".50" is hidden.
		if(!(elements.get(pos).getprice().startsWith(","))&&!(elements.get(pos).getprice().startsWith(".")))
		
		holder.price.setVisibility(View.VISIBLE);
	
		 else
		{	
	
	holder.price.setVisibility(View.GONE);
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image2.getLayoutParams();
	
	 params.addRule(RelativeLayout.CENTER_VERTICAL);
	
	 holder.image2.setLayoutParams(params);
		}
		
		
		String tmp=elements.get(pos).getprice();
		if(!elements.get(pos).getprice().contains("|"))
			tmp = CatalogActivity.getPartOfString(1,tmp);
		else
			tmp = CatalogActivity.getPartOfString(elements.get(pos).getintsize(),tmp);
		
	// The displayed amount comes from TotalPrice using this product's quantity, size index and
	// extras cost, with a euro sign appended.
	String Price= CatalogActivity.TotalPrice(elements.get(pos), elements.get(pos).getquantity(),elements.get(pos).getintsize(),elements.get(pos).getExtrasCost());
        tmp= Price+ "€";
        holder.price.setText(tmp);
        String sizetext="";
      
        

        // Finds the size name by matching the product's size id against CatalogActivity.Sizes,
        // ignoring case, and takes the first match. With no match sizetext stays empty, so the
        // "Size:" clause is left out later.
        for (int i =0; i<CatalogActivity.Sizes.size();i++)
        {
            if (elements.get(pos).getsize().equalsIgnoreCase(CatalogActivity.Sizes.get(i).getid()))
            {
            	
            	sizetext=CatalogActivity.Sizes.get(i).getname();
                    break;
            }
            	
        }
        sizetext = CatalogActivity.getPartOfString(elements.get(pos).getintsize(),sizetext);
        // A quantity of 3 shows as "3x".
        holder.quantitytext.setText(elements.get(pos).getquantity() + "x");

        
        // Products with no extras, no removals and a size index below 2 get the simple layout; all
        // others get the detailed description.
        if(elements.get(pos).getCurrentExtras().length()<2 &&
        		elements.get(pos).getCurrentWithout().length()<2 && elements.get(pos).getintsize()<2){
        // Every branch sets all three text views, clearing the unused ones, so a recycled row
        // never keeps text from an earlier product.
        if(elements.get(pos).getdescription().length()>2)
        {
        	

            // Languages containing "english" read part 2 of each string; any other language reads
            // part 1.
            if (CatalogActivity.language.toLowerCase().contains("english"))
            {
                holder.text.setText(CatalogActivity.getPartOfString(2,elements.get(pos).getname()));
                holder.text2.setText(CatalogActivity.getPartOfString(2,elements.get(pos).getdescription()));
               holder.text0.setText("");
            }
            else
            {
                holder.text.setText(CatalogActivity.getPartOfString(1,elements.get(pos).getname()));
                holder.text2.setText(CatalogActivity.getPartOfString(1,elements.get(pos).getdescription()));
                holder.text0.setText("");
            }
            
        }
        else


            if (CatalogActivity.language.toLowerCase().contains("english"))
            {
            	
            holder.text0.setText(CatalogActivity.getPartOfString(2,elements.get(pos).getname()));
            holder.text.setText("");
            holder.text2.setText("");
           }
           else
           {
        	   holder.text0.setText(CatalogActivity.getPartOfString(1,elements.get(pos).getname()));
        	   holder.text.setText("");
               holder.text2.setText("");
           }  
        }  
       	else
       	{
       		
       		// Builds the detail line one clause at a time, each only when its text is longer than
       		// 2 characters. For example, sizetext "Large" with no extras or removals gives "Size:
       		// Large. ".
       		if (CatalogActivity.language.toLowerCase().contains("english"))
            {
                holder.text.setText(CatalogActivity.getPartOfString(2,elements.get(pos).getname()));
                String temp="";
                if (sizetext.length()>2)
                    temp += "Size: "+   sizetext+". ";
                if (elements.get(pos).getCurrentExtras().length()>2)
                    temp += "With extra "+ CatalogActivity.getPartOfString(2,elements.get(pos).getCurrentExtras().toLowerCase())+". ";
                if (elements.get(pos).getCurrentWithout().length()>2)
                    temp += "Without "+ CatalogActivity.getPartOfString(2,elements.get(pos).getCurrentWithout().toLowerCase())+".";
                holder.text2.setText(temp);
                holder.text0.setText("");
            }
            else
            {
                holder.text.setText(CatalogActivity.getPartOfString(1,elements.get(pos).getname()));
                String temp="";
                if (sizetext.length()>2)
                    temp += "Μέγεθος: "+ sizetext+". ";
                if (elements.get(pos).getCurrentExtras().length()>2)
                    temp += "Με έξτρα "+ CatalogActivity.getPartOfString(1,elements.get(pos).getCurrentExtras().toLowerCase())+". ";
                if (elements.get(pos).getCurrentWithout().length()>2)
                    temp += "Χωρίς "+ CatalogActivity.getPartOfString(1,elements.get(pos).getCurrentWithout().toLowerCase())+".";
                holder.text2.setText(temp);
                holder.text0.setText("");
            }
       		 
       		
       		
       	}
     
    	    

         // The listener is attached again on every call, so a recycled row removes the product at
         // its current position. With CartProducts null the click does nothing.
         holder.image2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

     			if(CatalogActivity.CartProducts!=null)
     			{
     			CatalogActivity.removeFromCart(elements.get(pos));
     			CartActivity.adapter.notifyDataSetChanged();
     			

     			// A failure while redrawing the total is printed and ignored, so the empty-cart
     			// check below still runs.
     			try
     			{
     			ca.displayTotalPrice();
     			}
     			catch (Exception e)
     			{e.printStackTrace();}
     			
         		// Once the cart reaches zero items, only cartLayout1 stays visible.
         		if(CatalogActivity.CartProducts.size()<=0)
         		{
         			ca.cartLayout1.setVisibility(View.VISIBLE);
         			ca.cartLayout2.setVisibility(View.GONE);
         			ca.cartLayout3.setVisibility(View.GONE);
         		}
     			 
     			}

             }	
         });   


         
         
         // A long press calls removeProductFromCart, where a plain click calls removeFromCart. The
         // refresh, total and empty-cart steps after it are the same.
         holder.image2.setOnLongClickListener(new View.OnLongClickListener() {
             @Override
             public boolean onLongClick(View v) {

     			if(CatalogActivity.CartProducts!=null)
     			{
     				CatalogActivity.removeProductFromCart(elements.get(pos));
     				CartActivity.adapter.notifyDataSetChanged();
     				try
         			{
     				ca.displayTotalPrice();
         			}
         			catch (Exception e)
         			{e.printStackTrace();}
     				
                 		if(CatalogActivity.CartProducts.size()<=0)
                     		{
                     			ca.cartLayout1.setVisibility(View.VISIBLE);
                     			ca.cartLayout2.setVisibility(View.GONE);
                     			ca.cartLayout3.setVisibility(View.GONE);
                     		}
         			 
         			}

                 // Returning true consumes the long press, so the plain click handler does not
                 // also fire.
                 return true;
     			
             }

         }); 
         return vi;
    }
   
    
    private String shortenText(String text,int chars) {

		
		if(text.length()>chars) {
			return text.substring(0,chars)+"...";
		}
		
		return text;
		}
    
    
 
    
}
