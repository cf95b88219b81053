/*
 * An empty activity subclass that declares no members and overrides nothing.
 */
package com.zenvevan.wb.emomo;

import android.support.v7.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    
}
