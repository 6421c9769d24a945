/*
 * Shows one exam read through Storage.dbRAX: its title, the six-cell sml table, several HTML text
 * panels, the notes line and a top and a bottom picture. onCreate resolves the exam id, either
 * from the intent or from a technique name, and puts the exam cursor on its first row. It then
 * fills the views from that cursor and starts a background thread that opens both pictures from
 * assets and hands them to the UI thread through mHandler. Buttons open the notes, sml, location
 * and gallery screens, and onActivityResult refreshes the views those screens may have changed.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.resources.ImageClickListener;
import com.jalreto.RADXLite.storage.Storage;

import java.io.IOException;
import java.io.InputStream;

//the class of the presentation zone of RADX
public class Presentation extends Activity {
	/**
	 * Request codes for child screens; onActivityResult matches on them, and the sml and location
	 * screens also signal success by returning their own request code as the result code.
	 */
	final int ADD_NOTES=11;
	final int SML_mofify=33;
	final int LOCATION_CHOSE=44;
	/**
	 * Static, so its value outlives this instance; it picks the row setTableValues reads and is
	 * passed to Sml_edit.
	 */
	public static int zdeflocation;
	String cssCode="<style type=text/css>.redText{color:red;color:#ff0000;}</style>";
	TextView tv_titlu;
	TextView auxTvr;
	Handler mHandler;	
	WebView auxTv; 				//aux webview for the text panels
	int exam; 					//exam id
	/**
	 * Kept on the exam's first row after onCreate; setTextViewsValues, loadnote and the picture
	 * thread all read columns from it.
	 */
	Cursor cursor;			//the cursor for sql table, used in many ways in this class
	InputStream istr;		//used for picture extraction from assests
	Bitmap bitmap;
	ImageView ivauxTop;
	ImageView ivauxButtom;
	ImageButton topImgButtonThumb,buttomImgButtonThumb,buttomAddNotes,ib_sml,presentation_def_loc;
	AssetManager assetManager;
	String path,auxStr;
	Drawable daux;	//used for picture extraction from assests
	Drawable daux2;
	int auxpositon;	 //aux for the position
	TextView tv_present_notes,tv_def_prez;
	Intent intent;
	String pathButtomPict,pathTopPict;
	final int ZSK_i=0,ZMK_i=1,ZLK_i=2,ZSM_i=3,ZMM_i=4,ZLM_i=5;
	String tehnica=null;
	
	 
	 /**
	  * Runs on the picture thread, and must run before either picture method, which open files
	  * through assetManager.
	  */
	 void initialize(){
		 assetManager = getAssets();
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler=new Handler();
		
		setContentView(R.layout.presentation);
		
		tv_titlu=(TextView)findViewById(R.id.titlu);
		//exam id passed by the calling activity
		exam=getIntent().getIntExtra("exam", 0);
		// With id 0 and no "tehnica" extra, exam stays 0 and the queries below run with that id.
		if(exam==0){//no exam id given, look it up from the technique
			tehnica=getIntent().getStringExtra("tehnica");
				if(tehnica!=null){
					try{
						exam=Storage.dbRAX.getExamFromZParameter(tehnica); //this give us the exam id from parameter
					}catch(Exception o){
						Log.e("prezenta thenica",o.toString());
						MessageDialog.showMessage(this, getString(R.string.error_e));
					}
				}
			
		}
		// Runs after the technique lookup, so an exam opened from Techniques gets its title too.
		try{
		tv_titlu.setText(Storage.dbRAX.getZExamNameName(exam));
		}catch(Exception m){
			Log.e("lvactiovi",m.toString());
		}
		cursor=Storage.dbRAX.getAllZExam(exam); //get all arguments from Ztable, name, grid and so on
		//the componets of the interface
		tv_def_prez=(TextView)findViewById(R.id.tv_def_prez);
		presentation_def_loc=(ImageButton)findViewById(R.id.presentation_def_loc);
		ivauxTop=(ImageView)findViewById(R.id.topImgButton);
		ivauxButtom=(ImageView)findViewById(R.id.buttomImgButton);
		buttomAddNotes=(ImageButton)findViewById(R.id.buttomAddNotes);
		tv_present_notes=(TextView)findViewById(R.id.tv_present_notes);
		ib_sml=(ImageButton)findViewById(R.id.ib_sml);
		topImgButtonThumb=(ImageButton) findViewById(R.id.topImgButtonThumb);
		buttomImgButtonThumb=(ImageButton) findViewById(R.id.buttomImgButtonThumb);
		// pathButtomPict stays null until the picture thread has found a file, so taps before that
		// do nothing.
		buttomImgButtonThumb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 intent=new Intent(Presentation.this,GalleryClass.class);
			    	if(pathButtomPict!=null){
			    	 intent.putExtra("path", pathButtomPict);
			    	 startActivity(intent);
			    	}
				
			}
        });
		// Unlike the bottom thumb, this launches even while pathTopPict is still null; result 123
		// is only checked against Storage.finishAll on return.
		topImgButtonThumb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 intent=new Intent(Presentation.this,GalleryClass.class);
			    	 intent.putExtra("path", pathTopPict);
			    	 startActivityForResult(intent,123);
				
			}
        });

		presentation_def_loc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent=new Intent(Presentation.this,Location_chose.class);
				intent.putExtra("exam", exam);
				startActivityForResult(intent,LOCATION_CHOSE); 
			}
        });
		
		ib_sml.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent=new Intent(Presentation.this,Sml_edit.class);
				intent.putExtra("exam", exam);
				intent.putExtra("zdeflocation", zdeflocation);
				startActivityForResult(intent,SML_mofify); 
			}
        });

		
		//event listener that bring us to addnotes activity
		buttomAddNotes.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent=new Intent(Presentation.this,AddNotes.class);
				intent.putExtra("exam", exam);
				intent.putExtra("note", tv_present_notes.getText());
				startActivityForResult(intent,ADD_NOTES); 
				
			}
        	
        });
		// Every query below needs the cursor on its first row, so moveToFirst comes first; any
		// failure skips the rest and shows the error dialog.
		try{
		startManagingCursor(cursor);
        cursor.moveToFirst();
        zdeflocation=cursor.getInt(4);//get the deafult location from cursor
        // A technique's own location overrides the exam's default from column 4.
        if(tehnica!=null){
        	zdeflocation=Storage.dbRAX.getLocationFromTehinca(tehnica);//get the location of the technique
        	
        }
        setTableValues();//set sml values
        setTextViewsValues();//set all textviews values
        loadnote();
        loadPresentationLocname();
    
			
		}catch(Exception m){
			Log.e("prezenta 34",m.toString());
			MessageDialog.showMessage(this, getString(R.string.error_e));
		}
		// Asset decoding runs off the UI thread; each picture has its own try, so a missing top
		// picture still lets the bottom one load.
		Thread t=new Thread(){
	           public void run(){
	        	 initialize();
	        	 try{
	        	 setBackgrounPicturesTop();
	        	 }catch(Exception m){
	        		 Log.e("eroare la incarcare imagine buton sus din assets",m.toString());
	        	 }
	        	 try{
			     setBackgrounPicturesButtom();
			    }catch(Exception m){
	        		 Log.e("eroare la incarcare imagine buton jos din assets",m.toString());
	        	}
			  
		    }
		};
		t.start();

		
	}
	void loadPresentationLocname(){
		try{
		tv_def_prez.setText(Storage.dbRAX.getPrezLocName(zdeflocation));
		}catch(Exception r){
			Log.e("presentation erroe load name location",r.toString());
		}
		
	}
				
	/**
	 * Storage.finishAll lets a child screen close this one too; the checks below still run after
	 * finish() is called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Storage.finishAll==true){
			finish();
		}
		if(requestCode==ADD_NOTES && resultCode==RESULT_OK){
			tv_present_notes.setText(Storage.dbRAX.getNotes(exam));
		}
		// After an sml edit the table is re-read and the same code is passed back to this screen's
		// caller.
		if(requestCode==SML_mofify && resultCode==SML_mofify){
			setTableValues();
			setResult(SML_mofify);
		}
		// Result LOCATION_CHOSE re-reads the default location from the database; LOCATION_CHOSE+1
		// (45) only redraws with the current zdeflocation.
		if(requestCode==LOCATION_CHOSE){
			if(resultCode==LOCATION_CHOSE){
				try{
					zdeflocation=Storage.dbRAX.getDefaultSmlLocation(exam+"");
					loadPresentationLocname();
					setTableValues();
	            	
	            	}catch(Exception  a){
	            		Log.e("acctiv result locat choos",a.toString());
	            		MessageDialog.showMessage(this, getString(R.string.error_e));
	            	}
			}
			else
				if(resultCode==LOCATION_CHOSE+1){
				loadPresentationLocname();
				setTableValues();

			}
		}
	}
	/**
	 * Strings longer than four characters become their first two plus "...": "12.5" stays as is,
	 * "125.50" becomes "12...". A null argument throws, which setTableValues catches.
	 */
	String elipsizeText(String num){
		if(num.length()>4)
			num=num.substring(0, 2)+"...";
		return num;
		
	}
	//update the sml table values
	void setTableValues(){
		TextView ZSK=(TextView)findViewById(R.id.kVp1);
		TextView ZMK=(TextView)findViewById(R.id.kVp2);
		TextView ZLK=(TextView)findViewById(R.id.kVp3);
		TextView ZSM=(TextView)findViewById(R.id.mAs1);
		TextView ZMM=(TextView)findViewById(R.id.mAs2);
		TextView ZLM=(TextView)findViewById(R.id.mAs3);
        try{
        	// Columns 0 to 2 fill the kVp cells and 3 to 5 the mAs cells for this exam at
        	// zdeflocation.
        	Cursor cursor=Storage.dbRAX.getSml(exam,zdeflocation);
        	
        	String aux=cursor.getString( 0);
        	aux=elipsizeText(aux);
			// A stored "0" is shown as an empty cell; "0" is short enough that shortening never
			// hides it.
			if(aux.compareTo("0")!=0)
        		ZSK.setText(aux);
			else
        	ZSK.setText("");
        	aux=cursor.getString( 1);
        	aux=elipsizeText(aux);
        	if(aux.compareTo("0")!=0)
        		ZMK.setText(aux);
			else
			ZMK.setText("");
        	aux=cursor.getString( 2);
        	aux=elipsizeText(aux);
        	if(aux.compareTo("0")!=0)
        		ZLK.setText(aux);
			else
        	ZLK.setText("");
        	aux=cursor.getString( 3);
        	aux=elipsizeText(aux);
        	if(aux.compareTo("0")!=0)
        		ZSM.setText(aux);
			else
			ZSM.setText("");
        	aux=cursor.getString( 4);
        	aux=elipsizeText(aux);
        	if(aux.compareTo("0")!=0)
        		ZMM.setText(aux);
			else
			ZMM.setText("");
        	aux=cursor.getString( 5);
        	aux=elipsizeText(aux);
        	if(aux.compareTo("0")!=0)
        		ZLM.setText(aux);
			else
			ZLM.setText("");
			// An exception in any cell skips the remaining cells and this close().
			cursor.close();

        	
        	
        }catch(Exception q){
        	Log.e("prsenta tabel bd",q.toString());
        }
		
	}
	
	
	/**
	 * Uses the exam cursor's current row, so it has to run after moveToFirst in onCreate.
	 */
	void setTextViewsValues(){
		
		auxTv=(WebView)findViewById(R.id.presentation_relev_vars);//set the relevant variables panel
		// Columns 10, 13, 6, 12 and 9 give film size, orientation, grid, SID and breathing
		// technique, joined by line breaks.
		auxStr="-Film Size: ";
		auxStr+=cursor.getString(10)+"</br>";
		auxStr+="-Film Orientation: ";
		auxStr+=cursor.getString(13)+"</br>";
		auxStr+="-Grid: ";
		auxStr+=cursor.getString(6)+"</br>";
		auxStr+="-Sid: ";
		auxStr+=cursor.getString(12)+"</br>";
		auxStr+="-Breathing Technique: ";
		auxStr+=cursor.getString(9);
		auxTv.loadData(auxStr,"text/html", "utf-8");
		

		auxTv=(WebView)findViewById(R.id.presentation_positioning);
		
		// Positioning instructions come one per row; an empty result makes getString throw, auxStr
		// becomes null, and the panel and its title are hidden.
		Cursor caux=Storage.dbRAX.getPositionInstructructions(exam);
		startManagingCursor(caux);
		caux.moveToFirst();
		try{
			auxStr=caux.getString(0);
		}catch(Exception q){
			auxStr=null;
		}
		if(auxStr!=null){
		auxStr="-"+auxStr;
		// Each further row becomes a new "-" line, for example rows "A" and "B" give "-A</br>-B".
		while(caux.moveToNext()){
			auxStr+="</br>";
			auxStr+="-"+caux.getString(0);
		}
		
		// The style block defines the redText class that instruction text can use.
		auxStr=cssCode+auxStr;
				
		// Not loadData: its data: URL would end at the '#' of the style block.
		auxTv.loadDataWithBaseURL(null, auxStr, "text/html", "utf-8", null);
		}else{
			auxTv.setVisibility(View.GONE);
			auxTvr=(TextView)findViewById(R.id.presentation_positioning_title);
			auxTvr.setVisibility(View.GONE);
			
		}
		
		auxTv=(WebView)findViewById(R.id.presentation_central_ray);
		auxStr="-"+cursor.getString(7);
		auxTv.loadData(auxStr, "text/html", "utf-8");
		
		auxTv=(WebView)findViewById(R.id.presentation_tip);
		
		// Tips follow the same row-joining and hiding rules as the positioning panel, but are
		// loaded without the style block.
		caux=Storage.dbRAX.getZtip(exam);
		startManagingCursor(caux);
		caux.moveToFirst();
		try{
			auxStr=caux.getString(0);
		}catch(Exception q){
			auxStr=null;
		}
		if(auxStr!=null){
			auxStr="-"+auxStr;
			while(caux.moveToNext()){
				auxStr+="</br>";
				auxStr+="-"+caux.getString(0);
			}
			
					
			auxTv.loadData(auxStr, "text/html", "utf-8");
			}else{
				auxTv.setVisibility(View.GONE);
				auxTvr=(TextView)findViewById(R.id.presentation_tip_title);
				auxTvr.setVisibility(View.GONE);
				
			}
		
	
	}
	/**
	 * Runs on the picture thread. It tries four asset names in turn, "<position> <column 8>.JPG",
	 * ".jpg", " 1.JPG" and " 1.jpg" under top-foto/, so position 3 with column 8 "AP" first tries
	 * "top-foto/3 AP.JPG". If the last name also fails, the IOException reaches the thread's
	 * catch.
	 */
	void setBackgrounPicturesTop() throws IOException{
		auxpositon=Storage.dbRAX.getPositionTheHardWay(exam);
		try{
			auxStr="top-foto/"+auxpositon+" "+cursor.getString(8)+".JPG";
			istr = assetManager.open(auxStr);
			daux = Drawable.createFromStream(istr, null);
		
			  // Views may only be touched on the UI thread, so the drawable is posted through
			  // mHandler; the runnable reads the daux field when it runs.
			  mHandler.post(new Runnable() {
                  public void run() {
           	      	   ivauxTop.setImageDrawable(daux);
			      
                        }
              });
		      
			}catch(Exception j){
				try{
					auxStr="top-foto/"+auxpositon+" "+cursor.getString(8)+".jpg";
					istr = assetManager.open(auxStr);
					daux = Drawable.createFromStream(istr, null);
					  mHandler.post(new Runnable() {
                          public void run() {
                   	      	   ivauxTop.setImageDrawable(daux);
        					      
                                }
                      });
					
					}catch(Exception q){
						try{
						auxStr="top-foto/"+auxpositon+" "+cursor.getString(8)+" 1.JPG";
						istr = assetManager.open(auxStr);
						daux = Drawable.createFromStream(istr, null);
						  mHandler.post(new Runnable() {
	                          public void run() {
	                   	      	   ivauxTop.setImageDrawable(daux);
	        					      
	                                }
	                      });
						
						}catch(Exception w){
							auxStr="top-foto/"+auxpositon+" "+cursor.getString(8)+" 1.jpg";
							istr = assetManager.open(auxStr);
							daux = Drawable.createFromStream(istr, null);
							  mHandler.post(new Runnable() {
		                          public void run() {
		                   	      	   ivauxTop.setImageDrawable(daux);
		        					      
		                                }
		                      });
						}
						
					}
			}
		
		// auxStr now holds the name that opened, which becomes both the gallery path and the tap
		// target.
		istr.close();
		pathTopPict=auxStr;
		final ImageClickListener top=new ImageClickListener(this, auxStr);
		mHandler.post(new Runnable() {
			public void run() {
				ivauxTop.setOnClickListener(top);
			}
		});
 
	}
	
	/**
	 * Same four-name search as the top picture under buttom-foto/, but lowercase ".jpg" is tried
	 * before ".JPG".
	 */
	void setBackgrounPicturesButtom() throws IOException{
		
		auxpositon=Storage.dbRAX.getPositionTheHardWay(exam);
			try{
				auxStr="buttom-foto/"+auxpositon+" "+cursor.getString(8)+".jpg";
				istr = assetManager.open(auxStr);
				// A separate field from daux, so a top-picture runnable still waiting in the queue
				// cannot pick up the bottom drawable.
				daux2 = Drawable.createFromStream(istr, null);				  
					  mHandler.post(new Runnable() {
                          public void run() {
                   	      	   ivauxButtom.setImageDrawable(daux2);
                                }
                      });
			          }catch(Exception e){
			        	  Log.e("brala",e.toString());				
					try{
						auxStr="buttom-foto/"+auxpositon+" "+cursor.getString(8)+".JPG";
						istr = assetManager.open(auxStr);
						daux2 = Drawable.createFromStream(istr, null);
			 			  mHandler.post(new Runnable() {
	                          public void run() {
	                   	      	   ivauxButtom.setImageDrawable(daux2);
	                                }
	                      });			          
					}catch(Exception q){
						try{
							auxStr="buttom-foto/"+auxpositon+" "+cursor.getString(8)+" 1.jpg";
							istr = assetManager.open(auxStr);
							daux2 = Drawable.createFromStream(istr, null);
				 			  mHandler.post(new Runnable() {
		                          public void run() {
		                   	      	   ivauxButtom.setImageDrawable(daux2);
		                                }
		                      });			          
							
						}catch(Exception w){
							auxStr="buttom-foto/"+auxpositon+" "+cursor.getString(8)+" 1.JPG";
							istr = assetManager.open(auxStr);
							daux2 = Drawable.createFromStream(istr, null);
				 			  mHandler.post(new Runnable() {
		                          public void run() {
		                   	      	   ivauxButtom.setImageDrawable(daux2);
		                                }
		                      });			          
							
							
						}
				}
		}
					istr.close();
					pathButtomPict=auxStr;
				  final ImageClickListener buttom=new ImageClickListener(this,auxStr);
				  mHandler.post(new Runnable() {
					  public void run() {
						  ivauxButtom.setOnClickListener(buttom);
					  }
				  });
				 
	}
	
	/**
	 * Column 11 holds the saved note; null or an empty string shows the "Add Notes" prompt
	 * instead.
	 */
	void loadnote(){
		String aux=cursor.getString(11);
		if(aux!=null){
		if(aux.compareTo("")==0)
			aux="Add Notes";
		}else aux="Add Notes";
		tv_present_notes.setText(aux);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.radx_menu, menu);
        return true;
    }
	
 /**
  * Every menu item opens its screen with request code 0, which onActivityResult handles only
  * through the finishAll check; true is returned for any item, listed or not.
  */
 public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()){
    	case R.id.item1:
    		intent=new Intent(Presentation.this,Body.class);
    		startActivityForResult(intent,0);
    		break;
    	case R.id.item2:
    		intent=new Intent(Presentation.this,Techniques.class);
    		startActivityForResult(intent,0);
    		break;
    	case R.id.item3:
    		intent=new Intent(Presentation.this,Series.class);
    		startActivityForResult(intent,0);
    		break;
    	case R.id.item4:
    		intent=new Intent(Presentation.this,Extensions.class);
    		startActivityForResult(intent,0);
       		break;
    	case  R.id.item5:
    		intent=new Intent(Presentation.this,Info.class);
    		startActivityForResult(intent,0);
       		break;
    	}
    	
	return true;
    }
}
