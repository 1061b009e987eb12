/*
 * Creates the app's SQLite database, whose name and version come from string resources, with
 * functions, sessions and parameter tables plus one seed session holding one seed function. The
 * constructor only builds the statements, and onCreate runs them in array order when the database
 * is first created.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseConnector extends SQLiteOpenHelper {
	
	private Context context;
	private String[] sqlCreationQuerys;
	
	public DatabaseConnector(Context context) {
			// dbVersion is kept as a string resource and parsed here, so a non-numeric value
			// throws NumberFormatException before the helper exists.
			super(context, context.getResources().getString(R.string.dbName), null, Integer.valueOf(context.getResources().getString(R.string.dbVersion)));
			this.context=context;
			
			sqlCreationQuerys=new String[5];
			sqlCreationQuerys[0]="create table functions (id integer primary key autoincrement,sessionId integer,term varchar(10000)," +
					"functionName varchar(100),functionIndex integer,showGraph integer,colorGraph integer,showOptionIntegral integer," +
					"showIntegral integer,colorIntegral integer,showOptionDerivative integer,showDerivative integer," +
					"colorDerivative integer,showOptionScndDerivative integer,showScndDerivative integer,colorScndDerivative integer)";
			// Refers to session id 1, the id the first insert into a fresh sessions table receives
			// from autoincrement.
			sqlCreationQuerys[1]="insert into functions (sessionId, term, showGraph, colorGraph) values('1','x*sin(1/x)',1,'0xFFFF0000')";
			
			sqlCreationQuerys[2]="create table sessions (id integer primary key autoincrement,name varchar(1000),active integer,creationDate integer,lastModified integer)";
			sqlCreationQuerys[3]="insert into sessions (name, active, creationDate, lastModified) values('1st Session',1,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP)";
			
			sqlCreationQuerys[4]="create table parameter (id integer primary key autoincrement,name varchar(1000),value double,max double,min double)";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for(String query:sqlCreationQuerys)
		{
			// Each CURRENT_TIMESTAMP is replaced with the current epoch milliseconds, so
			// creationDate and lastModified hold numbers rather than SQLite's text timestamp;
			// statements without the token run unchanged.
			db.execSQL(query.replaceAll("CURRENT_TIMESTAMP", String.valueOf(System.currentTimeMillis())));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int vonVersion, int nachVersion) {
	}
}
