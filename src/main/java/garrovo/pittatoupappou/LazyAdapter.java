/*
 * Supplies the rows of a list of categories, each row inflated from categoryitem. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag. It shows one part of the category
 * name, chosen by whether CatalogActivity.language contains "english", and alternates two
 * background shapes by position. It hands the category's image path to an ImageLoader created per
 * adapter, which is public so other code can reach it.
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

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    public static class ViewHolder {
        public TextView text;
        public ImageView image;
        public RelativeLayout categoryframe;
        public LinearLayout itemlinear;
    }
    
    
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * vector.
     */
    Vector<Category> elements = null;
    
 
    public LazyAdapter(Activity a, Vector<Category> d) {
        activity = a;
        elements = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }
 
    public int getCount() {
        return elements.size();
    }
 
    public Object getItem(int position) {
        return elements.get(position);
    }
 
    /**
     * The position doubles as the row id, so ids are not stable if the vector is reordered.
     */
    public long getItemId(int position) {
        return position;
    }
    
    private static final String shopName = "pittatoupappou";
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder viewHolder = null;
		
		// A new row is built only when no recycled view is given. The holder saved in the tag lets
		// recycled rows skip findViewById, and the transparent background is set once per inflated
		// row.
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.categoryitem, null);		
			
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) vi.findViewById(R.id.text);
			viewHolder.image = (ImageView) vi.findViewById(R.id.image);
			viewHolder.categoryframe = (RelativeLayout) vi.findViewById(R.id.categoryframe);
			viewHolder.itemlinear  = (LinearLayout) vi.findViewById(R.id.itemlinear);
			viewHolder.itemlinear.setBackgroundColor(Color.TRANSPARENT);
			vi.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)vi.getTag();
		}
		
		String myString = "";
		
		// The check ignores case and uses contains, so "English" or "english_uk" both pick part 2
		// of the name; any other language picks part 1.
		if (CatalogActivity.language.toLowerCase().contains("english"))
		{
			myString = CatalogActivity.getPartOfString(2,elements.get(position).getname());	
		}
		else
		{
			myString = CatalogActivity.getPartOfString(1,elements.get(position).getname());
		}
		viewHolder.text.setText(myString);
		
		
		// The shape is set on every call because a recycled row may carry the other one. Position
		// 0 gets the "odd" drawable and position 1 the "even" one.
		if (position % 2 == 0)
		{
			viewHolder.categoryframe.setBackgroundResource(R.drawable.customshape_all_edges_odd);
		}
		else
		{
			viewHolder.categoryframe.setBackgroundResource(R.drawable.customshape_all_edges_even);
		}
		
		// map the server-side image path to its public url
		viewHolder.image.setTag(elements.get(position).getimage().replace("/home/portaluser/portal", "http://portal.example"));
	    // The view's tag and the loader get the same string, with the fixed server path prefix
	    // rewritten into a URL prefix.
	    imageLoader.DisplayImage(elements.get(position).getimage().replace("/home/portaluser/portal", "http://portal.example"), activity, viewHolder.image);
		return vi;
	}
	
	
	
	/**
	 * Cuts text longer than ShortenSize and adds "...", so "Margherita" with size 5 gives
	 * "Margh...". Text of that length or shorter comes back unchanged.
	 */
	private String shortenText (String myString, int ShortenSize) {
		if (myString.length() > ShortenSize)
			myString = myString.substring(0,ShortenSize) + "...";
		return myString;
    }
}
