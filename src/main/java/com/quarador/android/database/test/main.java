/*
 * Runs a fixed sequence of LDBHelper calls against a Book table inside onCreate. The sequence is:
 * table create and drop, two inserts, several query styles, an update, three kinds of delete, a
 * raw ALTER, and the getTableVision and setTableVision calls. Every call runs in order on the main
 * thread. Each step acts on whatever rows the earlier steps left, so reordering them changes what
 * later queries and deletes find.
 */
package com.quarador.android.database.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.quarador.android.database.LDBHelper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class main extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //create table
        LDBHelper.createTable(this, Book.class);
        //drop table
        LDBHelper.dropTable(this, Book.class, true);

        // create
        Book book = new Book();
        // getUUID gives a 32-character hex string, used as this row's id.
        String srvBooID = getUUID();
        book.setId(srvBooID);
        book.setName("bookName");
        LDBHelper.create(this, Book.class, book);

        Book book1 = new Book();
        book1.setName("bookName1");
        LDBHelper.create(this, Book.class, book1);

        // query all
        Iterator<Book> bookIterator = LDBHelper.queryForAll(this, Book.class).iterator();
        // The loop only walks the results; each row is fetched and then discarded.
        while (bookIterator.hasNext()) {
            Book b = bookIterator.next();
        }

        // query for equal
        List <Book> books = LDBHelper.queryForEq(this, Book.class, "name", "bookName");
        for(Book bookTemp : books) {

        }

        // custom query using QueryBuilder
        try {
            QueryBuilder<Book, String> queryBuilder = LDBHelper.getQueryBuilder(this, Book.class);
            // The two conditions are joined with AND, so a row comes back only if its name is
            // bookName and its id equals the literal string your uuid.
            queryBuilder.where().eq("name", "bookName").and().eq("id", "your uuid");
            // prepare() can throw SQLException; the empty catch below swallows it, and the list is
            // never read in that case.
            PreparedQuery<Book> preparedQuery = queryBuilder.prepare();
            List<Book> list = LDBHelper.query(this, Book.class, preparedQuery);
            for(Book bookTmp : list) {

            }
        } catch (SQLException e) {
        }

        // raw query
        GenericRawResults<String[]> rawResults = LDBHelper.queryRaw(this,Book.class, "SELECT * FROM Book");

        // use results
        if(rawResults != null) {
            for(String[] resultArray : rawResults) {
                // resultArray[0] 是id
                // resultArray[1] 是name
                Log.e("Book", resultArray[0] + " " + resultArray[1]);
            }
        }

        // mapRow receives the column names first and the row's values second, so strings1 holds
        // the values. Indexes 0 and 1 follow the column order produced by Book.*.
        GenericRawResults<Book> rawResults1 = LDBHelper.queryRaw(this,Book.class, "SELECT Book.* FROM Book INNER JOIN Student ON Student.id=Book.id", new RawRowMapper<Book>() {
            @Override
            public Book mapRow(String[] strings, String[] strings1) throws SQLException {
                Book book = new Book();
                book.setId(strings1[0]);
                book.setName(strings1[1]);
                return book;
            }
        });

        if(rawResults1 != null) {
            for(Book book2 : rawResults1) {
                Log.e("db", book2.getId() + " " + book2.getName());
            }
        }

        // update using Book object
        Book updateBook = new Book();
        // An object update matches the stored row by its id, so only a row whose id is the literal
        // your uuid gets the new name.
        updateBook.setId("your uuid");
        updateBook.setName("bookName new");
        LDBHelper.update(this, Book.class,updateBook);

        // delete using Book list
        LDBHelper.delete(this, Book.class, LDBHelper.queryForAll(this, Book.class));
        // delete all
        LDBHelper.deleteAll(this, Book.class);

        // delete using DeleteBuilder
        try {
            // The builder's where clause limits this delete to rows whose name is bookName new.
            DeleteBuilder<Book, String> deleteBuilder = LDBHelper.getDeleteBuilder(this, Book.class);
            deleteBuilder.where().eq("name", "bookName new");
            PreparedDelete<Book> preparedDelete = deleteBuilder.prepare();
            LDBHelper.delete(this, Book.class, preparedDelete);
        } catch (SQLException e) {
        }

        // execute raw
        LDBHelper.executeRaw(this, Book.class, "ALTER TABLE Book DROP COLUMN name");

    	// get table vision
    	LDBHelper.getTableVision(this, Book.class);
    	
        // set table vision
        LDBHelper.setTableVision(this, Book.class, 2);
        
    	// get table vision
    	LDBHelper.getTableVision(this, Book.class);
    }

    private String getUUID() {
        // Strips the four dashes from the 36-character UUID text, leaving 32 hex characters; for
        // example 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return UUID.randomUUID().toString().replaceAll("-","");
    }
}
