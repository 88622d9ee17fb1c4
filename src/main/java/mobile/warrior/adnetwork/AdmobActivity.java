/*
 * Gives every subclassing screen an open word database in db. onCreate copies the asset database
 * when needed and opens it, and onDestroy closes it. A failed copy stops the app with an Error
 * instead of going on without data.
 */
package mobile.warrior.adnetwork;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;

import mobile.warrior.adapter.DBAdapter;

/**
 * Base of the screens that use the word database through db.
 */
public class AdmobActivity extends AppCompatActivity {

    protected DBAdapter db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DBAdapter(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        db.openDataBase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
