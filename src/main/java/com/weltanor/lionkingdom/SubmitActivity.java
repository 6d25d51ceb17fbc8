/*
 * Full-screen form that takes a player name and an optional phone number, copies them into
 * Utilities.playerName and Utilities.playerNumber, and runs LBAlgorithm.submitBestScore before
 * finishing. A blank name shows a toast and re-enables the form; a blank phone number first asks
 * for confirmation in a dialog. The activityFinished flag is shared by every handler: the submit
 * paths, closeFn and the back key each act only while it is false and set it true, and it returns
 * to false only when the name is blank or the dialog's NO is pressed.
 */
package com.weltanor.lionkingdom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SubmitActivity extends Activity {
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // requestWindowFeature has to run before setContentView, or it throws.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  setContentView(R.layout.activity_ss);
	  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
      {
      // permitAll lifts StrictMode's checks for this thread, so disk or network work on the main
      // thread is not flagged; on Gingerbread and below the call is skipped.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      }
	  rechargeApplicableText = findViewById(R.id.textView3);
	  rechargeApplicableText.setSingleLine(true);
	  rechargeApplicableText.setTextSize(14);
	  
	  // INVISIBLE hides the text but keeps its layout space, so the other fields stay in place
	  // when contestBool is false.
	  if(!Utilities.contestBool){
	  rechargeApplicableText.setVisibility(View.INVISIBLE);
	  }
	  userNameText = findViewById(R.id.editText1);
	  userNameText.setSingleLine(true);
	  userNameText.setTextSize(14);
	  
	  // Rejects any input chunk that contains whitespace
	  InputFilter filter = new InputFilter() {
          // Returning "" drops the whole inserted chunk and null accepts it: typing "a" passes,
          // while pasting "ab c" inserts nothing at all rather than "abc".
          public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
             for (int i = start; i < end; i++) { 
                  if (Character.isWhitespace(source.charAt(i))) { 
                       return ""; 
                   } 
              } 
              return null; 
          } 
      };
      userNameText.setFilters(new InputFilter[] { filter });
	  phoneNumberText = findViewById(R.id.editText2);
	  phoneNumberText.setSingleLine(true);
	  phoneNumberText.setTextSize(14);
	  
	  // An EditText used as the wait message, shown only while a submission is in progress.
	  waitText = findViewById(R.id.editText3);
	  waitText.setVisibility(View.INVISIBLE);
	  
	  submitBtn = findViewById(R.id.button1);
	  submitBtn.setOnClickListener(new View.OnClickListener() {
	
	   public void onClick(View v) { 
		   if(activityFinished == false){
			   // The button is hidden and the flag set before the fields are read, so a second tap
			   // in the meantime does nothing.
			   submitBtn.setVisibility(View.INVISIBLE);
			   waitText.setVisibility(View.VISIBLE);
			   activityFinished = true;
			   
			   String userName = userNameText.getText().toString();
				 String phoneNum = phoneNumberText.getText().toString();
				  
					 // Only an empty name is rejected; the whitespace filter already keeps spaces
					 // out of it.
					 if(userNameText.length() >= 1)
					 {
						Utilities.playerName = userName;
						if(phoneNum.length()>0)
						{
							Utilities.playerNumber = phoneNum;
							LBAlgorithm lbAlgorithm = new LBAlgorithm( SubmitActivity.this );
							
							lbAlgorithm.submitBestScore();
							
							SubmitActivity.this.finish();
						}
						else
						{
							Utilities.playerNumber = " ";
							// activityFinished stays true and the button stays hidden while the
							// dialog is open; its buttons decide what happens next.
							showAlert();
						}
					 }
					 else
					 {
						 // Resetting the flag and the views lets the user correct the name and tap
						 // again.
						 activityFinished = false;
						 waitText.setVisibility(View.INVISIBLE);
						 submitBtn.setVisibility(View.VISIBLE);
						 Toast.makeText(getBaseContext(),"Please enter your name.", Toast.LENGTH_SHORT).show();
					 }
	    }
	    }
	  });
	  closeBtn = findViewById(R.id.Button2);
	  activityFinished = false;
	  
	 }
	 private Button submitBtn,closeBtn;
	 private EditText waitText,userNameText,phoneNumberText;
	 private TextView rechargeApplicableText;
	private static final int CAMERA_WIDTH = 720;
	private boolean activityFinished = false;
	/**
	 * Takes a View so it can serve as a layout click handler. Unlike a submission, closing clears
	 * Utilities.submitActivityBool.
	 */
	public void closeFn(View v)
	{
		if(activityFinished == false){
			activityFinished = true;
		Utilities.submitActivityBool = false;
		SubmitActivity.this.finish();
		}
	}
	private void showAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
 
         // Because it cannot be cancelled, the dialog closes only through YES or NO, so it cannot
         // vanish while the flag is true and the submit button is hidden, which would leave the
         // form stuck.
         alertDialog.setCancelable(false);
         		waitText.setVisibility(View.INVISIBLE);
                  // Setting Dialog Title
                  alertDialog.setTitle("Lion Kingdom");
 
                 // Setting Dialog Message
                 alertDialog.setMessage("Are you sure want to submit without phone number?");
 
                 // Setting Positive "Yes" Btn
                 alertDialog
                         .setPositiveButton("YES",
                                 new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog,
                                             int which) {
                                    	 	dialog.cancel();
                                    	 	// YES submits with whatever number the caller stored
                                    	 	// and finishes the activity.
                                    	 	activityFinished = true;
                                    	 	waitText.setVisibility(View.VISIBLE);
                                     	    submitBtn.setVisibility(View.INVISIBLE);
                 				            
                 				            LBAlgorithm lbAlgorithm = new LBAlgorithm( SubmitActivity.this );
                 			     			
                 			     			lbAlgorithm.submitBestScore();
                 								
                 								SubmitActivity.this.finish();
                                     }
                                 });
 
                 // Setting Negative "NO" Btn
                 alertDialog.setNegativeButton("NO",
                         new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                            	 dialog.cancel();
                            	 	// NO restores the form so the user can add a number and submit
                            	 	// again.
                            	 	activityFinished = false;
                            	 	waitText.setVisibility(View.INVISIBLE);
                             		submitBtn.setVisibility(View.VISIBLE);
                             }
                         }); 
                 // Showing Alert Message
                 alertDialog.show();    
 
     }
     /**
      * Same flow as the submit button listener: an empty phone number first sets playerNumber
      * to a single space.
      */
     public void onSubmitClicked(View view)     {
    	 // Shares activityFinished with the button listener, so whichever handler runs first takes
    	 // the submission and a later one returns at once.
    	 if(activityFinished == false){
        	 submitBtn.setVisibility(View.INVISIBLE);
    		   waitText.setVisibility(View.VISIBLE);
    		   activityFinished = true;
    		   
    		   String userName = userNameText.getText().toString();
				 String phoneNum = phoneNumberText.getText().toString();
				  
					 if(userNameText.length() >= 1)
					 {
						Utilities.playerName = userName;
						if(phoneNum.length()>0)
						{
							Utilities.playerNumber = phoneNum;
							LBAlgorithm lbAlgorithm = new LBAlgorithm( SubmitActivity.this );
							
							lbAlgorithm.submitBestScore();
							
							SubmitActivity.this.finish();
						}
						else
						{
							Utilities.playerNumber = " ";
							showAlert();
						}
					 }
					 else
					 {
						 activityFinished = false;
						 waitText.setVisibility(View.INVISIBLE);
						 submitBtn.setVisibility(View.VISIBLE);
						 Toast.makeText(getBaseContext(),"Please enter your name.", Toast.LENGTH_SHORT).show();
					 }
    	   }
    }
    
    /**
     * Back acts like closeFn, at most once; every key, back included, is reported as not consumed
     * by returning false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(activityFinished == false){
    			activityFinished = true;
    		Utilities.submitActivityBool = false;
    		SubmitActivity.this.finish();
    			}
		}
    	return false;      
    }
    
	
}
