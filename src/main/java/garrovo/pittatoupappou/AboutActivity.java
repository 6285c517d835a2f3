/*
 * Builds the shop info screen from the lists and selected shop that CatalogActivity holds in
 * static fields, so those must be filled before this activity starts. onCreate fills the address,
 * up to five phone rows, one e-mail, one web site, the schedule and minimum order. It then hides
 * every row whose text stayed short and sets the rounded background on the last phone row left
 * visible. Finally it wires each button to a map, dial, e-mail or browser intent. The back key is
 * caught to ask before the whole process is ended.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity{

	/**
	 * Accumulates the address text of every matching address entry, each one ending in ", ", until
	 * onCreate trims the last separator.
	 */
	public String address = "";
	/**
	 * Kept as fields rather than locals because the map button's listener reads them later, when
	 * it is clicked; they stay empty if no address matches the current shop.
	 */
	public String latitude = "", longtitude = "";
	/**
	 * Title text for the screen, built from the matching shop entry; empty if no shop id matches.
	 */
	public String shop = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.info);
	    
	    // Starts at 1 and is raised once per phone contact of the current shop, so its value minus
	    // one is the phone count; it picks the view slot (2 to 6) and later decides which rows are
	    // hidden.
	    int phonecounter = 1;
	    //We will replace this text with the shops address
	    if (CatalogActivity.Addresses.size() > 0){
	    // Addresses are matched to the current shop by their shop key, case-insensitively, and
	    // every match is appended, so several addresses show as one comma-joined line.
	    for(int i = 0; i < CatalogActivity.Addresses.size(); i++)
	    {
	    	if (CatalogActivity.Addresses.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop))
    		{
	    		if (CatalogActivity.language.toLowerCase().contains("english"))
	    		{
	    	    	// English picks part 2 of each stored value and any other language picks part
	    	    	// 1; the same split is used for contact names, schedule and dialog text below.
	    	    	address += CatalogActivity.getPartOfString(2, CatalogActivity.Addresses.get(i).getstreet()) +
	    	    			", " + CatalogActivity.getPartOfString(2, CatalogActivity.Addresses.get(i).getcity()) + 
	    	    			", " + CatalogActivity.getPartOfString(2, CatalogActivity.Addresses.get(i).getpost_code()) + 
	    	    			", " + CatalogActivity.getPartOfString(2, CatalogActivity.Addresses.get(i).getarea()) + ", ";
	    		}
	    		else
	    		{
	    	    	address += CatalogActivity.getPartOfString(1, CatalogActivity.Addresses.get(i).getstreet()) +
	    	    			", " + CatalogActivity.getPartOfString(1, CatalogActivity.Addresses.get(i).getcity()) + 
	    	    			", " + CatalogActivity.getPartOfString(1, CatalogActivity.Addresses.get(i).getpost_code()) + 
	    	    			", " + CatalogActivity.getPartOfString(1, CatalogActivity.Addresses.get(i).getarea()) + ", ";
	    		}
	    		// Overwritten on each match, so with several addresses the map button opens the
	    		// coordinates of the last one.
	    		latitude = CatalogActivity.Addresses.get(i).getlatitude();
	    		longtitude = CatalogActivity.Addresses.get(i).getlongitude();
    		}
	    }
	    }
	    
	    for(int i = 0; i < CatalogActivity.Contacts.size(); i++)
	    {
	    	// A contact counts only when its type and its shop both match, ignoring case; types
	    	// other than phone, e-mail, web or site are skipped.
	    	if (CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("phone") && CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop))
	    	{
	    		phonecounter++;
	    		
	    		String string = "";
	    		if (CatalogActivity.language.toLowerCase().contains("english"))
	    		{
	    			string = CatalogActivity.getPartOfString(2, CatalogActivity.Contacts.get(i).getname());
	    		}
	    		else
	    		{
	    			string = CatalogActivity.getPartOfString(1, CatalogActivity.Contacts.get(i).getname());
	    		}
		    	
		    	String phone = CatalogActivity.Contacts.get(i).getvalue();
	    		// The first phone fills slot 2, the second slot 3, and so on up to the sixth in
	    		// the Extra1 slot; a seventh phone or later raises the counter past 6 and is not
	    		// shown.
	    		if (phonecounter == 2){
		    		//TITLE
			    	TextView infotextView2A = (TextView) findViewById(R.id.infotextView2A);
			    	infotextView2A.setText(string);
			    	//PHONE NUMBER
			    	TextView infotextView2B = (TextView) findViewById(R.id.infotextView2B);
			    	infotextView2B.setText(phone);
	    		}
	    		else if (phonecounter == 3){
		    		//TITLE
			    	TextView infotextView3A = (TextView) findViewById(R.id.infotextView3A);
			    	infotextView3A.setText(string);
			    	//PHONE NUMBER
			    	TextView infotextView3B = (TextView) findViewById(R.id.infotextView3B);
			    	infotextView3B.setText(phone);	    			
	    		}
	    		else if (phonecounter == 4){
		    		//TITLE
			    	TextView infotextView4A = (TextView) findViewById(R.id.infotextView4A);
			    	infotextView4A.setText(string);
			    	//PHONE NUMBER
			    	TextView infotextView4B = (TextView) findViewById(R.id.infotextView4B);
			    	infotextView4B.setText(phone);	    			
	    		}
	    		else if (phonecounter == 5){
		    		//TITLE
			    	TextView infotextView5A = (TextView) findViewById(R.id.infotextView5A);
			    	infotextView5A.setText(string);
			    	//PHONE NUMBER
			    	TextView infotextView5B = (TextView) findViewById(R.id.infotextView5B);
			    	infotextView5B.setText(phone);	    			
	    		}
	    		else if (phonecounter == 6){
		    		//TITLE
			    	TextView infotextViewExtra1A = (TextView) findViewById(R.id.infotextViewExtra1A);
			    	infotextViewExtra1A.setText(string);
			    	//PHONE NUMBER
			    	TextView infotextViewExtra1B = (TextView) findViewById(R.id.infotextViewExtra1B);
			    	infotextViewExtra1B.setText(phone);	    			
	    		}
	    	}
	    	else if (CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("e-mail") && CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop))
	    	{
	    		
	    		// Only one e-mail slot exists, so when several e-mail contacts match, the last one
	    		// in the list is the one displayed.
	    		String name = "";
	    		if (CatalogActivity.language.toLowerCase().contains("english"))
	    		{
	    			name = CatalogActivity.getPartOfString(2, CatalogActivity.Contacts.get(i).getname());
	    		}
	    		else
	    		{
    				name = CatalogActivity.getPartOfString(1, CatalogActivity.Contacts.get(i).getname());
	    		}
    			
	    		//TITLE
	    		TextView infotextView6A = (TextView) findViewById(R.id.infotextView6A);
	    		infotextView6A.setText(name);
	    		//E-MAIL
	    		TextView infotextView6B = (TextView) findViewById(R.id.infotextView6B);
	    		infotextView6B.setText(CatalogActivity.Contacts.get(i).getvalue());
	    	}
	    	else if ((CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("web") || CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("site")) && CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop))
	    	{
	    		//TITLE
	    		TextView infotextView7A = (TextView) findViewById(R.id.infotextView7A);
	    		// The web title is fixed and not translated, unlike the other titles; the last
	    		// matching web or site contact wins the single slot.
	    		infotextView7A.setText("Web Site");
	    		
	    		//SITE
	    		TextView infotextView7B = (TextView) findViewById(R.id.infotextView7B);
	    		infotextView7B.setText(CatalogActivity.Contacts.get(i).getvalue());
	    	}
	    }
    	// Shops are matched by id, whereas addresses and contacts were matched by their shop key;
    	// the title is a fixed prefix with the shop's name part in parentheses, and the last match
    	// wins.
    	for(int i = 0; i < CatalogActivity.Shops.size(); i++)
    	{
    		if (CatalogActivity.Shops.get(i).getid().equalsIgnoreCase(CatalogActivity.CurrentShop))
    		{
    			shop = ("Sample Grill" + " (" + CatalogActivity.getPartOfString(1, CatalogActivity.Shops.get(i).getname()) + ")");
    		}
    	}
    	
    	//developer credit
    	TextView infotextView8A = (TextView) findViewById(R.id.infotextView8A);
		if (CatalogActivity.language.toLowerCase().contains("english"))
		{
			infotextView8A.setText("Developed by:");
		}
		else
		{
			infotextView8A.setText("Μια δημιουργία της:");
		}
		
		// Only the first settings entry is read; with an empty list the schedule and minimum views
		// keep their layout text and are judged by the hide checks below.
		if (CatalogActivity.Settings.size() > 0)
		{
			//schedule
			TextView itv = (TextView) findViewById(R.id.infotextViewScheduleA);
			TextView itv2 = (TextView) findViewById(R.id.infotextViewScheduleB);
			//minimum
			TextView itv3 = (TextView) findViewById(R.id.infotextViewMinimumA);
			TextView itv4 = (TextView) findViewById(R.id.infotextViewMinimumB);
			
			if (CatalogActivity.language.toLowerCase().contains("english"))
			{
				//schedule
				itv.setText("Schedule");
				itv2.setText(CatalogActivity.getPartOfString(2,CatalogActivity.Settings.get(0).getschedule()));
				//minimum
				itv3.setText("Minimum Order");
				// The currency sign is appended only when the stored value lacks it, so "10" shows
				// as "10€" while "10€" is left as is.
				if (CatalogActivity.Settings.get(0).getminimum_order().contains("€"))
				{
					itv4.setText(CatalogActivity.Settings.get(0).getminimum_order());
				}
				else
				{
					itv4.setText(CatalogActivity.Settings.get(0).getminimum_order() + "€");
				}
			}
			else
			{
				//schedule
				itv.setText("Ωράριο Παραγγελιών");
				itv2.setText(CatalogActivity.getPartOfString(1,CatalogActivity.Settings.get(0).getschedule()));
				//minimum
				itv3.setText("Ελάχιστη Παραγγελία");
				if (CatalogActivity.Settings.get(0).getminimum_order().contains("€"))
				{
					itv4.setText(CatalogActivity.Settings.get(0).getminimum_order());
				}
				else
				{
					itv4.setText(CatalogActivity.Settings.get(0).getminimum_order() + "€");
				}				
			}
		}
	    
	    //title is the shop name
    	TextView shoptextview = (TextView) findViewById(R.id.infotextView0);
    	shoptextview.setText(shop);
    	
    	//get rid of last ", " characters
    	if (address.length() >= 2) {
	    // Drops the trailing ", " left by the last appended address, e.g. "Street, City, 12345,
	    // Area, " becomes "Street, City, 12345, Area"; the length guard keeps an empty address
	    // from giving a negative end index.
	    address = address.substring(0, address.length() - 2);
    	}
    	
    	TextView infotextView = (TextView) findViewById(R.id.infotextView1A);
    	infotextView.setText(address);
    	//Hide main address title + address if address is missing
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.inforelativeLayout1);
	    // This and the checks below hide a whole row when its value text has at most one
	    // character, which covers an empty address and a contact type that was never filled in.
	    if (infotextView.getText().length() <= 1){
	    	rl.setVisibility(View.GONE);
	    }
	    //Hide if missing field
	    RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.infoRelativeLayout6);
	    infotextView = (TextView) findViewById(R.id.infotextView6B);
	    if (infotextView.getText().length() <= 1){
	    	rl1.setVisibility(View.GONE);
	    }
	    //Hide if missing field
	    RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.infoRelativeLayout7);
	    infotextView = (TextView) findViewById(R.id.infotextView7B);
	    if (infotextView.getText().length() <= 1){
	    	rl2.setVisibility(View.GONE);
	    }

	    //Hide if missing field
	    RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.infoRelativeLayoutSchedule);
	    infotextView = (TextView) findViewById(R.id.infotextViewScheduleB);
	    if (infotextView.getText().length() <= 1){
	    	rl3.setVisibility(View.GONE);
	    }
	    //Hide if missing field
	    RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.infoRelativeLayoutMinimum);
	    infotextView = (TextView) findViewById(R.id.infotextViewMinimumB);
	    if (infotextView.getText().length() <= 1){
	    	rl4.setVisibility(View.GONE);
	    }
	    
	    //Hide the layouts that are unused
	    if(phonecounter < 6)
	    {
	    	// The checks run from the highest slot down, each hiding one row and rounding the row
	    	// above it, so the last one to run decides the shape of the new bottom row. For
	    	// example, with two phones the counter is 3, so Extra1, 5 and 4 are hidden and row 3
	    	// keeps the bottom-edges shape set when row 4 was hidden.
	    	RelativeLayout rel = (RelativeLayout) findViewById(R.id.infoRelativeLayoutExtra1);
	    	rel.setVisibility(View.GONE);
	    	RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.infoRelativeLayout5);
	    	rel1.setBackgroundResource(R.drawable.customshape_bottom_edges);
	    }
	    
	    if(phonecounter < 5)
	    {
	    	RelativeLayout rel = (RelativeLayout) findViewById(R.id.infoRelativeLayout5);
	    	rel.setVisibility(View.GONE);
	    	RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.infoRelativeLayout4);
	    	rel1.setBackgroundResource(R.drawable.customshape_bottom_edges);
	    }
	    
	    if(phonecounter < 4)
	    {
	    	RelativeLayout rel = (RelativeLayout) findViewById(R.id.infoRelativeLayout4);
	    	rel.setVisibility(View.GONE);
	    	RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.infoRelativeLayout3);
	    	rel1.setBackgroundResource(R.drawable.customshape_bottom_edges);
	    }
	    
	    if(phonecounter < 3)
	    {
	    	RelativeLayout rel = (RelativeLayout) findViewById(R.id.infoRelativeLayout3);
	    	rel.setVisibility(View.GONE);
	    	RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.infoRelativeLayout2);
	    	// With a single phone (counter 2) row 2 is the only phone row left, so it takes the
	    	// all-edges shape instead of bottom edges; with no phones, the next check hides it as
	    	// well.
	    	rel1.setBackgroundResource(R.drawable.customshape_all_edges_2);
	    }
	    
	    if(phonecounter < 2)
	    {
	    	RelativeLayout rel = (RelativeLayout) findViewById(R.id.infoRelativeLayout2);
	    	rel.setVisibility(View.GONE);
	    }
	    
    	// Opens the stored coordinates through a geo: URI with a query, e.g.
    	// "geo:0,0?q=37.9,23.7"; with no matching address the query is just ",".
    	Button b1 = (Button) findViewById(R.id.phonebutton1);
    	b1.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	try
    			{
    		    	// startActivity throws when no installed app can handle the geo intent, which
    		    	// the catch below turns into a long toast instead of a crash.
    		    	Intent mapintent = new Intent(android.content.Intent.ACTION_VIEW, 
    			    	    Uri.parse("geo:0,0?q=" + latitude + "," + longtitude));
    			    startActivity(mapintent);
    			}
    			catch(Exception e)
    			{
    				Context context = getApplicationContext();
    				CharSequence text = "Το Google Maps δεν είναι εγκατεστημένο στην συσκευή σας";
    				int duration = Toast.LENGTH_LONG;

    				Toast toast = Toast.makeText(context, text, duration);
    				toast.show();
    			}
    	    	
    	    }
    	});
    	
    	Button b2 = (Button) findViewById(R.id.phonebutton2);
    	b2.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextView2B);
    			// The number is read from the view at click time, so it always matches what the
    			// row shows; ACTION_CALL places the call directly and needs the phone-call
    			// permission.
    			Intent callIntent = new Intent(Intent.ACTION_CALL, 
    	        	Uri.parse("tel:" + infotextView.getText()));
    			startActivity(callIntent);	
    	    }
    	});
    	
    	Button b3 = (Button) findViewById(R.id.phonebutton3);
    	b3.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextView3B);
    			Intent callIntent = new Intent(Intent.ACTION_CALL, 
    	        	Uri.parse("tel:" + infotextView.getText()));
    			startActivity(callIntent);		
    	    }
    	});
    	
    	Button b4 = (Button) findViewById(R.id.phonebutton4);
    	b4.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextView4B);
    			Intent callIntent = new Intent(Intent.ACTION_CALL, 
    	        	Uri.parse("tel:" + infotextView.getText()));
    			startActivity(callIntent);		
    	    }
    	});
    	
    	Button b5 = (Button) findViewById(R.id.phonebutton5);
    	b5.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextView5B);
    			Intent callIntent = new Intent(Intent.ACTION_CALL, 
    	        	Uri.parse("tel:" + infotextView.getText()));
    			startActivity(callIntent);		
    	    }
    	});
    	
    	Button bExtra1 = (Button) findViewById(R.id.phonebuttonextra1);
    	bExtra1.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextViewExtra1B);
    			Intent callIntent = new Intent(Intent.ACTION_CALL, 
    	        	Uri.parse("tel:" + infotextView.getText()));
    			startActivity(callIntent);		
    	    }
    	});
    	
    	Button b6 = (Button) findViewById(R.id.phonebutton6);
    	b6.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	        emailIntent.setType("text/plain");
    	        // EXTRA_EMAIL takes an array of recipients; here it holds the single address shown
    	        // in the e-mail row, and the chooser lets the user pick the mail app.
    	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ ((TextView) findViewById(R.id.infotextView6B)).getText().toString()});
    	    	startActivity(Intent.createChooser(emailIntent, "Αποστολή E-mail..."));
    	    }
    	});
    	
    	Button b7 = (Button) findViewById(R.id.phonebutton7);
    	b7.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	TextView infotextView = (TextView) findViewById(R.id.infotextView7B);
        		// The site value is parsed exactly as stored, without adding a scheme, and handed
        		// to any app that views URIs.
        		Intent webintent = new Intent(android.content.Intent.ACTION_VIEW
        				, Uri.parse(infotextView.getText().toString()));
        				startActivity(webintent);
    	    }
    	});
    	
    	// Opens the developer's fixed web page, independent of the selected shop.
    	Button b8 = (Button) findViewById(R.id.phonebutton8);
    	b8.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	Intent webintent = new Intent(android.content.Intent.ACTION_VIEW
    				, Uri.parse("http://www.appdeveloper.example"));
    			startActivity(webintent);
    	    }
    	});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Returning true consumes the back key, so the activity is not finished and the exit dialog
	   // appears instead; every other key goes to the default handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		    ExitDialog();
		    return true;
	   } 
	   
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a yes/no dialog asking whether to close the app, in English or Greek according to the
	 * same language test used in onCreate.
	 */
	public void ExitDialog()
	{     
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String YES = "Yes";
        String NO = "No";
        String _message = "Do you want to close the app?";
        // English text is the default, replaced only when the language setting does not contain
        // "english".
        if (!CatalogActivity.language.toLowerCase().contains("english"))
        {
            YES = "Ναι";
            NO = "Όχι";
            _message = "Θέλετε να κλείσετε το app;";
        }
        
		builder.setMessage(_message)
	       .setPositiveButton(YES, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {

	        	   // Ends the whole process, not only this activity, so no other activity of the
	        	   // app is resumed.
	        	   System.exit(0);
	           }
	       })
	       .setNegativeButton(NO, new DialogInterface.OnClickListener() {
	           // Needs no code: the dialog dismisses itself on either button and the screen stays
	           // as it was.
	           public void onClick(DialogInterface dialog, int id) {
	               // User cancelled the dialog
	           }
	       });
		
		builder.show();
	}
}
