/*
 * An untitled dialog that lists the current shop's phone contacts on up to six buttons and calls
 * the number on whichever button is tapped. The constructor fills the buttons in order from
 * CatalogActivity.Contacts, keeping entries whose shop equals CatalogActivity.CurrentShop and
 * whose type is "Phone", both compared ignoring case. It then hides every button whose text is
 * still shorter than two characters. Each label has the form "name: number", and onClick depends
 * on that ": " separator to pull the number back out.
 */
package garrovo.pittatoupappou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PhoneDialog extends Dialog implements View.OnClickListener
{
	Button cancelButton = null;
	Button phoneButton1 = null;
	Button phoneButton2 = null;
	Button phoneButton3 = null;
	Button phoneButton4 = null;
	Button phoneButton5 = null;
	Button phoneButton6 = null;
	TextView dialogTextView = null;
	
	Context con;
	
	public PhoneDialog(Context context)
	{
		super(context);
		
		con = context;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog);
		cancelButton = (Button)this.findViewById(R.id.dialogCancelButton);
		cancelButton.setOnClickListener(this);
		
		phoneButton1 = (Button)this.findViewById(R.id.dialogButton1);
		phoneButton1.setOnClickListener(this);
		phoneButton2 = (Button)this.findViewById(R.id.dialogButton2);
		phoneButton2.setOnClickListener(this);
		phoneButton3 = (Button)this.findViewById(R.id.dialogButton3);
		phoneButton3.setOnClickListener(this);
		phoneButton4 = (Button)this.findViewById(R.id.dialogButton4);
		phoneButton4.setOnClickListener(this);
		phoneButton5 = (Button)this.findViewById(R.id.dialogButton5);
		phoneButton5.setOnClickListener(this);
		phoneButton6 = (Button)this.findViewById(R.id.dialogButton6);
		phoneButton6.setOnClickListener(this);
		
		dialogTextView = (TextView)this.findViewById(R.id.dialogTextView);
		
		// Only English replaces the layout's cancel text and tip; any other language keeps the
		// layout's own strings.
		if (CatalogActivity.language.toLowerCase().contains("english"))
		{
			cancelButton.setText("Cancel");
			dialogTextView.setText("Tip: You can return to the catalog screen during the call, by pressing the Home button and selecting the application icon.");
		}
		
		// b counts the buttons filled so far; matching contacts after the sixth are ignored.
		int b = 0;
		for (int i = 0; i < CatalogActivity.Contacts.size(); i++) // add buttons according to contacts
		{
			if (CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop) && 
					CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("Phone"))
			{
				if (b == 0)
				{
					phoneButton1.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
				else if (b == 1)
				{
					phoneButton2.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
				else if (b == 2)
				{
					phoneButton3.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
				else if (b == 3)
				{
					phoneButton4.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
				else if (b == 4)
				{
					phoneButton5.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
				else if (b == 5)
				{
					phoneButton6.setText(createButtonString(CatalogActivity.Contacts.get(i)));
					b++;
				}
			}
		}
		
		check_button(phoneButton1);
		check_button(phoneButton2);
		check_button(phoneButton3);
		check_button(phoneButton4);
		check_button(phoneButton5);
		check_button(phoneButton6);
	}
	
	public void onClick(View v)
	{
		if(v == cancelButton)
		{
			dismiss();
		}
		else
		{
			// Takes everything after the first ": ", so "Shop: 2101234567" dials 2101234567.
			// ACTION_CALL places the call directly rather than opening the dialer, and the intent
			// is also kept in the shared CatalogActivity.callIntent.
			String phonenumber = ((Button)v).getText().toString().substring(((Button)v).getText().toString().indexOf(": ") + 2);
			CatalogActivity.callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phonenumber));
			con.startActivity(CatalogActivity.callIntent);
			dismiss();
				 
		}
		
	}
	
	void check_button(Button button)
	{
		// Buttons that received no contact label are hidden, provided the layout's default text is
		// shorter than two characters.
		if (button.getText().length() < 2)
		{
			button.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds "name: number". Part 2 of the contact name is used for English and part 1 otherwise,
	 * and all spaces are removed from the value, so "210 123 4567" becomes "2101234567".
	 */
	String createButtonString(Contact element)
	{
		String string;
		if (CatalogActivity.language.toLowerCase().contains("english"))
			string = CatalogActivity.getPartOfString(2, element.getname()); //get the second string
		else
			string = CatalogActivity.getPartOfString(1, element.getname()); //get the first string
		
		
		return (string + ": " + element.getvalue().replaceAll(" ", ""));
	}
}
