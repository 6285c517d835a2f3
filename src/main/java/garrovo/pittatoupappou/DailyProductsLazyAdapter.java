/*
 * Lists products as display-only rows, showing the name and, when present, the description in
 * English or Greek. getView inflates or reuses a row, alternates its background by position, and
 * picks the text layout by the description's length. It reads the language and the string-part
 * helper from CatalogActivity. Price, button and right-hand area are hidden on every row, so the
 * list offers no cart actions.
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

public class DailyProductsLazyAdapter extends BaseAdapter {
	
	private  static final String shopName   = "pittatoupappou";
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;
    private Activity activity;
    Vector<Product> elements =null;
    /**
     * Static, so every instance shares one inflater, and each new adapter replaces it with one
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
    
    /**
     * Keeps the vector by reference, so the rows reflect its current contents whenever the list
     * redraws.
     */
    public DailyProductsLazyAdapter(Activity a, Vector<Product> Elem) {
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
 
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Caches the row's child views for reuse through the row's tag.
     */
    public static class ViewHolder{
        

		 public TextView text,text0; 
		   public Button image2;
		   public TextView text2;
		   public TextView price;
		   public RelativeLayout productframe;
		   public LinearLayout itemlinear;
		   public RelativeLayout rrltv;

 
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final int pos = position;
        View vi=convertView;
        ViewHolder holder;
        // The holder and the transparent background are set up only when a row is first inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.item, null);
            holder = new ViewHolder();
            holder.text=(TextView)vi.findViewById(R.id.text);;
            holder.image2=(Button)vi.findViewById(R.id.image2);
            holder.text2=(TextView)vi.findViewById(R.id.text2);
            holder.text0=(TextView)vi.findViewById(R.id.text0);
            holder.price=(TextView)vi.findViewById(R.id.price);
            holder.productframe=(RelativeLayout)vi.findViewById(R.id.productframe);
            holder.itemlinear=(LinearLayout)vi.findViewById(R.id.itemlinear);
            holder.rrltv=(RelativeLayout)vi.findViewById(R.id.rightrelative);
            holder.itemlinear.setBackgroundColor(Color.TRANSPARENT);
            
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
          
		// Position 0 and every even position use the _odd shape, and odd positions use the _even
		// shape.
		if(position % 2 == 0)
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_odd);
		else
			holder.productframe.setBackgroundResource(R.drawable.customshape_all_edges_even);

        
        
        int idx =position; 
    	
    	// A description longer than 2 characters puts the name in text and the description in
    	// text2. Otherwise the name alone goes in text0. Each branch clears the unused views so
    	// recycled rows hold no stale text.
    	if(elements.get(pos).getdescription().length()>2)
        {	
        	

            // Part 2 of each string is shown for languages containing "english"; part 1 for any
            // other.
            if (CatalogActivity.language.toLowerCase().contains("english"))
            {
                holder.text.setText(CatalogActivity.getPartOfString(2,elements.get(idx).getname()));
                holder.text2.setText(CatalogActivity.getPartOfString(2,elements.get(idx).getdescription()));
                holder.text0.setText("");
            }
            else
            {
                holder.text.setText(CatalogActivity.getPartOfString(1,elements.get(idx).getname()));
                holder.text2.setText(CatalogActivity.getPartOfString(1,elements.get(idx).getdescription()));
                holder.text0.setText("");
            }
          
        }
        else
        {

            if (CatalogActivity.language.toLowerCase().contains("english"))
            {
            	
            holder.text0.setText(CatalogActivity.getPartOfString(2,elements.get(idx).getname()));
            holder.text.setText("");
            holder.text2.setText("");
           }
           else
           {
        	   holder.text0.setText(CatalogActivity.getPartOfString(1,elements.get(idx).getname()));
        	   holder.text.setText("");
               holder.text2.setText("");
           }
        }   
        
        // Hidden on every call, so even recycled rows never show a price, button or right-hand
        // area.
        holder.rrltv.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);
        holder.image2.setVisibility(View.GONE);

        
        
        return vi;
    }
   
    
    private String shortenText(String text,int chars) {

		
		if(text.length()>chars) {
			return text.substring(0,chars)+"...";
		}
		
		return text;
		}
}
