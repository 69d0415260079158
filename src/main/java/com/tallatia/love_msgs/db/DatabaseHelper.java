package com.tallatia.love_msgs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tallatia.love_msgs.model.MsgModel;
import com.tallatia.love_msgs.model.msgCatModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

/*
 * Copies the bundled love_msgs database to the device, opens it, and runs the
 * queries that read categories and messages, including searching, favourites
 * and random selection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database; the constructor sets it to
	// the folder that getDatabasePath gives on the running device.
	private static String DB_PATH = "/data/data/com.tallatia.love_msgs/databases/";

	
	/**
	 * Raising this triggers onUpgrade, which leaves the existing file untouched.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * This name must match both the file in assets and the file under the databases directory.
	 * copyDataBase and every query open it by this name.
	 */
	private static final String DATABASE_NAME = "love_msgs.db";

	private static Context myContext;
	private SQLiteDatabase myDataBase; 

	int id = 181877;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		// The context is kept to reach the assets, files directory and database path. Every method
		// besides the constructor depends on it.
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + File.separator;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
 

		// The asset is copied only when no database file exists yet. An existing file is always
		// kept, so changes to the bundled asset never reach a device that already has a copy.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// database already exists, just open it
			this.getWritableDatabase();
			Log.i("database     ", "data base exist :D ");
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getWritableDatabase();

			try {
  
				// The getWritableDatabase() call before this creates the databases directory and
				// an empty file. The copy then overwrites that file with the bundled one, so the
				// call has to come first.
				copyDataBase();
				
				this.getWritableDatabase();

			} catch (IOException e) {

				// A failed copy is only printed, and the app carries on with the empty database
				// created above.
				e.printStackTrace();

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		  
		boolean checkdb = false;
		  
		try {
			  
			// The path is built from the files directory, e.g.
			// /data/user/0/com.tallatia.love_msgs/files becomes
			// /data/user/0/com.tallatia.love_msgs/databases/love_msgs.db. replace() swaps every "files"
			// in the path, not just the last segment.
			String myPath = myContext.getFilesDir().getAbsolutePath().replace("files","databases") + File.separator + DATABASE_NAME;
			  
			File dbfile = new File(myPath);
			 
			checkdb = dbfile.exists(); 
			  
		} 
		catch (SQLiteException e) {
			   
			System.out.println("Database does not exist");
		      
		} 
		
		return checkdb;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * 
	 * */
	 private void copyDataBase() throws IOException{
	  
			Log.i("Database","New database is being copied to device!");
			
			byte[] buffer = new byte[1024];
			
			OutputStream myOutput = null;
			
			int length;
			
			// Open your local db as the input stream
			InputStream myInput = null;
			
			try {
				
				myInput = myContext.getAssets().open(DATABASE_NAME);
				
				// transfer bytes from the inputfile to the outputfile
				myOutput = new FileOutputStream(DB_PATH + DATABASE_NAME);
				
				// read() returns -1 at end of stream, and the loop also stops on 0. Each write
				// uses only the bytes just read, so the final partial buffer is not padded.
				while((length = myInput.read(buffer))>0){
					
					myOutput.write(buffer, 0, length);
					
				}
				
				// Close the streams
				
				myOutput.close();
				
				myOutput.flush();
				
				myInput.close();
				
				Log.i("Database","New database has been copied to device!");
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
	    }
 
	/**
	 * This opens a separate read-write handle on the same file. It is not stored in myDataBase and
	 * is not closed by close().
	 */
	public SQLiteDatabase openDataBase() throws SQLException {

		File dbFile = myContext.getDatabasePath(DATABASE_NAME);

		return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		// The handle stored in myDataBase is closed first, then any handle the helper opened
		// itself.
		super.close();

	}
 

	/**
	 * Nothing is created here because the schema and rows come from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { 

	}

	/**
	 * With DATABASE_VERSION at 1 this is never reached for an upgrade, and nothing migrates the
	 * copied data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
 
    
    public ArrayList<msgCatModel> getData() {
    	
    	// Result List
        ArrayList<msgCatModel> resultList = new ArrayList<msgCatModel>();
        
        // select query
        String sql = "SELECT * FROM " + "MSG_CAT";
 
        // get a database instance
        String myPath = DB_PATH + DATABASE_NAME;
    	// Every query method opens a handle only when myDataBase holds none that is open, and keeps
    	// it there until close().
    	if (myDataBase == null || !myDataBase.isOpen())
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
    	
		Cursor c = myDataBase.rawQuery(sql, null);
		
		// check cursor empty
		if (c.getCount() != 0) {
           
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				// Each row of MSG_CAT becomes one msgCatModel in table order. An empty table gives
				// an empty list.
				do {
					
					msgCatModel item= new msgCatModel();
		            // Columns are looked up by name, so the order of columns in MSG_CAT does not
		            // matter, but the names must exist.
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.name = c.getString(c.getColumnIndex("NAME"));
		            resultList.add(item);
		            
				} while (c.moveToNext());
				
			}
        }
        
        c.close();
        
		return resultList;
    }
    
    public String getCatNameByCatID(String msgCat) {
    	
    	// Result String
        String value = "Love Messages";
 
        // db path
        String myPath = DB_PATH + DATABASE_NAME;
        
        // get a database instance
    	if (myDataBase == null || !myDataBase.isOpen())
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
			
		// get the category name by msgCat
		Cursor c = myDataBase.rawQuery("SELECT NAME FROM MSG_CAT WHERE _id = ?;", new String[] { String.valueOf(msgCat) });
		
		// check cursor empty
		if (c.getCount() != 0) {
           
			// read the first row
			c.moveToFirst();
				
		    // Only the first matching row is read. When no category has this _id, the default
		    // "Love Messages" is returned.
		    value = c.getString(0);
		    
		    c.close();
		    
        }
        else {
        	
        	c.close();
        	
        }
    	
		return value;
    }
    
    public ArrayList<msgCatModel> getDataByCat(String msgCat) {
    	
    	// Result List
        ArrayList<msgCatModel> resultList = new ArrayList<msgCatModel>();
 
        // db path
        String myPath = DB_PATH + DATABASE_NAME;
        
        // get a database instance
    	if (myDataBase == null || !myDataBase.isOpen())
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
			
		// get the category by msgCat
		Cursor c = myDataBase.rawQuery("SELECT * FROM MSG_CAT WHERE _id = ?;", new String[] { String.valueOf(msgCat) });
		
		// check cursor empty
		if (c.getCount() != 0) {
           
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				// The filter is on the _id column, so this list holds at most the rows sharing
				// that id, normally one.
				do {
						
					msgCatModel item= new msgCatModel();
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.name = c.getString(c.getColumnIndex("NAME"));
		            resultList.add(item);
		            
				} while (c.moveToNext());
				
			}
        }
    	
		c.close();
		
		return resultList;
    }
 
    // GetMsgData By Cat
 	public Cursor getMsgData(String msgCat) { 
 		      
		// db path
		String myPath = DB_PATH + DATABASE_NAME;
		
		// get a database instance
		if (myDataBase == null || !myDataBase.isOpen())
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
 
		// get all Messages by MSG_CAT
		Cursor c = myDataBase.rawQuery("SELECT * FROM MESSAGES WHERE MSG_CAT = ?;", new String[] { String.valueOf(msgCat) });
 
		// The caller receives the open cursor and must close it. It reads through the handle held
		// in myDataBase.
		return c;
 	}
 	 	
 	// getSearchData
 	public ArrayList<MsgModel> getSearchData(String keyword) {
 		      
 		// Result List
         ArrayList<MsgModel> resultList = new ArrayList<MsgModel>();
 
         // db path
         String myPath = DB_PATH + DATABASE_NAME;
         
         // get a database instance
     	if (myDataBase == null || !myDataBase.isOpen())
     		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
     	
     	// The keyword is wrapped in % so it matches anywhere in MESSAGE. SQLite LIKE ignores case
     	// only for ASCII letters. A % or _ typed in the keyword acts as a wildcard. An empty
     	// keyword matches every message.
     	String sql = "select * from MESSAGES where MESSAGE like ?;" ;
     	
		// get all Messages containing keyword
		Cursor c = myDataBase.rawQuery(sql, new String[] { "%" + keyword + "%" });
		
		// check cursor empty
		if (c.getCount() != 0) {
            
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				do {
					
					MsgModel item= new MsgModel();
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.fav = c.getString(c.getColumnIndex("FAV"));
		            item.msgCat = c.getString(c.getColumnIndex("MSG_CAT"));
		            item.msg = c.getString(c.getColumnIndex("MESSAGE"));
		            resultList.add(item);
		            
				} while (c.moveToNext());
				
			}
         }
 
 		c.close();
 		
 		return resultList;
 	}
 	
 	// setFavData
 	public void setFavData(String id, int fav) {
 	    
 		ContentValues cv = new ContentValues();
        cv.put("FAV", fav);
        // The database is opened by name from the app database directory, the same file
        // getDatabasePath resolves for DATABASE_NAME.
        if (myDataBase == null || !myDataBase.isOpen())
        	myDataBase = myContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        
        // SQLite matches column names case-insensitively, so "_Id" hits the _id column. Only the
        // FAV column of that row changes.
        myDataBase.update("MESSAGES", cv , "_Id = ?", new String[] { String.valueOf(id) });
 	    
 	}
 	
 	// isFavorite
 	public boolean isFavorite(String id) { 
 	       
 		// An id with no matching row returns false.
 		boolean value = false;
		
		// db path
		String myPath = DB_PATH + DATABASE_NAME;
		
		// get a database instance
		if (myDataBase == null || !myDataBase.isOpen())
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
			
		// get the FAV flag of the message
		Cursor c = myDataBase.rawQuery("SELECT FAV  FROM  MESSAGES WHERE _id = ?;", new String[] { String.valueOf(id) });
		
		// check cursor empty
		if (c.getCount() != 0) {
			
			c.moveToFirst();
 
		    // Only a FAV of exactly 1 counts as a favourite; 0, NULL or any other value gives
		    // false.
		    if(c.getInt(0) == 1){
		    	
		    	value = true;
		        
		    } else {
		    	
		        value = false;
		        
		    }
		    
		    c.close();
        }
        else {
        	
        	c.close();
        	
        }
 		
 		return value;
 	}
 	
 	// getMsgsByCatID
 	public ArrayList<Object> getMsgsByCatID(String msgCat) {
 		
 		// Result List
         ArrayList<Object> resultList = new ArrayList<Object>();
  
 		
  		// db path
        String myPath = DB_PATH + DATABASE_NAME;
        
        // get a database instance
    	if (myDataBase == null || !myDataBase.isOpen())
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
    	
		// get all Messages by msgCat
		Cursor c = myDataBase.rawQuery("SELECT * FROM MESSAGES WHERE MSG_CAT = ? order by _id desc ;", new String[] { String.valueOf(msgCat) });
		
		// check cursor empty
		if (c.getCount() != 0) {
			
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				// Rows arrive in descending _id order, so the highest ids come first in the list.
				do {
					
					MsgModel item= new MsgModel();
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.fav = c.getString(c.getColumnIndex("FAV"));
		            item.msgCat = c.getString(c.getColumnIndex("MSG_CAT"));
		            item.msg = c.getString(c.getColumnIndex("MESSAGE"));
		            resultList.add(item);
		        } while (c.moveToNext());
			}
 
		}
 		
 		c.close();
 		 		
 		return resultList;
 	}
 	
 	
  	// getMsgDatas
 	public ArrayList<Object> getMsgDatas(String msgCat) { 	
 		
		// Result List
        ArrayList<Object> resultList = new ArrayList<Object>();
 
        
        // db path
        String myPath = DB_PATH + DATABASE_NAME;
        
        // get a database instance
    	if (myDataBase == null || !myDataBase.isOpen())
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
    	
		// get all Messages by msgCat
		Cursor c = myDataBase.rawQuery("SELECT * FROM MESSAGES WHERE MSG_CAT = ? order by _id desc;", new String[] { String.valueOf(msgCat) });
		
		// check cursor empty
		if (c.getCount() != 0) {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				// This returns the same rows, in the same order, as getMsgsByCatID.
				do {
					
					MsgModel item= new MsgModel();
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.fav = c.getString(c.getColumnIndex("FAV"));
		            item.msgCat = c.getString(c.getColumnIndex("MSG_CAT"));
		            item.msg = c.getString(c.getColumnIndex("MESSAGE"));
		            resultList.add(item);
		            
				} while (c.moveToNext());
				
			}
 		}
 		
		c.close();
		
		return resultList;
 	}
 	
 	
 	// getFavoriteMsgs
 	public ArrayList<MsgModel> getFavoriteMsgs() {
 		
 		// Result List
         ArrayList<MsgModel> resultList = new ArrayList<MsgModel>();
         
         // db path
         String myPath = DB_PATH + DATABASE_NAME;
         
         // get a database instance
     	if (myDataBase == null || !myDataBase.isOpen())
     		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
 
 		// get all fav == 1
         Cursor c = myDataBase.rawQuery("SELECT * FROM MESSAGES WHERE FAV = 1;",null);
         
         // check cursor empty
         if (c.getCount() != 0) {
        	 // looping through all rows and adding to list
 			 if (c.moveToFirst()) {
 				
 				// Only rows whose FAV equals 1 are returned, matching the rule isFavorite uses.
 				do {
 					
 					MsgModel item= new MsgModel();
 		            item._id = c.getString(c.getColumnIndex("_id"));
 		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
 		            item.fav = c.getString(c.getColumnIndex("FAV"));
 		            item.msgCat = c.getString(c.getColumnIndex("MSG_CAT"));
 		            item.msg = c.getString(c.getColumnIndex("MESSAGE"));
 					resultList.add(item);
 		            
 				} while (c.moveToNext());
 			} 
         }
         
 		c.close();
 		 
 		return resultList;
 		
 	}
	 	
	// GetRandomMsg
	public ArrayList<MsgModel> getRandomMsg() { 		 
	       
		// Result List
        ArrayList<MsgModel> resultList = new ArrayList<MsgModel>();
        
		// db path
		String myPath = DB_PATH + DATABASE_NAME;
		
		// get a database instance
		if (myDataBase == null || !myDataBase.isOpen())
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
 
		// get one random message
		Cursor c = myDataBase.rawQuery("SELECT * FROM MESSAGES ORDER BY RANDOM() LIMIT 1;",null);
		
		// check cursor empty
		if (c.getCount() != 0) {
           
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				
				// LIMIT 1 means this loop runs at most once. An empty MESSAGES table gives an
				// empty list rather than null.
				do {
					
					MsgModel item= new MsgModel();
		            item._id = c.getString(c.getColumnIndex("_id"));
		            item.is_new = c.getString(c.getColumnIndex("IS_NEW"));
		            item.fav = c.getString(c.getColumnIndex("FAV"));
		            item.msgCat = c.getString(c.getColumnIndex("MSG_CAT"));
		            item.msg = c.getString(c.getColumnIndex("MESSAGE"));
		 
		            resultList.add(item);
					
				} while (c.moveToNext());
				
			}
        }
		
		c.close();
		
		return resultList;
	 		
	}

}
