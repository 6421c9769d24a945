/*
 * Serves a prebuilt SQLite database shipped as the asset RAD.sqlite and runs all the app's reads
 * and writes against it. The constructor points DB_PATH at the app's database folder,
 * createDataBase copies the asset there when no readable file exists, and openDataBase opens that
 * file read-write into myDataBase, which every query method then uses; close releases it. The
 * tables cover categories, subcategories, exams, per-location exam parameters, series, locations
 * and phone extensions. Adding a location adds a ZPARAMETER row for each exam, and deleting one
 * removes its rows and moves exams that defaulted to it onto another location. Storage.Lite cuts
 * some lists to one row.
 */
package com.jalreto.RADXLite.bd;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalreto.RADXLite.storage.Storage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
	 
    //The Android's default system path of your application database; the constructor sets it to the folder the helper uses.
    private static String DB_PATH = "/data/data/com.jalreto.RADXLite.ui/databases/";
 
    /**
     * Used both as the file name inside the database folder and as the asset's base name, giving
     * RAD.sqlite; it equals DATABASE_NAME, so the helper's own file is the one the asset copy
     * overwrites.
     */
    private static String DB_NAME ="RAD";
 
    /**
     * Assigned only in openDataBase; until then every method that uses it hits a null reference,
     * which the methods with a catch turn into their fallback value.
     */
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
    
    private static final String DATABASE_NAME = "RAD";
    
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {
 
    	// Version 1 with empty onCreate and onUpgrade: the helper never builds a schema itself, as
    	// all tables come from the copied asset.
    	super(context, DATABASE_NAME, null, 1);
        
    	myContext = context;       
    	// getDatabasePath gives the full file path; getParent keeps its folder and the trailing
    	// slash lets DB_PATH + DB_NAME form the file path again.
    	DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    	
    }	
 
    /**
     * If no row has this key, moveToFirst leaves the cursor before any row, getString throws and
     * the exception reaches the caller; the finally closes the cursor on both paths.
     */
    public String getZSubCategoryName(int  Z_PK) throws Exception {
    	Cursor mCursor=myDataBase.rawQuery("select ZSUBCATEGORYNAME FROM ZSUBCATEGORY WHERE Z_PK = "+Z_PK,null);
    	mCursor.moveToFirst();
        try { return mCursor.getString(0); } finally { mCursor.close(); }
    }
    
    /**
     * Same single-value lookup on ZEXAM; with no matching row getString throws to the caller.
     */
    public String getZExamNameName(int  Z_PK) throws Exception {
    	Cursor mCursor=myDataBase.rawQuery("select ZEXAMNAME FROM ZEXAM WHERE Z_PK = "+Z_PK,null);
    	mCursor.moveToFirst();
        return mCursor.getString(0);
    }
    
    public String getZCategoryName(int Z_PK) throws Exception  {
    	Cursor mCursor=myDataBase.rawQuery("select ZCATEGORYNAME FROM ZCATEGORY WHERE Z_PK = "+Z_PK,null);
    	mCursor.moveToFirst();
        return mCursor.getString(0);
    }
    
    public void createDataBase() throws IOException{
 
    	boolean dbExist = checkDataBase();
 
    	if(!dbExist) {
        	
    		//invoking this method creates an empty database
    		SQLiteDatabase db = this.getReadableDatabase();
    		db.close();
 
    		try {
    			copyDataBase();
    		} catch (IOException e) {
        		// Rethrown as Error, so callers that catch only Exception do not intercept a
        		// failed copy.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    
    /**
     * Any SQLiteException from opening, such as a missing file, is swallowed and leaves checkDB
     * null, so the result is false; a successful open is closed at once and only reports
     * existence.
     */
    private boolean checkDataBase() {
    	
        SQLiteDatabase checkDB = null;
 
    	try {
    		String myPath = DB_PATH + DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    		 
    	} catch (SQLiteException e) { }
    	
 
    	if(checkDB != null) {
    		checkDB.close();    		
    	}

    	return checkDB != null; 
    }
 
    /**
     * Reads the first row of zbasenumber4; +"" turns a null column into the text "null". A missing
     * table makes rawQuery throw and an empty table makes getString throw; both are logged and
     * give null.
     */
    public String getActualBaseNumber(){
		try{
			Cursor mCursor=myDataBase.rawQuery("select zbasenumber FROM zbasenumber4",null);
	    	mCursor.moveToFirst();
	        try { return  mCursor.getString(0)+""; } finally { mCursor.close(); }
		}catch(Exception e){
			Log.e("getActualBaseNumber",e.toString());
		}
		return null;
		
	}
    /**
     * No IF NOT EXISTS, so a second call throws SQLException once the table exists.
     */
    public void createBaseNumber() throws SQLException {
        myDataBase.execSQL("create table zbasenumber4 (zbasenumber text);");
    }

    /**
     * Updates every row when the table exists; when the update throws because the table is
     * missing, the table is created and one row inserted. An existing empty table gets no row,
     * since the update then changes nothing without throwing.
     */
    public void modifyBaseNumber(String number) throws Exception{
		try{
			myDataBase.execSQL("update zbasenumber4 set zbasenumber = ?", new Object[]{number});
		}catch (Exception e) {
			createBaseNumber();
			myDataBase.execSQL("insert into zbasenumber4 values ( ?)", new Object[]{number});
		}
	}
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
    	AssetManager am=myContext.getAssets();
    	// Asset name is the database name plus .sqlite.
    	InputStream myInput = am.open(DB_NAME+".sqlite");
 
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, which ends the loop; each chunk writes only the length
    	// actually read, so the last partial buffer is not padded.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    public void openDataBase() throws SQLException{
 
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// Throws SQLException when the file is absent, so createDataBase has to run before this.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
 
    }
 
    @Override
	public synchronized void close() {
		// The null check covers close being called before openDataBase; super.close then releases
		// the handle opened by getReadableDatabase.
		if(myDataBase != null) {
		    myDataBase.close();
		}
	    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}
	
	 /**
	  * Category key is concatenated into the SQL; names are aliased _id and sorted by it. The
	  * query line runs whether or not Lite is set; Lite only appends limit 1. Any failure is
	  * logged and gives null.
	  */
	 public Cursor getSubcategory(int name_id) throws SQLException {
	    	Cursor mCursor = null;
	    	try{
	    		String lite="";
	    		if(Storage.Lite)
	    			lite=" limit 1";
	    			mCursor=myDataBase.rawQuery("select Z_PK, ZSUBCATEGORYNAME as _id from ZSUBCATEGORY where ZCATEGORY="+name_id+" order by _id"+lite,null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 1", e.toString());
	    		return null;
	    	}
	        return mCursor;
	    }

	 /**
	  * Counts all subcategories of the category, ignoring Lite, so in Lite mode it can exceed the
	  * one row getSubcategory returns; -1 signals a failure.
	  */
	 public int getSubcategoryCount(int name_id) throws SQLException {
	    	try{
	    		Cursor mCursor=myDataBase.rawQuery("select count(*) from ZSUBCATEGORY where ZCATEGORY="+name_id,null);
	    		mCursor.moveToFirst();
	    		try { return mCursor.getInt(0); } finally { mCursor.close(); }
	    	}catch(Exception e){
	    		Log.e("eroare interogare 11", e.toString());
	    		return -1;
	    	}
	    }
	 
	  /**
	   * Joins each exam to its zparameter rows, so an exam appears once per parameter row, with
	   * ZMK and ZMM taken from that row; Lite appends limit 1 after the join condition.
	   */
	  public Cursor getZExamname(int subcategory) throws SQLException {
	    	try{
	    		String lite="";
	    		if(Storage.Lite)
	    			lite=" limit 1";
	    		return myDataBase.rawQuery("select ze.Z_PK,  ZMK,  ZMM, ZEXAMNAME as _id from ZEXAM as ze, zparameter as zp where ZSUBCATEGORY="+subcategory+" and zp.zexam=ze.z_pk "+lite, null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 2", e.toString());
	    		return null;
	    	}
	    }
	  /**
	   * Counts ZEXAM rows alone, without the zparameter join used by getZExamname.
	   */
	  public int getZExamnameCount(int subcategory) throws SQLException {
		try{
			Cursor mCursor=myDataBase.rawQuery("select count(*) from ZEXAM where ZSUBCATEGORY="+subcategory,null);
			mCursor.moveToFirst();
			return mCursor.getInt(0);
		}catch(Exception e){
			Log.e("eroare interogare 2", e.toString());
			return -1;
		}
	}
	  
	  /**
	   * Name comes first as _id and Z_PK second; rows sorted by name.
	   */
	  public Cursor getZCategory() throws SQLException {
	    	try{
	    		return myDataBase.rawQuery("select ZCATEGORYNAME as _id, Z_PK from ZCATEGORY order by ZCATEGORYNAME",null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 222", e.toString());
	    		return null;
	    	}
	    }

	  public Cursor getAllZExam(int Z_PK) {
	    	try{
	    		return myDataBase.rawQuery("select * from ZEXAM where Z_PK="+Z_PK,null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 3", e.toString());
	    		return null;
	    	}
	    }
	  /**
	   * Lists the keys of all exams sharing examNr's subcategory in ascending order, takes the
	   * smallest as aux, steps until examNr is reached and returns examNr - aux + 1. Example: keys
	   * 10, 11, 12 and examNr 12 give 12 - 10 + 1 = 3. An unknown examNr yields an empty cursor,
	   * getInt throws, and 0 is returned.
	   */
	  public int getPositionTheHardWay(int examNr){
		  try{
			  Cursor mCursor=myDataBase.rawQuery("select Z_PK from ZEXAM where ZSUBCATEGORY = (select ZSUBCATEGORY from ZEXAM where Z_PK="+examNr+") order by Z_PK",null);
	    		mCursor.moveToFirst();
	    		int aux=mCursor.getInt(0);
	    		while(mCursor.getInt(0) != examNr)
	    			mCursor.moveToNext();
	    		int position=mCursor.getInt(0)-aux+1;
	    		mCursor.close();
	    		return position;
		  }catch(Exception e){
			  Log.e("eroare interogare 12", e.toString());
			  return 0;
		  }
		  
	  }
	  public Cursor getPositionInstructructions(int ZEXAM) {
	    	try{
	    		return myDataBase.rawQuery("select ZINSTRUCTION from ZPOSITIONINGINSTRUCTION where ZEXAM="+ZEXAM,null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 3", e.toString());
	    		return null;
	    	}
	    }
	  
	  /**
	   * Returns every series link with Z_7SERIES aliased as _id.
	   */
	  public Cursor getSeries() {
	    	try{
	    		return myDataBase.rawQuery("select Z_2EXAM , Z_7SERIES as _id from Z_2SERIES",null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 5", e.toString());
	    		return null;
	    	}
	    }
	  public Cursor getLocation() {
	    	try{
	    		return myDataBase.rawQuery("select ZLOCATIONNAME as _id, Z_PK  from ZLOCATION",null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 55", e.toString());
	    		return null;
	    	}
	    }
	  /**
	   * Only the series value is set; any failure returns false without logging.
	   */
	  public boolean insertSerie(String serie) {
	    	try{
	    		myDataBase.execSQL("insert into Z_2SERIES ( Z_7SERIES ) values ( ?); ", new Object[]{serie});
	    		return true;
	    	}catch (Exception e) {
				return false;
			}
	    }
	  /**
	   * Logs and rethrows, so the caller still sees the failure.
	   */
	  public void updateSeries(String Z_2EXAM,String updateSeries) throws Exception {
	    	try {
				myDataBase.execSQL ("update z_2series set z_7series = ?  where z_2exam = ?", new Object[]{updateSeries, Z_2EXAM});
			} catch (Exception e) {
				Log.e("eroare update 8", e.toString());
				throw e;
			}
	    }
	  /**
	   * After inserting the location, reads every exam's key and ZKVPNUMBER and adds one
	   * ZPARAMETER row per exam for the new location, whose key getLastLocation supplies. With no
	   * exams the do-while still reads the empty cursor, getInt throws and false is returned,
	   * though the location row is already stored.
	   */
	  public boolean insertLocatie(String name) {
	    	try{
	    		myDataBase.execSQL("insert into ZLOCATION ( ZLOCATIONNAME) values ( ?); ", new Object[]{name});
	    		Cursor mcursor=myDataBase.rawQuery("select z_pk, zkvpnumber from zexam",null);
	    		mcursor.moveToFirst();
	    		int x=getLastLocation();
	    		do{
	    			insertRowInLOcation(mcursor.getInt(1), mcursor.getInt(0), x);
	    		}while(mcursor.moveToNext());
	    		return true;
	    	}catch (Exception e) {
	    		Log.e("insertLocatie bdh", e.toString());
	    		return false;
			}
	    }
	   /**
	    * Takes the key from the last row of an unordered select on zlocation; an empty table makes
	    * getInt throw.
	    */
	   int getLastLocation(){
		   Cursor mcursor=myDataBase.rawQuery("select z_pk from zlocation",null);
		   mcursor.moveToLast();
		   return mcursor.getInt(0);
	   }
	   /**
	    * Builds the row as literal text: ZMK gets the exam's ZKVPNUMBER, and ZSK, ZLK, ZMM, ZLM
	    * and ZSM all start as "0".
	    */
	   void insertRowInLOcation(int ZMK, int ZEXAM, int ZLOCATION){
		   myDataBase.execSQL("insert into ZPARAMETER ( ZMK, ZEXAM, ZLOCATION,ZSK,ZLK,ZMM,ZLM,ZSM) values ( \""+ZMK+"\" , \""+ZEXAM+"\" , \""+ZLOCATION+"\", \"0\", \"0\", \"0\", \"0\", \"0\" ); ");
	   }
	  /**
	   * series is stored as Z_ENT, the parent series that getSubSeries and deleteSeriesEntry match
	   * on.
	   */
	  public boolean insertSubSerie(String name, int series) {
		  try{
			  myDataBase.execSQL("insert into ZSERIES (Z_ENT, ZNAME ) values ("+series+", ?); ", new Object[]{name});
	    		return true;
	    	}catch (Exception e) {	
	    		return false;
			}
	    }
	  /**
	   * Same insert as the two-argument overload, also writing Z_OPT; series and z_opt are
	   * concatenated while the name is bound.
	   */
	  public boolean insertSubSerie(String name, int series, int z_opt) {
		  try{
			  myDataBase.execSQL("insert into ZSERIES (Z_ENT, ZNAME, Z_OPT) values ("+series+", ?, "+z_opt+" ); ", new Object[]{name});
	    		return true;
	    	}catch (Exception e) {	
	    		return false;
			}
	    }
	  
	  public Cursor getSubSeries(int series) {
		  try{			  
			  return myDataBase.rawQuery("select ZNAME as _id, Z_ENT, Z_PK from ZSERIES where Z_ENT="+series,null);
		  }catch(Exception e){
			  Log.e("eroare interogare 6", e.toString());
	    		return null;
		  }
	  }
	  
	  /**
	   * Z_OPT is read as text and parsed; a missing row, null or non-numeric value throws and is
	   * logged, giving 0.
	   */
	  public int get_Z_Opt(int  Z_PK ) {
		  try{			  
			  Cursor mCursor=myDataBase.rawQuery("select Z_OPT from ZSERIES where Z_PK="+Z_PK,null);
			  mCursor.moveToFirst();
	    	  return Integer.parseInt(mCursor.getString(0));
		  }catch(Exception e){
			  Log.e("eroare interogare 6", e.toString());
			  return 0;
		  }
	  }
	  
	 
	  public Cursor getZtip(int ZEXAM) {
		  try{
			  return myDataBase.rawQuery("select ZTIP from ZTIP where ZEXAM="+ZEXAM,null);
	    	}catch(Exception e){
	    		Log.e("eroare interogare 4", e.toString());
	    		return null;
	    	}
	    }
	  
	 
	  /**
	   * Count is read as text and parsed; nothing is caught, so errors reach the caller.
	   */
	  public int getNumberOfSeries(){
		  Cursor mCursor=myDataBase.rawQuery("select count(*) from Z_2SERIES",null);
		  mCursor.moveToFirst();
		  return Integer.parseInt(mCursor.getString(0));
	  }
	  
	  /**
	   * The same id removes the Z_2SERIES row by Z_2EXAM and every ZSERIES child whose Z_ENT
	   * matches; errors are only logged, and the first delete stays in effect if the second fails.
	   */
	  public void deleteSeriesEntry(String id) {
		  try{
			  myDataBase.execSQL("delete from Z_2SERIES where Z_2EXAM= ?", new Object[]{id});
			  myDataBase.execSQL("delete from ZSERIES where Z_ENT= ?", new Object[]{id});
		  }catch (Exception e) {
			Log.e("eroare delete 1", e.toString());
		}
	  }
	  /*implementat pentru  a schimba locatia default cand se sterge o locatie*/
	  
	  Cursor getExamWhithDefLocat(String ZDEFAULTLOCATION) throws Exception{
		  // Returned positioned on the first row; the caller checks getCount before reading.
		  Cursor mCursor=myDataBase.rawQuery("select Z_PK from ZEXAM "+" where ZDEFAULTLOCATION = ?",new String[]{ZDEFAULTLOCATION});
		  mCursor.moveToFirst();
		  return mCursor;
	  }
	 
	  
	  
	  
	  /**
	   * Returns true only when exams were moved to a new default location; false covers both no
	   * affected exams and a logged exception. If no location remains, getFirstLocation throws
	   * after both deletes ran, and false is returned.
	   */
	  public boolean deleteLocationEntry(String id) throws Exception {
		  try{
			  /*algoritm:
			   * - se sterg locatia si parametrii care folosesc id-ul locatiei
			   * - se selecteaza examenele al caror default locat este locatia stearsa
			   * - se selecteaza prima locatie ramasa (z_pk)
			   * - modifica  locatia default a examenelor cu cea rezultata anterior
			   * 
			   *     */  
			  myDataBase.execSQL("delete from ZLOCATION where Z_PK = ?", new Object[]{id});
			  myDataBase.execSQL("delete from ZPARAMETER where ZLOCATION = ?", new Object[]{id});
			  Cursor mCursor= getExamWhithDefLocat(id);
			  if(mCursor.getCount() != 0){// daca exista examene cu locatia default cea stearsa
				  // The first remaining location becomes the default for each affected exam,
				  // passed as text to the update.
				  int auxx= getFirstLocation();
				  do{
					  changeoneDefaultLocation(mCursor.getString(0), auxx+"");
				  }while(mCursor.moveToNext());
				  return true;//sters cu noua locatie default
			  }
			  return false;//sters
			}catch (Exception e) {
				Log.e("eroare delete 112", e.toString());
				return false;
			}
	  }
	  /**
	   * Count parsed from text; failures propagate.
	   */
	  public int getNumberOfSubSeries() throws Exception {
		 Cursor mCursor=myDataBase.rawQuery("select count(*) from ZSERIES",null);
		 mCursor.moveToFirst();
		 return Integer.parseInt(mCursor.getString(0));
		  
	  }
	  
	  public int getNumberOfLocations() throws Exception {
			 Cursor mCursor=myDataBase.rawQuery("select count(*) from ZLOCATION",null);
			 mCursor.moveToFirst();
			 return Integer.parseInt(mCursor.getString(0));
			  
		  }
	  
	  /**
	   * Removes one subseries by key; errors are only logged.
	   */
	  public void deleteSubSeriesEntry(String pk) {
		  try{
			  myDataBase.execSQL("delete from ZSERIES where Z_PK= ?", new Object[]{pk});			  
		  }catch (Exception e) {
			Log.e("eroare delete 1", e.toString());
		}
	  }
	  /**
	   * With categories_id null, body_parts_id is parsed as a category key and its subcategories
	   * returned; otherwise categories_id is parsed as a subcategory key and its exams returned. A
	   * non-numeric id makes parseInt throw, giving null.
	   */
	  public Cursor getLists(String body_parts_id, String categories_id) {
			try {
				Cursor mCursor;
				if (categories_id==null) {
					mCursor=getSubcategory(Integer.parseInt(body_parts_id));
				} else
					mCursor=getZExamname(Integer.parseInt(categories_id));
				return mCursor;
			} catch (Exception e) {
				Log.e("eroare interogare 8", e.toString());
				return null;
			}
		} 
	  /**
	   * The note is bound as a parameter while pk is concatenated; errors are only logged.
	   */
	  public void setNotes(String note, int pk) {
			try {
				myDataBase.execSQL("update zexam set znotes = ?  where z_pk = "+pk, new Object[]{note});
			} catch (Exception e) {
				Log.e("eroare update 8", e.toString());
			}
		} 
	  
	  /**
	   * Any exception, including an unknown key, gives an empty string; an existing row with a
	   * null ZNOTES gives null.
	   */
	  public String getNotes(int pk) {
		  try {
			  Cursor auxCursor=myDataBase.rawQuery("select ZNOTES from ZEXAM "+" where Z_PK = "+pk,null);
			  auxCursor.moveToFirst();
			  return auxCursor.getString(0);
		  } catch (Exception e) {
			  return "";
		  }
	  }
	  /**
	   * Returned positioned on the first row with the six columns in the order listed; with no
	   * match the cursor is empty and the caller must check before reading.
	   */
	  public Cursor getSml(int exam, int location) throws Exception {
			  Cursor auxCursor=myDataBase.rawQuery("select ZSK, ZMK, ZLK, ZSM, ZMM, ZLM from ZPARAMETER "+" where ZEXAM = "+exam+" and  zlocation = "+location,null);
			  auxCursor.moveToFirst();
			  return auxCursor;
	  }
	  
	  /**
	   * getTechniques lists only rows whose Z_OPT is 0, so a nonzero value here keeps this exam
	   * and location out of that list.
	   */
	  public void modifySmlFlag(int noModified,int exam, int zdeflocation) throws Exception {  
		  myDataBase.execSQL("update ZPARAMETER set Z_OPT="+noModified+" where ZEXAM = "+exam+" and zlocation = "+zdeflocation);
	  }
	  
	  /**
	   * Reads the exam key of one parameter row; no match throws to the caller.
	   */
	  public int getExamFromZParameter(String z_pk) throws Exception{
		  Cursor auxCursor=myDataBase.rawQuery("select ZEXAM from ZPARAMETER "+"where z_pk = ?",new String[]{z_pk});
		  auxCursor.moveToFirst();
		  return auxCursor.getInt(0);
	  }
	  public int getLocationFromTehinca(String z_pk) throws Exception{
		  Cursor auxCursor=myDataBase.rawQuery("select ZLOCATION from ZPARAMETER "+"where z_pk = ?",new String[]{z_pk});
		  auxCursor.moveToFirst();
		  return auxCursor.getInt(0);
	  }
	  
	  /**
	   * When no parameter row exists for exam and location, getInt throws and a new row is
	   * inserted instead, with the six values, the exam and the location.
	   */
	  public void modifySml(String ZSK,String ZMK,String ZLK,String ZSM,String ZMM,String ZLM,int exam,int location) throws Exception {  
			Cursor auxCursor=myDataBase.rawQuery("select Z_PK from ZPARAMETER where ZEXAM = "+exam+" and  zlocation= "+location,null);
			try{
				auxCursor.moveToFirst();
				int pk = auxCursor.getInt(0);
				myDataBase.execSQL("update ZPARAMETER set ZSK=?, ZMK=?, ZLK=?, ZSM=?, ZMM=?, ZLM=? where Z_PK = "+pk, new Object[]{ZSK, ZMK, ZLK, ZSM, ZMM, ZLM});
			}catch(Exception e){
				myDataBase.execSQL("insert into ZPARAMETER ( ZSK, ZMK, ZLK, ZSM, ZMM, ZLM, ZEXAM, ZLOCATION) values(?,?,?, ?,?,?, ?,?)", new Object[]{ZSK, ZMK, ZLK, ZSM, ZMM, ZLM, exam, location});
			}
			auxCursor.close();
			
	  }
	  /**
	   * limit 1 without ORDER BY takes whichever location row SQLite returns first; with none,
	   * getInt throws.
	   */
	  public int getFirstLocation() throws Exception {
			  Cursor auxCursor=myDataBase.rawQuery("select z_pk from zlocation limit 1",null);
			  auxCursor.moveToFirst();
			  try { return auxCursor.getInt(0); } finally { auxCursor.close(); }
	  }
	   /**
	    * Exam key is bound as text; no match throws.
	    */
	   public int getDefaultSmlLocation(String exam) throws Exception {
			  Cursor auxCursor=myDataBase.rawQuery("select zdefaultlocation from zexam where z_pk=?",new String[]{exam});
			  auxCursor.moveToFirst();
			  return auxCursor.getInt(0);
	  }
	   
	  public String getPrezLocName(int locatie) throws Exception {
			  Cursor auxCursor=myDataBase.rawQuery("select zlocationname from zlocation where z_pk="+locatie,null);
			  auxCursor.moveToFirst();
			  return auxCursor.getString(0);
	   }
	   /**
	    * Any failure, including an unknown exam, gives -1.
	    */
	   public int getkvpdefaulnumber(int exam) {
		   try {
				  Cursor auxCursor=myDataBase.rawQuery("select ZKVPNUMBER from ZEXAM where Z_PK="+exam,null);
				  auxCursor.moveToFirst();
				  return auxCursor.getInt(0);
		   }catch (Exception e) {
			   return -1;
		   }
	  }
	   public void changeoneDefaultLocation(String exam,  String pklocation) throws Exception{
		   myDataBase.execSQL("update zexam set zdefaultlocation = ?  where z_pk = ?", new Object[]{pklocation, exam});
	   }
	   /**
	    * No WHERE clause: every exam gets the same default location.
	    */
	   public void changeAllDefaultLocation(String pklocation) throws Exception {
		   myDataBase.execSQL("update zexam set zdefaultlocation = ?", new Object[]{pklocation});
	   }
	   
	   /**
	    * Follows parameter to exam to subcategory to category, keeping only parameter rows with
	    * Z_OPT 0. Grouping by category and exam name gives one row per pair, with SQLite taking
	    * the ungrouped columns from one row of each group.
	    */
	   public Cursor getTechniques() throws Exception {
		  return myDataBase.rawQuery("select zexam, zp.z_pk as _id, ZEXAMNAME, ZCATEGORYNAME, ZMK,  ZMM"
		  		+ " from zparameter as zp, zexam as ze, zcategory as zc, zsubcategory as zs"
		  		+ " where zp.z_opt = 0 and zp.zexam=ze.z_pk and ze.zsubcategory=zs.z_pk and zs.zcategory=zc.z_pk"
		  		+ " group by ZCATEGORYNAME, ZEXAMNAME",null);
	   }
	   
	   /**
	    * Any exception is swallowed, leaving the null return.
	    */
	   public Cursor getExtensions() throws Exception {
		   Cursor auxCursor=null;
			try {
				
				   auxCursor=myDataBase.rawQuery("select Z_PK as _id, ZEXTENSIONNAME, ZPHONENUMBER from ZEXTENSION",null);
				  
			} catch (Exception e) {
				
			}
	    	return auxCursor;
	    }

	   /**
	    * Both values are bound; failures propagate.
	    */
	   public void insertExtensie(String nume, String telefon) throws Exception{
		   myDataBase.execSQL("insert into ZEXTENSION ( ZEXTENSIONNAME,ZPHONENUMBER ) values ( ? , ?); ", new Object[]{nume, telefon});
	   }
	   public void deleteExtensionEntry(String pk) throws Exception {
		   myDataBase.execSQL("delete from ZEXTENSION where Z_PK= ?", new Object[]{pk});			  
		  
	  }
	   /**
	    * Count parsed from text; failures propagate.
	    */
	   public int getNumberOfExtensions() throws Exception {
			 Cursor mCursor=myDataBase.rawQuery("select count(*) from ZEXTENSION",null);
			 mCursor.moveToFirst();
			 return Integer.parseInt(mCursor.getString(0));
			  
		  }
	   
}
