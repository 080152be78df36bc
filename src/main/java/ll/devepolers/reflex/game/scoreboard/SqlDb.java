/*
 * Keeps game scores in a private SQLite database on the device. Each game has its own table, named
 * by the game string, holding name, score and time rows, and a separate Players table holds ID,
 * nick and score. A constructor opens the database and creates its table, so it must run before
 * any query. getResult and getRowCount build their SQL from the game field, which only the
 * two-argument constructor sets. Readers copy values out of a cursor and close it, and closeDB
 * ends the shared connection.
 */
package ll.devepolers.reflex.game.scoreboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class  SqlDb {
    private final String DB_NAME = "reflexGame";
    /**
     * Column names that selectValue picks by index.
     */
    public final String[] questions={ "name","score"};
	private String game;

    public SQLiteDatabase baza=null;

    public SqlDb(Context ctx) {
        this.baza = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        this.baza.execSQL("CREATE TABLE IF NOT EXISTS Players (ID VARCHAR, nick VARCHAR, score INT);");
		
    }
	
	public SqlDb(Context ctx,String game) {
        this.game = game;
        this.baza = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
       
        // The game string is pasted into the SQL, so it must be a valid table name.
        this.baza.execSQL("CREATE TABLE IF NOT EXISTS " + game+ " (ID INT AUTO_INCREMENT, name VARCHAR, score INT, time VARCHAR);");
      
    }
    public void createRow(String game,String name, int score, String  time){
        // The empty string fills the ID column, and name, score and time bind in column order.
        baza.execSQL("INSERT INTO " + game + " VALUES('',?,?,?)", new Object[]{name, score, time});
    }
	  public void createRow(String name, int score,String ID) {
        // Values bind in the table's column order (ID, nick, score), not in the parameter order.
        baza.execSQL("INSERT INTO Players VALUES(?,?,?)", new Object[]{ID, name, score});
    }
    public void updateRowPlayer(String name,int value) {
        // Updates every row whose nick matches; if no row matches, nothing changes.
        baza.execSQL("UPDATE Players SET score = ? WHERE nick = ?;", new Object[]{value, name});
    }
    public String selectValue(int ID, int nrPytania){
        String ret="";
		Cursor result;
        if(nrPytania!=19) {
           result = baza.rawQuery("SELECT " +questions[nrPytania]+" as a FROM Quest", null);
        }
        else{
            result = baza.rawQuery("SELECT '" +questions[nrPytania]+" as a' FROM Quest ", null);
        }
        // ID is 1-based, so ID 1 reads the first row; a position out of range leaves the empty
        // string.
        if (result.moveToPosition(ID-1)) {
            ret = result.getString(result.getColumnIndex("a"));
        }
        result.close();

        return ret;
    }
    public String[][] getResult(){
        String[][] result;
        try {
            // Ascending order puts the lowest scores first.
            Cursor cursor = baza.rawQuery("SELECT name as a, score as b, time as c FROM " + game + " ORDER BY b ASC", null);
            int a = 10;
            result = new String[3][a];

            // at most 10 rows, fewer if the table holds less
            cursor.moveToLast();
            // With 4 rows the last position is 3, so a becomes 4. With 10 or more rows a stays 10.
            // An empty table gives position -1, so a is 0 and the arrays stay null.
            if (a > (cursor.getPosition() )) {
                a = (cursor.getPosition() + 1);
            }
            cursor.moveToFirst();
            for (int x = 0; x < a; x++) {
                result[0][x] = cursor.getString(cursor.getColumnIndex("a"));
                cursor.moveToNext();
            }
            cursor.moveToFirst();
            for (int x = 0; x < a; x++) {

                // Scores are stored in thousandths, so 1234 becomes "1.234".
                result[1][x] = String.valueOf(((float)cursor.getInt(cursor.getColumnIndex("b"))/1000));
                cursor.moveToNext();
            }
            cursor.moveToFirst();
            for (int x = 0; x < a; x++) {
                result[2][x] = cursor.getString(cursor.getColumnIndex("c"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e){
            // table unreadable: recreate it and read again
            baza.execSQL("DROP TABLE IF EXISTS " + game);
            baza.execSQL("CREATE TABLE IF NOT EXISTS "+game+ " (ID INT AUTO_INCREMENT, name VARCHAR, score INT, time VARCHAR);");
            // Reads the freshly created empty table, which gives arrays that hold only nulls.
            result=getResult();
        }
        return result;
    }
	
	 /**
	  * Sums the player's ten best rows, or as many as there are. Returns 0 when the player has no
	  * rows or the query fails.
	  */
	 public int getResultPlayer(String game,String user){
        try (Cursor cursor = baza.rawQuery("SELECT score as a FROM " +game+" WHERE name = ? ORDER BY a ASC LIMIT 10", new String[]{user})) {
            int a = 0;
            if (cursor.moveToFirst()) {
                for (int x = 0; x < 10 && !cursor.isAfterLast(); x++) {
                    // A score that is not numeric throws here and ends in the catch, so the method
                    // returns 0.
                    a+= Integer.valueOf(cursor.getString(cursor.getColumnIndex("a")));
						System.out.println("----"+a);
                    cursor.moveToNext();
                }
                return a;
            }
        }
        catch (Exception e){
		
		System.out.println("----"+e.getMessage());
		}
        return 0;
    }
	public int getGameCountPlayer(String user){
		int x = 0;
		// Adds up counts from tables Game1 through Game7; a table that is missing throws, is
		// logged and is skipped.
		for(int i = 1; i<8;i++){
			String game = "Game"+ i;
			try {
			Cursor cursor = baza.rawQuery("SELECT COUNT(*) as a FROM " +game+" WHERE name = ?;", new String[]{user});
				if (cursor.moveToFirst()) {
					x+= Integer.valueOf(cursor.getString(cursor.getColumnIndex("a")));
				}
				cursor.close();
				
			
			
			}catch(Exception e){
				System.out.println(":((---"+e.getMessage());
				
			}
		}
          return x;
    }
	
	public int getRowCount(){
			String ret ="";
			Cursor result=baza.rawQuery("SELECT COUNT(*) as a FROM " + game, null);
			if (result.moveToFirst()) {
				ret = result.getString(result.getColumnIndex("a"));	
			}
			result.close();
			  // COUNT(*) returns one row even for an empty table, so ret holds a number here.
			  return Integer.valueOf(ret);
	}
    public void closeDB() {
        // After this call, every other method fails on the closed connection.
        baza.close();
    }
	/**
	 * Counts rows for one given table, and returns 0 if the query fails.
	 */
	public int getGameCountPlayerGame(String game, String nickname) {
		int x = 0;
     
			try {
			Cursor cursor = baza.rawQuery("SELECT COUNT(*) as a FROM " +game+" WHERE name = ?;", new String[]{nickname});
				if (cursor.moveToFirst()) {
					x+= Integer.valueOf(cursor.getString(cursor.getColumnIndex("a")));
				}
				cursor.close();
				
			
			
			}catch(Exception e){
				System.out.println(":((---"+e.getMessage());
				
			}
        return x;
	}
	
}
