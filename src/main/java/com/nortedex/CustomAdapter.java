/*
 * Builds one list row per asset folder in stepFolders, labelling each with its 1-based step number
 * and the text of that folder's Title.txt. The static Gen.IsHelp flag switches rows to a help
 * style, which trims the title's first six characters, recolours the row and shows "QA n". A tap
 * on the title or the number opens StepDetails with asset paths to the folder's audio, picture and
 * HTML, except on rows whose text contains the marker phrase. Those marker rows are highlighted
 * and do not respond to taps.
 */
package com.nortedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Each entry of stepFolders names an asset folder holding Title.txt, audio.mp3, picture.jpg and
 * content.html for one step.
 */
public class CustomAdapter extends BaseAdapter {

	String StringTvStepDetails;
	String myStepNumber;
	Context context;
final ArrayList<String> stepFolders;
/**
 * Static and reassigned by every constructor, so all adapter instances share the inflater from the
 * most recent one.
 */
private static LayoutInflater inflater = null;

/**
 * Overwritten on every getView call and only logged, so they hold the values of whichever row was
 * built last.
 */
private String Title = "";
private String StepNumber = "";
private String AudioPath = "";
private String ImagePath = "";
private String ContentPath = "";

private String UTF8 = "utf8";
private int BUFFER_SIZE = 8192;

public class Holder
{
LinearLayout layListItem;
LinearLayout layStepItem;
TextView tvStepNumber,tvStepDetails,tvStepDescription,tvStep;
ScrollView sv;
}
/**
 * The context must be an Activity, because the click listeners cast it in order to call
 * overridePendingTransition.
 */
CustomAdapter(Context activity,ArrayList<String> stepFolders) {
	this.stepFolders=stepFolders;
	context=activity;
	inflater = ( LayoutInflater )context.
           getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

public int getCount() {
	return stepFolders.size();
}

/**
 * Returns the boxed position itself, not the folder name.
 */
public Object getItem(int position) {
	return position;
}

public long getItemId(int position) {
	return position;
}

public View getView(final int position, View convertView, ViewGroup parent) {
	final Holder holder=new Holder();
	View rowView;
	// A fresh row and Holder are inflated on each call, and convertView is never used.
	rowView = inflater.inflate(R.layout.list_item, null);
	holder.tvStepNumber=(TextView) rowView.findViewById(R.id.tvStepNumber);
	// The details field is bound to the layout's tvStepDescription view.
	holder.tvStepDetails=(TextView) rowView.findViewById(R.id.tvStepDescription);
	holder.tvStep=(TextView) rowView.findViewById(R.id.tvStep);
	holder.layListItem = (LinearLayout) rowView.findViewById(R.id.LayListItem);
	holder.layStepItem = (LinearLayout) rowView.findViewById(R.id.LayStepItem);
	// Positions start at 0 while labels start at 1, so position 0 shows "1".
	StepNumber = "" + ( position + 1 );
	holder.tvStepNumber.setText(StepNumber);
	try {
	
	// ******* Title ********
	
	BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets()
            .open(stepFolders.get(position)+"/Title.txt"),UTF8), BUFFER_SIZE);

    // Lines are joined without separators, so a Title.txt holding "Step" and "One" on two lines
    // gives "StepOne".
    StringBuilder sb = new StringBuilder();
    String mLine = br.readLine();
    
    while (mLine != null) {
        sb.append(mLine);
        mLine = br.readLine();
    }
    // If opening or reading the asset fails, the catch below swallows the error, and the row keeps
    // only its number with no title text.
    br.close();
    
    
      
    if(Gen.IsHelp){
    	
    	Log.d("myString", sb.toString());
    	// Help titles drop their first six characters, so "ABCDEFTitle" shows as "Title". A title
    	// shorter than six characters throws, and the outer catch leaves the text unset.
    	holder.tvStepDetails.setText(sb.toString().substring(6));
    	holder.tvStep.setBackgroundColor(Color.parseColor("#e1ea8f"));
    	holder.layStepItem.setBackgroundColor(Color.parseColor("#fcfbcc"));
    	holder.tvStepNumber.setBackgroundColor(Color.parseColor("#fcfbcc"));
    }
    else
    {
    	Log.d("myString", sb.toString());
	    holder.tvStepDetails.setText(sb.toString());
    }
    
    // Rows whose displayed text contains the marker phrase get a highlight, and both click
    // listeners ignore taps on them.
    if(holder.tvStepDetails.getText().toString().contains("துல்ஹஜ் நாள்"))
    {
    	holder.layListItem.setBackgroundColor(Color.parseColor("#ffce89"));
    	holder.tvStepDetails.setBackgroundColor(Color.parseColor("#ffce89"));
    }
     
    
    // The untrimmed text is kept here even in help mode.
    Title = sb.toString();
	
	// ******* StepNumber ********
	
	StepNumber = "" + ( position + 1 );
	
	// ******* MP3 ********
	
	AudioPath = stepFolders.get(position)+"/audio.mp3";
	
	// ******* ImagePath ********
	
	ImagePath = stepFolders.get(position)+"/picture.jpg";
	
	// ******* HTML ********
	
	ContentPath = stepFolders.get(position)+"/content.html";
	
	
	Log.d("Title", Title);
	Log.d("StepNumber", StepNumber);
	Log.d("AudioPath", AudioPath);
	Log.d("ImagePath", ImagePath);
	Log.d("ContentPath", ContentPath);

	}
	catch (Exception e) {
	}
	
	// Runs outside the try, so help rows get their "QA n" label even when Title.txt could not be
	// read.
	if(Gen.IsHelp){
		holder.tvStep.setText("QA "+StepNumber);
		holder.tvStep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	}
	
	// The marker check reads the text shown at click time. The "StepNumber" extra carries the
	// folder name, "StepTitle" is always empty, and the other extras are paths inside that folder.
	holder.tvStepDetails.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!holder.tvStepDetails.getText().toString().contains("துல்ஹஜ் நாள்"))
			{
			
			Intent mIntent = new Intent(context,StepDetails.class);
			mIntent.putExtra("StepTitle", "");
			mIntent.putExtra("StepNumber", stepFolders.get(position));
			mIntent.putExtra("StepAudio", stepFolders.get(position)+"/audio.mp3");
			mIntent.putExtra("StepImage", stepFolders.get(position)+"/picture.jpg");
			mIntent.putExtra("StepContent", stepFolders.get(position)+"/content.html");
	     	
			// The cast happens before startActivity, so a context that is not an Activity throws
			// before anything is started.
			Activity a = (Activity) context;
	     	
	     	context.startActivity(mIntent);
	     	
	     	// Called after startActivity, this sets the slide animations for that transition.
	     	a.overridePendingTransition(R.anim.slidein2, R.anim.slideout2);
			}
		}
	});
	
	// Gives a tap on the number the same behaviour as a tap on the title.
	holder.tvStepNumber.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!holder.tvStepDetails.getText().toString().contains("துல்ஹஜ் நாள்"))
			{
			
			Intent mIntent = new Intent(context,StepDetails.class);
			mIntent.putExtra("StepTitle", "");
			mIntent.putExtra("StepNumber", stepFolders.get(position));
			mIntent.putExtra("StepAudio", stepFolders.get(position)+"/audio.mp3");
			mIntent.putExtra("StepImage", stepFolders.get(position)+"/picture.jpg");
			mIntent.putExtra("StepContent", stepFolders.get(position)+"/content.html");
	     	
			Activity a = (Activity) context;
	     	
	     	context.startActivity(mIntent);
	     	
	     	a.overridePendingTransition(R.anim.slidein2, R.anim.slideout2);
			}
		}
	});
	
	return rowView;
}

/**
 * Reads FileName from the folder at position, joining lines with no separators as getView does,
 * and returns "" on any failure, so a missing file and an empty file look the same.
 */
private String returnTextFileContents(int position,String FileName)
{

    BufferedReader br;
    
    StringBuilder sb = new StringBuilder();
    String mLine;
    
    try
    {
    
    br = new BufferedReader(new InputStreamReader(context.getAssets()
            .open(stepFolders.get(position)+"/"+FileName),UTF8), BUFFER_SIZE);

     mLine = br.readLine();
    
    while (mLine != null) {
        sb.append(mLine);
        mLine = br.readLine();
    }
    br.close();
    
    }
    catch(Exception ex)
    {
    	return "";
    }
    
    return sb.toString();
}
}
