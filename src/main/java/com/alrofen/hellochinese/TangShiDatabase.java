/*
 * Wraps a SQLite file of poems and character data. It opens the file on creation, caches the
 * distinct authors, answers filtered poem searches, looks up pinyin and stroke-order data per
 * character, and builds the type and author pickers. The picker adapters put a prompt at position
 * 0, so search treats type 0 and author index 0 as no filter. Every query needs the database open;
 * close nulls it, so open must run again before further queries.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class TangShiDatabase {
	private String           dbPath;
	private SQLiteDatabase   database;
	private Context          context;
	private Resources        resources;
	/**
	 * Static so getType works without an instance, but it is filled by the constructor, so one
	 * TangShiDatabase must be created first. It holds nine entries: the prompt, then eight types
	 * whose index is the type value search filters on.
	 */
	private static String[]  types;
	/**
	 * Distinct author names from loadAuthors, one slot behind the author adapter, which puts a
	 * prompt first.
	 */
	private String[]         authors;

	public static TangShiDatabase create(Context context, String path){
		return new TangShiDatabase(context, path);
	}

	private TangShiDatabase(Context context, String path){
		this.context       = context;
		this.dbPath        = path;
		this.resources     = context.getResources();
		String typePrompt  = context.getString(R.string.type);
		types              = new String[] { typePrompt, "五言古诗", "五言律诗", "五言绝句", "五言乐府",  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$/$NON-NLS-4$//$NON-NLS-5$
				                            "七言古诗","七言律诗", "七言绝句",  "七言乐府" };             //$NON-NLS-1$/$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
		// Opening here also loads authors, so search and createAuthorAdapter work right after
		// create.
		this.open();
	}

	public static String getType(int value){
		// Indices outside 0..8 give "", e.g. getType(9) or getType(-1).
		return (value >= 0 && value < types.length) ? types[value] : "";  //$NON-NLS-1$
	}

	// Inflates gzip-compressed bytes into a string; returns null on I/O failure.
	public static String decompress(byte[] bytes) {
        InputStream in       = null;
        GZIPInputStream ungzip = null; 
        ByteArrayOutputStream baos = null;
        String decompressed = null;
        try {  
            in         = new ByteArrayInputStream(bytes);  
            ungzip     = new GZIPInputStream(in);
            baos       = new ByteArrayOutputStream();
            
            // Reads in 5 KB chunks into a growing buffer, so any inflated size fits.
            byte[] buffer = new byte[5 * 1024]; 
            int length;
            while ((length = ungzip.read(buffer)) != -1) { 
                baos.write(buffer, 0, length); 
            }
            
            // The bytes become text with the platform default charset.
            decompressed = new String(baos.toByteArray());
        } catch (IOException e) {  
            // On a corrupt or non-gzip blob the error is printed and null is returned, with any
            // partial output dropped.
            e.printStackTrace();
        }finally{
        	if(baos != null){
                try {baos.close();} catch (IOException e) {e.printStackTrace();}
        	}
        	
        	if(ungzip != null){
        		// Closing the gzip stream also closes the byte stream it wraps.
        		try {ungzip.close();} catch (IOException e) {e.printStackTrace();}
        	}
        }  
        
        return decompressed;  
    }

	/**
	 * Reads by fixed column position from SELECT *: 0 name, 1 author, 2 type, 3 explanatory,
	 * 4 yunyi, 5 comments, 6 id, 7 body. No rows gives an empty list. The caller closes the cursor.
	 */
	private ArrayList cursorToList(Cursor cursor){
		ArrayList list = new ArrayList();
		if (cursor.moveToFirst()){
			String name, author, explanatory, body, yunyi, comments;
			int id = 0, type;
			do{
				name        = cursor.getString(0);
				author      = cursor.getString(1);
				explanatory = cursor.getString(3);
				comments    = cursor.getString(5);
				id          = cursor.getInt(6);
				body        = cursor.getString(7);
				type        = cursor.getInt(2);
				yunyi       = cursor.getString(4);
				
				// The constructor's argument order differs from the column order above; keep each
				// value paired by name when editing.
				TangShi tangShi = new TangShi(id, name, author, type, body, explanatory, yunyi, comments);
				list.add(tangShi);
			}while(cursor.moveToNext());
		}
		
		return list;
	}
	
	public HanziInfo getHanziInfo(String hanzi){
		String sql = "SELECT pinyin, pinyin_code, pinyin_tone FROM hanzi WHERE zi = ?";  //$NON-NLS-1$
		Cursor cursor = database.rawQuery(sql, new String[] { hanzi });
		HanziInfo info;
		
		if (cursor.moveToFirst()){
			String pinyin = cursor.getString(0);
			String code   = cursor.getString(1);
			int tone      = cursor.getInt(2);
			// The tone number is appended to the code, e.g. code "ma" and tone 3 give "ma3".
			String pinyinTone = code + tone;
			String bishun = getBishun(hanzi);
			
			info             = new HanziInfo();
			info.zi          = hanzi;
			info.pinyin      = pinyin;
			info.pinyinWithTone = pinyinTone;
			info.bishun      = bishun;
		}else{
			// With no row for the character, the lookup is repeated for "x" and that result is
			// returned.
			info = getHanziInfo("x");  //$NON-NLS-1$
		}
		cursor.close();
		
		return info;
	}
	
	public ArrayList search(int type, String title, int authorIndex, String body){
		
		// authorIndex comes from the author adapter, where 0 is the prompt; index 3 picks
		// authors[2].
		String author = authorIndex > 0 ? authors[authorIndex - 1] : null;
		// "1=1" lets every optional clause below start with " AND ".
		StringBuffer buffer = new StringBuffer("SELECT * FROM tangshi WHERE 1=1");  //$NON-NLS-1$
		ArrayList<String> args = new ArrayList<String>();
		if (type > 0){
			 buffer.append(" AND ");  //$NON-NLS-1$
			 buffer.append("type"); //$NON-NLS-1$
			 buffer.append("=");  //$NON-NLS-1$
			 // type is an int, so it is appended directly; the text filters go through bound ?
			 // arguments.
			 buffer.append(type);
		}
		
		if (title != null && title.length() != 0){
			buffer.append(" AND ");  //$NON-NLS-1$
			buffer.append("name"); //$NON-NLS-1$
			buffer.append(" LIKE ?");  //$NON-NLS-1$
			// Substring match: title "moon" binds "%moon%".
			args.add("%" + title + "%");  //$NON-NLS-1$//$NON-NLS-2$
		}
			
		if (author != null && author.length() != 0){
			buffer.append(" AND ");  //$NON-NLS-1$
			buffer.append("author"); //$NON-NLS-1$
			buffer.append(" LIKE ?");  //$NON-NLS-1$
			args.add("%" + author + "%");  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		if (body != null && body.length() != 0){
			buffer.append(" AND ");  //$NON-NLS-1$
			buffer.append("body"); //$NON-NLS-1$
			buffer.append(" LIKE ?");  //$NON-NLS-1$
			args.add("%" + body + "%");  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		String sql = buffer.toString();
		// Example: type 3, title "moon", other filters empty gives "SELECT * FROM tangshi WHERE
		// 1=1 AND type=3 AND name LIKE ?" with args ["%moon%"].
		Cursor cursor = database.rawQuery(sql, args.toArray(new String[args.size()]));
		
		ArrayList list = cursorToList(cursor);
		cursor.close();
		
		return list;
	}
	
	public void open(){
		// Opening throws if the file cannot be opened; loadAuthors needs the database set first.
		database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		authors = loadAuthors();
		Log.d("Alrofen", "Opening... DB");  //$NON-NLS-1$//$NON-NLS-2$
	}

	public String getPinyin(String hanzi){
		String sql = "SELECT pinyin_code, pinyin_tone FROM hanzi WHERE zi = ?";  //$NON-NLS-1$
		Cursor cursor = database.rawQuery(sql, new String[] { hanzi });
		String pinyin;
		
		if (cursor.moveToFirst()){
			String code = cursor.getString(0);
			int tone = cursor.getInt(1);
			pinyin = code + tone;
		}else{
			// Same fallback as getHanziInfo: the pinyin for "x" is returned.
			pinyin = getPinyin("x");  //$NON-NLS-1$
		}
		cursor.close();
		
		return pinyin;
	}
	
	public void close(){
		if(database != null){
			database.close();
			// Nulling the field makes a second close do nothing.
			database = null;
			Log.d("Alrofen", "closing DB");  //$NON-NLS-1$//$NON-NLS-2$
		}	
	}

	public ArrayAdapter createTypeAdapter(){
		
		ArrayAdapter adapter  = new ArrayAdapter(context, R.layout.popup_item);

		for(int i = 0; i < types.length; i++){
			// Adapter position i matches type value i, which search and getType expect.
			adapter.add(types[i]);
		}
		
		return adapter;
	}
	
	public String getBishun(String word){
		String bishun = null;
		String sql    = "SELECT bishun FROM orders WHERE zi = ?";  //$NON-NLS-1$
		Cursor cursor = database.rawQuery(sql, new String[] { word });
		if (cursor.moveToFirst()){
			byte[] value = cursor.getBlob(0);
			
			// The blob is gzip data; decompress returns null if it cannot be inflated.
			bishun = decompress(value);
			
		}else{
			// With no row, the bishun for "x" is returned instead.
			bishun = getBishun("x");  //$NON-NLS-1$
		}
		cursor.close();
	
		return bishun;
	}

	public ArrayAdapter createAuthorAdapter(){
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.popup_item);
		// The prompt goes first, so the author at adapter position p is authors[p - 1] in search.
		adapter.add(resources.getText(R.string.author).toString());
		
		for(int i = 0; i < authors.length; i++){
			adapter.add(authors[i]);
		}
		
		return adapter;
	}

	public String[] loadAuthors(){
		
		// GROUP BY returns one row per distinct author.
		Cursor cursor = database.rawQuery("SELECT author FROM tangshi group by author", null);  //$NON-NLS-1$
		ArrayList authorList = new ArrayList();
		
		if(cursor.moveToFirst()){
			
			do{
				String author = cursor.getString(0);
				authorList.add(author);
			}while(cursor.moveToNext());
			
			cursor.close();
		}
		
		// An empty table gives a zero-length array.
		String[] authors = (String[])authorList.toArray(new String[authorList.size()]);
		
		return authors;
	}
}
