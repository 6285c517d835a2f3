/*
 * Lets the user pick the current shop in a title-less dialog. The constructor labels up to four
 * buttons from CatalogActivity.Shops in the chosen language and hides unlabeled ones. A click on a
 * shop button finds the shop again by its label, stores its id in CatalogActivity.CurrentShop, and
 * empties CatalogActivity.CartProducts if the id changed. All shared state lives in those static
 * CatalogActivity fields.
 */
package garrovo.pittatoupappou;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

public class ShopDialog extends Dialog implements android.view.View.OnClickListener { 
	Button cancelButton;	
	
	Button shopButton1;
	Button shopButton2;
	Button shopButton3;
	Button shopButton4;
	Button shopButton5;
	Button shopButton6;
	
	Context con;
	
    TextView dialogTextView;
    
    public ShopDialog(Context context) {
        super(context);
        con = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
    
        cancelButton = (Button) findViewById(R.id.dialogCancelButton); 
        cancelButton.setOnClickListener(this);
        
        shopButton1 = (Button) findViewById(R.id.dialogButton1); 
		shopButton1.setOnClickListener(this);
		shopButton2 = (Button) findViewById(R.id.dialogButton2); 
		shopButton2.setOnClickListener(this);
		shopButton3 = (Button) findViewById(R.id.dialogButton3); 
		shopButton3.setOnClickListener(this);
		shopButton4 = (Button) findViewById(R.id.dialogButton4); 
		shopButton4.setOnClickListener(this);
		shopButton5 = (Button) findViewById(R.id.dialogButton5); 
		shopButton5.setOnClickListener(this);
		shopButton6 = (Button) findViewById(R.id.dialogButton6); 
		shopButton6.setOnClickListener(this);
		// Only four shops get a button below, so buttons 5 and 6 stay hidden and any fifth shop is
		// not offered.
		shopButton5.setVisibility(View.GONE);
		shopButton6.setVisibility(View.GONE);
		
		dialogTextView = (TextView) findViewById(R.id.dialogTextView); 
		
		// Any language value containing "english" in any case picks English. All other values get
		// the non-English text and keep the layout's own cancel label.
		if (CatalogActivity.language.toLowerCase().contains("english")) {
			cancelButton.setText("Cancel");
						
			dialogTextView.setText("SHOP SELECTION\n(Warning: If you change shop, your order items will be cleared)");
		}
		else {			
			dialogTextView.setText("\u0395\u03a0\u0399\u039b\u039f\u0393\u0397 \u039a\u0391\u03a4\u0391\u03a3\u03a4\u0397\u039c\u0391\u03a4\u039f\u03a3\n(\u03a0\u03c1\u03bf\u03c3\u03bf\u03c7\u03ae: \u03b1\u03bd \u03b1\u03bb\u03bb\u03ac\u03be\u03b5\u03c4\u03b5 \u03ba\u03b1\u03c4\u03ac\u03c3\u03c4\u03b7\u03bc\u03b1 \u03b8\u03b1 \u03b1\u03c6\u03b1\u03b9\u03c1\u03b5\u03b8\u03bf\u03cd\u03bd \u03b1\u03c0\u03cc \u03c4\u03b7\u03bd \u03c0\u03b1\u03c1\u03b1\u03b3\u03b3\u03b5\u03bb\u03af\u03b1 \u03c3\u03b1\u03c2 \u03cc\u03c3\u03b1 \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd\u03c4\u03b1 \u03ad\u03c7\u03b5\u03c4\u03b5 \u03b5\u03c0\u03b9\u03bb\u03ad\u03be\u03b5\u03b9)");	
		}
		
		// With no current shop the cancel button is hidden, so shop buttons are the only buttons
		// that close the dialog, and a hint replaces the warning.
		if (CatalogActivity.CurrentShop.equalsIgnoreCase("")) {
			cancelButton.setVisibility(View.GONE);
			
			if (CatalogActivity.language.toLowerCase().contains("english")) {
				cancelButton.setText("Cancel");
				dialogTextView.setText("SHOP SELECTION\n(You can change shop again later, by clicking on the logo at the top of the Menu tab)");
			}
			else {
				dialogTextView.setText("\u0395\u03a0\u0399\u039b\u039f\u0393\u0397 \u039a\u0391\u03a4\u0391\u03a3\u03a4\u0397\u039c\u0391\u03a4\u039f\u03a3\n(M\u03c0\u03bf\u03c1\u03b5\u03af\u03c4\u03b5 \u03bd\u03b1 \u03b1\u03bb\u03bb\u03ac\u03be\u03b5\u03c4\u03b5 \u03ba\u03b1\u03c4\u03ac\u03c3\u03c4\u03b7\u03bc\u03b1 \u03b1\u03c1\u03b3\u03cc\u03c4\u03b5\u03c1\u03b1, \u03c0\u03b1\u03c4\u03ce\u03bd\u03c4\u03b1\u03c2 \u03c0\u03ac\u03bd\u03c9 \u03c3\u03c4\u03bf \u03bb\u03bf\u03b3\u03cc\u03c4\u03c5\u03c0\u03bf, \u03c3\u03c4\u03b7\u03bd \u03ba\u03b5\u03bd\u03c4\u03c1\u03b9\u03ba\u03ae \u03bf\u03b8\u03cc\u03bd\u03b7 \u03c4\u03bf\u03c5 \u039a\u03b1\u03c4\u03b1\u03bb\u03cc\u03b3\u03bf\u03c5)");
			}
		}
		
		// Index i labels button i+1, and check_button below must run after this loop.
		for (int index=0;index<CatalogActivity.Shops.size();index++) {
			if (index==0)
				shopButton1.setText(createButtonString(CatalogActivity.Shops.get(index)));
			else if (index==1)
				shopButton2.setText(createButtonString(CatalogActivity.Shops.get(index)));
			else if (index==2)
				shopButton3.setText(createButtonString(CatalogActivity.Shops.get(index)));
			else if (index==3)
				shopButton4.setText(createButtonString(CatalogActivity.Shops.get(index)));
		}
		check_button(shopButton1);
		check_button(shopButton2);
		check_button(shopButton3);
		check_button(shopButton4);
    }

	@Override
	public void onClick(View v) {
		if (v != cancelButton) {
			String oldShop = CatalogActivity.CurrentShop;
			String tmp = ((Button)v).getText().toString();
			 
			// Rebuilds each shop's label the way the constructor did and takes the first match, so
			// shops with equal labels (ignoring case) resolve to the earlier one. With no match,
			// CurrentShop stays unchanged.
			for (int i=0;i<CatalogActivity.Shops.size();i++) {
				if (tmp.equalsIgnoreCase(createButtonString(CatalogActivity.Shops.get(i)))) {
					CatalogActivity.CurrentShop = CatalogActivity.Shops.get(i).getid();
					break;
				}
			}
			
			// The cart is emptied only on a real change of shop. Clearing the old Vector first
			// means any code still holding that object also sees it empty.
			if (!oldShop.equalsIgnoreCase(CatalogActivity.CurrentShop)) {			
				CatalogActivity.CartProducts.clear();
				CatalogActivity.CartProducts = new Vector<>();
			}
			
			dismiss();
		}
		else
			dismiss();			
	}
	/**
	 * A label of length 0 or 1 hides the button, and a length of 2 or more shows it.
	 */
	void check_button(Button button) {
		if (button.getText().length()<2)			
			button.setVisibility(View.GONE);
		else
			button.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Uses part 2 of the name for English and part 1 otherwise. onClick only finds a match if the
	 * language is the same as when the labels were set.
	 */
	String createButtonString(Shop element) {
		String string;
		
		if (CatalogActivity.language.toLowerCase().contains("english"))
			string = CatalogActivity.getPartOfString(2,element.getname());
		else
			string = CatalogActivity.getPartOfString(1,element.getname());			
		
		return string; 
	}
}
